package org.app.batterydukan.ui.main.obnovel.purchases

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import org.app.batterydukan.R

/**
 * The quantity buttons of a new entry: code 0 takes one piece off (never below one), 1 adds one.
 */
class QuantityClickListener(private val code: Int, private val fragment: AddModelFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val field = fragment.requireView().findViewById<AppCompatEditText>(R.id.model_purchase_qty_tv)
        // Empty or non-numeric text counts as one, so minus gives one and plus gives two.
        val quantity = field.text.toString().toIntOrNull() ?: 1
        field.setText((if (code == 0) maxOf(1, quantity - 1) else quantity + 1).toString())
    }
}
