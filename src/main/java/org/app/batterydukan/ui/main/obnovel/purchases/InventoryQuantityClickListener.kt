package org.app.batterydukan.ui.main.obnovel.purchases

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import org.app.batterydukan.R

/**
 * The quantity buttons of an entry under edit: code 0 takes one piece off (never below one), 1 adds
 * one; the amount is written into the entry and shown.
 */
class InventoryQuantityClickListener(private val code: Int, private val fragment: AddModelFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val model = fragment.inventoryModel ?: return
        // An entry with no amount counts as one, so the first tap on plus makes it two and the
        // first tap on minus keeps it at one.
        val quantity = model.amount ?: 1
        model.amount = if (code == 0) maxOf(1, quantity - 1) else quantity + 1
        fragment.requireView().findViewById<AppCompatEditText>(R.id.model_purchase_qty_tv).setText(model.amount.toString())
    }
}
