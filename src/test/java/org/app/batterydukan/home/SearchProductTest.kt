/*
 * Drives the product search screen that the home toolbar starts. openSearch seeds users, opens
 * home, taps the search icon and builds the search activity from the intent home started, so the
 * test runs what the app sends. The helpers read the result list's adapter count and the
 * visibility of the no-result text. Tests poll them with waitUntil because results arrive
 * asynchronously. One test covers the short-query toast, results, a trailing space, empty results
 * and opening a product. The other covers paging by scrolling and restarting with a new query.
 */
package org.app.batterydukan.home

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import org.app.batterydukan.R
import org.app.batterydukan.ui.main.home.searchProduct.ProductDetailActivity
import org.app.batterydukan.ui.main.home.searchProduct.SearchProductActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** The product search opened from the home toolbar. */
class SearchProductTest : HomeTestBase() {

    private fun openSearch(): SearchProductActivity {
        seedUsers()
        val home = openHome()
        home.click(R.id.iv_search)
        // started() takes the next intent recorded by the shadow, so it must come after the click.
        return Robolectric.buildActivity(SearchProductActivity::class.java, home.started()).setup().get()
    }

    private val SearchProductActivity.list get() = findViewById<RecyclerView>(R.id.product_recyclerView)

    /**
     * Counts zero while no adapter is set yet, so waits on a count never fail on a null adapter.
     */
    private fun SearchProductActivity.count() = list.adapter?.itemCount ?: 0

    private fun SearchProductActivity.noResult() = findViewById<View>(R.id.tv_no_result).visibility

    @Test
    fun searchShowsHintResultsEmptyTextAndOpensProduct() {
        val search = openSearch()
        val field = search.findViewById<EditText>(R.id.et_search)
        // Away and back: the fragment's kept view is shown again and still answers each keystroke once.
        val fragment = search.supportFragmentManager.fragments.single()
        // Detaching and then attaching drops and rebuilds the fragment's view while the fragment
        // itself stays. commitNow runs each step at once.
        search.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        search.supportFragmentManager.beginTransaction().attach(fragment).commitNow()

        val toasts = ShadowToast.shownToastCount()
        field.setText("Ama")
        assertEquals("Please enter at least 4 characters", ShadowToast.getTextOfLatestToast())
        // Exactly one new toast. A second toast for the same keystroke would mean the text
        // listener fired twice.
        assertEquals(toasts + 1, ShadowToast.shownToastCount())

        field.setText("amaron")
        waitUntil { search.count() == 3 }
        assertEquals(listOf("Amaron Pro DIN44", "Amaron", "44 Ah", "MRP ₹5900"), texts(search.list.row(0)))
        // The trailing space gives the same results. Once progress hides, the count is still 3,
        // not doubled or appended.
        field.setText("amaron ")
        waitUntil { search.findViewById<View>(R.id.search_progress).visibility == View.GONE }
        assertEquals(3, search.count())

        field.setText("zzzzz")
        waitUntil { search.noResult() == View.VISIBLE }
        assertEquals(0, search.count())

        field.setText("exide")
        waitUntil { search.count() == 2 }
        assertEquals(View.GONE, search.noResult())
        // The second exide result is the product whose detail screen is checked below.
        search.list.row(1).performClick()
        val started = search.started()
        assertEquals(ProductDetailActivity::class.java.name, started.component!!.className)
        val detail = Robolectric.buildActivity(ProductDetailActivity::class.java, started).setup().get()
        assertEquals("Exide Inva Master IMTT1500", detail.findViewById<TextView>(R.id.tv_product_name).text.toString())
        assertEquals("MRP ₹14200", detail.findViewById<TextView>(R.id.tv_product_price).text.toString())
    }

    /**
     * Page 0 on typing, the next page when the list is scrolled to its end, no "no result" text when a later
     * page is empty; a new query starts again from page 0, with its own empty text and paging.
     */
    @Test
    fun scrollingLoadsNextPagesUntilEmptyAndNewQueryStartsOver() {
        val products = server.data.seed.getAsJsonArray("products")
        // Adds 25 items that all match the query, more than the first page of 20, so a second page
        // holds the other 5.
        for (n in 1..25) products.add(JsonParser.parseString(
            """{"productId":"X$n","primaryName":"Test cell $n","brandId":"B1","typeId":"PT1","capacity":{"unit":"Ah","value":"$n"},"prices":{"dp":"1","mop":"2","mrp":"3"}}"""))
        val search = openSearch()
        val field = search.findViewById<EditText>(R.id.et_search)

        field.setText("test cell")
        waitUntil { search.count() == 20 }
        fun scrollToEnd() {
            // row(0) lays the list out first. The large scrollBy then reaches the list's end,
            // which is what asks for the next page.
            search.list.row(0)
            search.list.scrollBy(0, 100_000)
        }
        scrollToEnd()
        waitUntil { search.count() == 25 }
        assertEquals("Test cell 21", texts(search.list.row(20))[0])
        scrollToEnd()
        // The third page comes back empty. The count stays 25 and the no-result text stays hidden,
        // because the empty page is not the first.
        waitUntil { search.findViewById<View>(R.id.search_progress).visibility == View.GONE }
        assertEquals(25, search.count())
        assertEquals(View.GONE, search.noResult())

        field.setText("no such cell")
        waitUntil { search.noResult() == View.VISIBLE }
        // The different letter case still finds the 25 added items, and paging starts over at 20.
        field.setText("Cell")
        waitUntil { search.count() == 20 }
        assertEquals(View.GONE, search.noResult())
        scrollToEnd()
        waitUntil { search.count() == 25 }
    }
}
