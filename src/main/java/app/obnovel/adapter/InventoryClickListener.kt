package app.obnovel.adapter

import android.view.View
import org.app.batterydukan.ui.model.InventoryModel

/**
 * The delete (0) and edit (1) buttons of an inventory row: hands the row's model to the adapter's
 * listener.
 */
class InventoryClickListener(
    private val action: Int,
    private val adapter: InventoryAdapter,
    private val model: InventoryModel
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any action other than 0 counts as edit; when no listener is set, the click does nothing.
        if (action == 0) adapter.listener?.onDelete(model) else adapter.listener?.onEdit(model)
    }
}
