/*
 * Binds ProductResult rows through showProduct, which the detail screen also calls, so both
 * screens display a product the same way. Only the first brand, the first property and the first
 * pricing of a product are shown. A missing list or value sets that text to null, which leaves it
 * empty.
 */
package org.app.batterydukan.ui.main.home.searchProduct

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.app.batterydukan.R
import org.app.batterydukan.ui.model.ProductResult

/** Search results: name, brand, capacity and MRP of each product; a tap goes to [listener]. */
class ProductAdapter(
    private val context: Context,
    private val products: MutableList<ProductResult>
) : RecyclerView.Adapter<ProductAdapter.ProductHolder>() {

    /**
     * Read when a row is tapped, so it can be set after the adapter is attached. A null value
     * ignores taps.
     */
    var listener: ProductClickListener? = null

    class ProductHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_product_name)
        val brand: TextView = view.findViewById(R.id.tv_product_brand)
        val capacity: TextView = view.findViewById(R.id.tv_product_capacity)
        val price: TextView = view.findViewById(R.id.tv_product_price)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ProductHolder(LayoutInflater.from(context).inflate(R.layout.item_search_product, parent, false))

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: ProductHolder, position: Int) {
        val product = products[position]
        showProduct(context, product, holder.name, holder.brand, holder.capacity, holder.price)
        holder.itemView.setOnClickListener { listener?.onProductClicked(product) }
    }

    companion object {
        /** Fills the four texts of a product, as the result rows and the detail screen show them. */
        fun showProduct(context: Context, product: ProductResult, name: TextView, brand: TextView, capacity: TextView, price: TextView) {
            name.text = product.primaryName
            brand.text = product.productBrands?.firstOrNull()?.brandName
            // Capacity is the value and the unit joined by a space; for example, value 12 and unit
            // Ah give "12 Ah". A null capacity clears the text, which also blanks any value left
            // from a recycled row.
            capacity.text = product.productProperties?.firstOrNull()?.currentCapacity?.let { "${it.value} ${it.unit}" }
            // The price is formatted with the product_mrp string only when the first pricing has
            // an MRP value. Otherwise the text is cleared.
            price.text = product.productPricings?.firstOrNull()?.mrp?.value
                ?.let { context.getString(R.string.product_mrp, it) }
        }
    }
}
