/*
 * Feeds product search results to an ArrayAdapter-based list and reuses row views through a
 * ProductViewHolder kept in each row's tag. Each row shows the primary name, or a dash placeholder
 * when the name is missing or empty, and a comma-joined list of the product's capacities. Glide
 * loads the product image, or clears it when there is no path.
 */
package app.obnovel.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.bumptech.glide.Glide
import org.app.batterydukan.R
import org.app.batterydukan.ui.model.ProductSearchResult

class ProductSearchAdapter(products: List<ProductSearchResult>, context: Context) :
    ArrayAdapter<ProductSearchResult?>(
        context, R.layout.search_product_list_item, products
    ) {
    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val holder: ProductViewHolder
        val rowView: View
        // A new row is inflated only when no recycled view is offered; its holder goes into the
        // tag so later calls can reuse it without looking up views.
        if (convertView == null) {
            val layoutInflater =
                LayoutInflater.from(context)
            rowView = layoutInflater.inflate(
                R.layout.search_product_list_item,
                parent,
                false
            )
            holder = ProductViewHolder(rowView)
            rowView.tag = holder
        } else {
            rowView = convertView
            holder = convertView.tag as ProductViewHolder
        }
        val product = getItem(position)
        if (product != null) {
            if (product.primaryName != null && product.primaryName!!.isNotEmpty()) {
                holder.productName.text = product.primaryName
            } else {
                holder.productName.text = " --"
            }
            if (product.productProperties != null && product.productProperties!!.isNotEmpty()) {
                // Each property adds "value unit," and the trailing comma is removed after the
                // loop, so 5 Ah and 7 Ah give "5 Ah,7 Ah". Every property needs a currentCapacity
                // with a non-null value, or the !! throws.
                var capacities = ""
                for (i in product.productProperties!!.indices) {
                    capacities += product.productProperties!![i].currentCapacity!!
                        .value!! + " " + product.productProperties!![i].currentCapacity!!.unit + ","
                }
                if (capacities.endsWith(",")) {
                    capacities = capacities.substring(0, capacities.length - 1)
                }
                holder.productCapacity.text = capacities
            } else {
                holder.productCapacity.text = ""
            }
            // The image is loaded only when a non-empty path is present; otherwise a recycled row's
            // image is cleared.
            if (product.productImg != null && product.productImg!!.isNotEmpty()) {
                Glide.with(context).load(product.productImg).into(holder.productImage)
            } else {
                Glide.with(context).clear(holder.productImage)
            }
        }
        return rowView
    }

}
