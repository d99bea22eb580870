/*
 * Shows each product type as a chip coloured by its isSelected flag. A tap moves the selection to
 * that type alone, redraws every chip and passes the type's name on.
 */
package app.ui.typelist

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.filter.TypeViewHolder
import org.app.batterydukan.R
import org.app.batterydukan.ui.main.typelist.TypeListCallbacks
import org.app.batterydukan.ui.model.ProductType

/**
 * The product types as chips; a tapped chip is marked selected and opens the finder for its type
 * through [clickListener].
 */
class ProductTypeAdapter(
    private val context: Context,
    private val productTypes: List<ProductType>
) : RecyclerView.Adapter<TypeViewHolder>() {

    var clickListener: TypeListCallbacks? = null

    /**
     * The same list the adapter binds, exposed read-only, so callers see the selection flags that
     * taps have set.
     */
    val allProductTypes: Iterable<ProductType>
        get() = productTypes

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_type, parent, false))

    override fun getItemCount() = productTypes.size

    override fun onBindViewHolder(holder: TypeViewHolder, position: Int) {
        val type = productTypes[position]
        holder.typeName.text = type.typeName
        holder.background.setBackgroundColor(
            ContextCompat.getColor(context, if (type.isSelected) R.color.colorPrimary else R.color.soft_gray)
        )
        holder.itemView.setOnClickListener {
            // Compares by identity, so exactly one type ends up selected even if two types are
            // equal by value. For example, tapping the third of four types leaves the flags false,
            // false, true, false.
            productTypes.forEach { it.isSelected = it === type }
            // A full refresh is needed because the previously selected chip, at whatever position,
            // must be recoloured too.
            notifyDataSetChanged()
            // A type with a null name is still selected but triggers no callback. A null
            // clickListener is skipped the same way.
            type.typeName?.let { name -> clickListener?.openSmartBatteryFinder(name) }
        }
    }
}
