package app.obnovel.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.app.batterydukan.R

/**
 * Shows one serial number input per expected item.
 */
class SerialNoAdapter(
    private val context: Context,
    @JvmField val amount: Int?,
    private val serialNos: List<String>
) : RecyclerView.Adapter<SerialViewHolder>() {
    @JvmField
    var listener: SerialNoListener? = null
    lateinit var serialHolder: SerialViewHolder
    override fun getItemCount(): Int {
        // Shows a single row when amount is null.
        return amount ?: 1
    }

    override fun onBindViewHolder(holder: SerialViewHolder, position: Int) {
        // A rebound field drops the watcher of its earlier position before its text changes.
        holder.serialNo.removeTextChangedListener(holder.watcher)
        // A row past the end of serialNos starts with empty text.
        val serialNo = if (position >= serialNos.size) "" else serialNos[position]
        if (serialNo.isNotEmpty()) {
            holder.serialNo.setText(serialNo)
        }
        // Each bind gives the field one watcher, for this position.
        holder.watcher = SerialTextWatcher(this, position)
        holder.serialNo.addTextChangedListener(holder.watcher)
        holder.scanSerialButton.setOnClickListener(ScanSerialClickListener(this, holder))
    }

    /**
     * Writes the serial into the holder whose scan button was tapped; empty input is ignored.
     */
    fun showSerial(serial: String) {
        if (serial.isNotEmpty()) {
            serialHolder.serialNo.setText(serial)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SerialViewHolder {
        // The latest holder is kept until a scan button picks its own, and showSerial writes into it.
        serialHolder = SerialViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.serial_no_item, parent, false)
        )
        return serialHolder
    }

    interface SerialNoListener
}
