/*
 * Covers the inventory reports tab of the home screen and the purchase and sales entry screens
 * against the stub server. stock() seeds items straight into the server's inventory, and launch()
 * records each screen so that closeScreens can end it after the test. UI steps are followed by
 * settle() or waitUntil because requests, dialogs and layout run on the main looper. Results are
 * checked both on screen and in what the server stored. Several tests reopen the reports tab to
 * confirm the new figures. Dates are compared in the form day() builds, relative to today.
 */
package org.app.batterydukan.obnovel

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ListView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.obnovel.adapter.SerialNoAdapter
import app.obnovel.adapter.SerialViewHolder
import com.google.gson.Gson
import com.google.zxing.client.android.Intents
import org.app.batterydukan.AppTest
import org.app.batterydukan.R
import org.app.batterydukan.ui.main.home.HomeActivity
import org.app.batterydukan.ui.main.obnovel.ObnovelFragment
import org.app.batterydukan.ui.main.obnovel.purchases.AddPurchaseActivity
import org.app.batterydukan.ui.main.obnovel.sales.AddSalesActivity
import org.app.batterydukan.ui.model.AggregatedSales
import org.app.batterydukan.ui.model.AggregatedStocks
import org.app.batterydukan.ui.model.BrandReport
import org.app.batterydukan.ui.model.BrandReportResponse
import org.app.batterydukan.ui.model.BrandReports
import org.app.batterydukan.ui.model.InventoryModel
import org.app.batterydukan.ui.model.ModelReport
import org.app.batterydukan.ui.model.ModelReportResponse
import org.app.batterydukan.ui.model.ModelReports
import org.app.batterydukan.ui.model.ProductSearchResult
import org.app.batterydukan.utils.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.User
import java.time.Duration
import java.util.Calendar

/** The inventory jobs: reports tab, purchase entry and sales entry, against the stub server. */
class ObnovelTest : AppTest() {

    /**
     * The product fields in the order stock() reads them: product id, primary name, brand id and
     * brand name.
     */
    private val mileage = arrayOf("P1", "Exide Mileage ML38B20L", "B1", "Exide")
    private val din44 = arrayOf("P3", "Amaron Pro DIN44", "B2", "Amaron")
    /**
     * Holds every controller launch() builds, in order. opened[0] and opened.last() pick screens
     * by that order.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /** Ends the test's screens, so that none stays registered on the EventBus for later tests. */
    @After
    fun closeScreens() = opened.forEach { it.pause().stop().destroy() }

    /**
     * The controller is recorded before setup, so a screen whose setup throws is still closed
     * afterwards.
     */
    private fun <T : Activity> launch(type: Class<T>): T =
        Robolectric.buildActivity(type).also { opened += it }.setup().get()

    @Test
    fun reportsTabShowsServerFiguresByModelAndBrand() {
        val user = signIn()
        // Four items: A1 bought 1 day back and sold today, A2 bought 2 days back, A3 bought today
        // and A4 bought 3 days back.
        stock(user, "A1", mileage, 1, 3900, sold = 4300)
        stock(user, "A2", mileage, 2, 3900)
        stock(user, "A3", din44, 0, 4700)
        stock(user, "A4", din44, 3, 4700)
        val (home, tab) = openReports()
        val v = tab.requireView()
        // Sold counts only A1. Bought Today counts only A3, bought zero days back. In stock are
        // A2, A3 and A4.
        assertEquals("1 pcs\nSold", v.text(R.id.sales_count_tv))
        assertEquals("1 pcs\nSold Today", v.text(R.id.your_sales_count_tv))
        assertEquals("1 pcs\nBought Today", v.text(R.id.today_purchase_count_tv))
        assertEquals("3 pcs\nin Stock", v.text(R.id.stock_count_tv))
        assertEquals("₹ 4300.0", v.text(R.id.month_sales_tv))
        assertEquals("4 Pc", v.text(R.id.total_purchase_count_tv))
        // Purchases count every seeded item, sold or not: 2 × 3900 + 2 × 4700 = 17200.
        assertEquals("₹ 17200", v.text(R.id.purchase_amt_tv))
        assertEquals("1 Pc", v.text(R.id.total_sales_count_tv))
        assertEquals("₹ 4300.0", v.text(R.id.sales_amt_tv))
        // stock bars: each brand's share of the pieces in stock, plus 0.1
        val bars = v.findViewById<RecyclerView>(R.id.stock_chart_list)
        assertEquals("Amaron", bars.row(0).text(R.id.brand_name))
        // The din44 items A3 and A4 are two of the three pieces in stock, and the mileage item A2
        // is one.
        assertEquals(2 / 3f + .1f, bars.row(0).barWidth(), 1e-4f)
        assertEquals("Exide", bars.row(1).text(R.id.brand_name))
        assertEquals(1 / 3f + .1f, bars.row(1).barWidth(), 1e-4f)
        val rows = v.findViewById<RecyclerView>(R.id.report_list)
        assertEquals(listOf("Amaron Pro DIN44", "Exide Mileage ML38B20L"), rows.titles())
        // The mileage row counts A1 and A2 as purchases, but only A1's sale.
        assertEquals("2 pc", rows.row(1).text(R.id.purchase_count_tv))
        assertEquals("₹ 4300.0", rows.row(1).text(R.id.sales_amt_tv))

        v.click(R.id.brand_tv)
        waitUntil { tab.obnovelViewModel.brandReportResult.value?.status == Status.SUCCESS }
        assertEquals(listOf("Amaron", "Exide"), rows.titles())
        // The din44 brand's two purchases at 4700 each.
        assertEquals("₹ 9400", rows.row(0).text(R.id.purchase_amt_tv))
        // leaving the screen and coming back reloads the brand report that stays selected
        opened[0].pause().resume()
        waitUntil { listOf(tab.obnovelViewModel.modelReportResult, tab.obnovelViewModel.brandReportResult).all { it.value?.status == Status.SUCCESS } }
        assertEquals(listOf("Amaron", "Exide"), rows.titles())
        v.click(R.id.model_tv)
        tab.awaitModelReport()
        assertEquals(listOf("Amaron Pro DIN44", "Exide Mileage ML38B20L"), rows.titles())

        // scrolled to its end, the tab's last row is clear of the home screen's add button
        v.scrollTo(0, (v as ViewGroup).getChildAt(0).height)
        settle()
        // Compares the screen rectangles of the tab's last add row and the home screen's add
        // button.
        assertFalse(Rect.intersects(v.findViewById<View>(R.id.add_sales_layout).onScreen(), home.findViewById<View>(R.id.add_btn).onScreen()))
        // the add buttons open the purchase and sales screens
        v.click(R.id.add_purchase_layout)
        // nextStartedActivity consumes the intent it returns, so the next check sees only the
        // sales screen's intent.
        assertEquals(AddPurchaseActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        v.click(R.id.add_sales_layout)
        assertEquals(AddSalesActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // an error from the server: its message as a toast, progress hidden
        prefs.saveAuthToken("expired")
        v.click(R.id.brand_tv)
        waitUntil { tab.obnovelViewModel.brandReportResult.value?.status == Status.ERROR }
        assertEquals("Invalid or missing token", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, home.findViewById<View>(R.id.progressBar).visibility)
    }

    @Test
    fun reportRowsWithoutFiguresShowNoneOfAnotherRow() {
        signIn()
        val (_, tab) = openReports()
        val v = tab.requireView()
        /** Binds one row holder to the first report, then to the second; returns what it shows then. */
        fun rebound(): List<String> {
            // The adapter's holder type is not known here. The cast lets the test create and bind
            // a holder directly.
            @Suppress("UNCHECKED_CAST")
            val adapter = v.findViewById<RecyclerView>(R.id.report_list).adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
            // One fresh holder bound to row 0 and then row 1 shows whether binding row 1 clears
            // row 0's texts.
            val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)
            adapter.onBindViewHolder(holder, 0)
            adapter.onBindViewHolder(holder, 1)
            return listOf(R.id.stock_tv, R.id.purchase_count_tv, R.id.purchase_amt_tv, R.id.sales_count_tv, R.id.sales_amt_tv)
                .map { holder.itemView.text(it) }
        }
        // a row with its figures, then one that comes with no period's figures and no name
        tab.renderModelReport(Status.SUCCESS, ModelReportResponse(200, "OK", listOf(
            ModelReport(primaryName = "Exide Mileage ML38B20L", modelReports = listOf(ModelReports(purchaseValue = 3900, purchaseCount = 1))),
            ModelReport(modelReports = emptyList())), emptyList(), AggregatedSales(), AggregatedStocks()), null)
        // The total shows only the first report's figures, because the second has none.
        assertEquals("1 Pc", v.text(R.id.total_purchase_count_tv))
        // All five fields are empty, so the figureless row kept none of the first row's values.
        assertEquals(List(5) { "" }, rebound())
        // The same check repeated with the brand report's rows.
        tab.renderBrandReport(Status.SUCCESS, BrandReportResponse(200, "OK", listOf(
            BrandReport(brandName = "Exide", brandReports = listOf(BrandReports(salesValue = 4300f, salesCount = 1))),
            BrandReport(brandReports = emptyList())), emptyList(), AggregatedSales(), AggregatedStocks()), null)
        assertEquals("1 Pc", v.text(R.id.total_sales_count_tv))
        assertEquals(List(5) { "" }, rebound())
    }

    @Test
    fun periodTabsAndCustomRangeSendTheirRanges() {
        val user = signIn()
        // Six purchases at 1000 each, bought 0, 1, 2, 7, 8 and 20 days back.
        listOf(0, 1, 2, 7, 8, 20).forEach { stock(user, "D$it", mileage, it, 1000) }
        val (_, tab) = openReports()
        val v = tab.requireView()
        // The "yyyy-MM" part of today's date, which the report echoes as the period's end.
        val month = day(0).substringBeforeLast('-')
        assertEquals("6 Pc", v.text(R.id.total_purchase_count_tv))
        // Daily starts yesterday, Weekly a week back, both up to this month's end
        for ((id, from, count) in listOf(Triple(R.id.daily_tv, day(1), 2), Triple(R.id.weekly_tv, day(7), 4))) {
            v.click(id)
            tab.awaitModelReport()
            assertEquals(listOf(from, month), tab.sentRange())
            assertEquals("$count Pc", v.text(R.id.total_purchase_count_tv))
        }
        v.click(R.id.monthly_tv)
        tab.awaitModelReport()
        assertEquals(month, tab.sentRange()[1])
        assertEquals("6 Pc", v.text(R.id.total_purchase_count_tv))
        // a custom range is sent once both ends are picked
        pickDate(v.findViewById(R.id.report_from), 8)
        assertEquals(day(8), v.text(R.id.report_from_tv))
        pickDate(v.findViewById(R.id.report_to), 2)
        tab.awaitModelReport()
        assertEquals(listOf(day(8), day(2)), tab.sentRange())
        // The items from 8, 7 and 2 days back fall within the range, hence 3.
        assertEquals("3 Pc", v.text(R.id.total_purchase_count_tv))
    }

    @Test
    fun addPurchaseStoresEachSerialAsSellIn() {
        val user = signIn()
        val activity = launch(AddPurchaseActivity::class.java)
        val bar = activity.window.decorView
        val form = pickModel(activity, "Mileage")
        assertEquals(listOf("Exide Mileage ML38B20L", "3900", day(0)),
            listOf(R.id.model_name_tv, R.id.model_purchase_price_tv, R.id.purchase_date_tv).map { form.text(it) })
        // The quantity starts at 1, and one tap makes it 2.
        form.click(R.id.add_qty_btn)
        assertEquals("2", form.text(R.id.model_purchase_qty_tv))
        form.click(R.id.add_to_bag)
        pickModel(activity, "DIN44").click(R.id.add_to_bag)
        // Two mileage units and one din44 unit: 3 items in 2 models.
        assertEquals("3 Items", bar.text(R.id.items_amt_tv))
        assertEquals("2 Models", bar.text(R.id.model_amt_tv))

        bar.click(R.id.checkout_btn)
        // The checkout sheet is the latest dialog shown.
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        assertEquals("3 Items", sheet.text(R.id.final_items_count_tv))
        val models = sheet.findViewById<RecyclerView>(R.id.serial_list)
        assertEquals("Exide Mileage ML38B20L", models.row(0).text(R.id.inventory_name_tv))
        val mileageSerials = models.row(0).findViewById<RecyclerView>(R.id.serial_no_list)
        // the first row's field, bound once more as if recycled, writes only its own serial
        (mileageSerials.adapter as SerialNoAdapter).run {
            val first = mileageSerials.findViewHolderForAdapterPosition(0) as SerialViewHolder
            onBindViewHolder(first, 1)
            onBindViewHolder(first, 0)
        }
        mileageSerials.row(1).findViewById<EditText>(R.id.serial_no_et).setText("SN2")
        // This is the din44 model's only serial field.
        models.row(1).findViewById<RecyclerView>(R.id.serial_no_list).row(0).findViewById<EditText>(R.id.serial_no_et).setText("SN3")
        // the first model's first serial is scanned, into its own field
        mileageSerials.row(0).click(R.id.scan_serial_btn)
        // The scan button starts the scanner for a result. Feeding back the scan result extra
        // delivers SN1 to the activity.
        val scan = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "SN1"))
        // Proceed moves the purchase flow to its review page.
        sheet.click(R.id.proceed_btn)
        val review = activity.shown(R.id.nav_add_purchase).findViewById<RecyclerView>(R.id.review_list)
        // The serials appear in model order: the two mileage units first, then the din44 unit.
        assertEquals(listOf("SN1", "SN2", "SN3"), (0..2).map { review.row(it).text(R.id.serial_no_tv) })

        bar.click(R.id.finish_btn)
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Purchase has been added successfully", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, bar.findViewById<View>(R.id.finish_layout).visibility)
        val stored = server.inventory.itemsOf(user.id)
        // One stored item for each serial, in entry order, and all of them are SELL_IN.
        assertEquals(listOf("SN1", "SN2", "SN3"), stored.map { it["serialNo"].asString })
        assertEquals(setOf("SELL_IN"), stored.map { it["criteriaType"].asString }.toSet())
        // The third item belongs to the second model added.
        assertEquals("Amaron Pro DIN44", stored[2]["primaryName"].asString)
        // turning the device after the purchase
        opened.last().recreate()
        settle()
        // the reports tab counts these purchases
        val (_, tab) = openReports()
        // 2 × 3900 + 4700 = 12500.
        assertEquals("3 Pc", tab.requireView().text(R.id.total_purchase_count_tv))
        assertEquals("₹ 12500", tab.requireView().text(R.id.purchase_amt_tv))
    }

    @Test
    fun purchaseReviewDeleteAndEditChangeWhatFinishStores() {
        val user = signIn()
        val activity = launch(AddPurchaseActivity::class.java)
        val bar = activity.window.decorView
        val form = pickModel(activity, "Mileage")
        form.click(R.id.add_qty_btn)
        // The quantity is now 3.
        form.click(R.id.add_qty_btn)
        form.click(R.id.add_to_bag)
        pickModel(activity, "DIN44").click(R.id.add_to_bag)
        fun review() = activity.shown(R.id.nav_add_purchase).findViewById<RecyclerView>(R.id.review_list)
        // the bag review: deleting the second model leaves the first in the bag
        bar.click(R.id.items_amt_tv)
        review().row(1).click(R.id.delete_model_btn)
        // The three mileage units remain in the bag, in one model.
        assertEquals(listOf("3 Items", "1 Models"), listOf(bar.text(R.id.items_amt_tv), bar.text(R.id.model_amt_tv)))
        // Opens checkout and fills each serial field of the only model with SN1, SN2 and so on. It
        // then proceeds and returns the serials the review shows. It is called again after each
        // change.
        fun checkout(): List<String> {
            bar.click(R.id.checkout_btn)
            val sheet = ShadowDialog.getLatestDialog().window!!.decorView
            val serials = sheet.findViewById<RecyclerView>(R.id.serial_list).row(0).findViewById<RecyclerView>(R.id.serial_no_list)
            (0 until serials.adapter!!.itemCount).forEach { serials.row(it).findViewById<EditText>(R.id.serial_no_et).setText("SN${it + 1}") }
            sheet.click(R.id.proceed_btn)
            return (0 until review().adapter!!.itemCount).map { review().row(it).text(R.id.serial_no_tv) }
        }
        assertEquals(listOf("SN1", "SN2", "SN3"), checkout())
        // the checkout review: deleting SN3 takes that serial out of the purchase
        review().row(2).click(R.id.delete_model_btn)
        assertEquals("2 Items", bar.text(R.id.items_amt_tv))
        assertEquals(listOf("SN1", "SN2"), checkout())
        // editing SN1's date in the checkout review
        review().row(0).click(R.id.edit_model_btn)
        val edit = activity.shown(R.id.nav_add_purchase)
        // SN1's purchase date becomes 5 days back, while SN2 keeps today's date.
        pickDate(edit.findViewById(R.id.purchase_date_tv), 5)
        edit.click(R.id.add_to_bag)
        bar.click(R.id.checkout_btn)
        // The serials are already filled in, so proceed needs no new input.
        ShadowDialog.getLatestDialog().window!!.decorView.click(R.id.proceed_btn)
        bar.click(R.id.finish_btn)
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Purchase has been added successfully", ShadowToast.getTextOfLatestToast())
        val stored = server.inventory.itemsOf(user.id).associate { it["serialNo"].asString to it["sellinDate"].asString }
        // Exactly two serials are stored, each with its own date.
        assertEquals(mapOf("SN1" to day(5), "SN2" to day(0)), stored)
    }

    @Test
    fun purchaseNotConfirmedWhenServerStoresFewerSerials() {
        val user = signIn()
        pickModel(launch(AddPurchaseActivity::class.java), "Mileage")
        // turning the device keeps the picked model on the form
        val activity = opened.last().recreate().get() as AddPurchaseActivity
        val bar = activity.window.decorView
        val form = activity.shown(R.id.nav_add_purchase)
        assertEquals("3900", form.text(R.id.model_purchase_price_tv))
        // an empty quantity adds nothing
        form.findViewById<EditText>(R.id.model_purchase_qty_tv).setText("")
        form.click(R.id.add_to_bag)
        assertEquals(View.GONE, bar.findViewById<View>(R.id.checkout_layout).visibility)
        form.click(R.id.add_qty_btn)
        form.click(R.id.add_qty_btn)
        form.click(R.id.add_to_bag)
        bar.click(R.id.checkout_btn)
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        val serials = sheet.findViewById<RecyclerView>(R.id.serial_list).row(0).findViewById<RecyclerView>(R.id.serial_no_list)
        // Only the first serial field is filled, though the quantity was raised twice.
        serials.row(0).findViewById<EditText>(R.id.serial_no_et).setText("SN1")
        sheet.click(R.id.proceed_btn)
        bar.click(R.id.finish_btn)
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        // With fewer serials stored than the purchase holds, the screen shows the retry message
        // and keeps the finish bar.
        assertEquals("Products not added successfully, Please Retry", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, bar.findViewById<View>(R.id.finish_layout).visibility)
        assertEquals(listOf("SN1"), server.inventory.itemsOf(user.id).map { it["serialNo"].asString })
    }

    @Test
    fun addSalesSellsAnItemInStock() {
        val user = signIn()
        // Bought three days ago at 4700 and still in stock.
        stock(user, "SN7", din44, 3, 4700)
        val activity = launch(AddSalesActivity::class.java)
        val sheet = find(activity, "SN7", inStock = true)
        assertEquals("Amaron Pro DIN44", sheet.text(R.id.model_name_tv))
        // The days in stock come from the seeded purchase date.
        assertEquals("Item in your stock for 3 day(s)", sheet.text(R.id.textview23))
        assertEquals(day(0), sheet.text(R.id.sell_out_date_tv))
        // Only the sell price is typed; the sell-out date is already today.
        sheet.findViewById<EditText>(R.id.sell_out_price_tv).setText("5200")
        sheet.click(R.id.proceed_btn)
        val row = activity.shown(R.id.nav_add_sales).findViewById<RecyclerView>(R.id.review_list).row(0)
        assertEquals("5200", row.text(R.id.sell_out_price))
        assertEquals("3 day(s) in Stock", row.text(R.id.days_in_stock))

        activity.window.decorView.click(R.id.finish_btn)
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Sales has been added successfully", ShadowToast.getTextOfLatestToast())
        // After finishing, the bag is empty.
        assertEquals("0 Models", activity.text(R.id.items_amt))
        val item = server.inventory.itemsOf(user.id).single()
        assertEquals(listOf("SELL_OUT", "5200", day(0)), listOf("criteriaType", "sellPrice", "selloutDate").map { item[it].asString })
        // the sold serial is out of stock: a new search finds it no more
        assertEquals("SN7", find(activity, "SN7", inStock = false).text(R.id.serial_tv))
        // The detail dialog holds the not-found sheet's finish button.
        assertNotNull(activity.detailDialog!!.findViewById(R.id.model_finish_btn))
        val (_, tab) = openReports()
        assertEquals("1 pcs\nSold", tab.requireView().text(R.id.sales_count_tv))
        // One piece sold and none left in stock.
        assertEquals("0 pcs\nin Stock", tab.requireView().text(R.id.stock_count_tv))
    }

    @Test
    fun unknownSerialIsSoldThroughTheNotFoundSheet() {
        val user = signIn()
        val activity = launch(AddSalesActivity::class.java)
        // The server does not know this serial, so the not-found sheet opens.
        val sheet = find(activity, "NEW9", inStock = false)
        assertEquals("NEW9", sheet.text(R.id.serial_tv))
        // Tapping the empty model field opens the product search dialog.
        sheet.click(R.id.model_name_tv)
        val search = activity.selectDialog!!
        val field = search.findViewById<AppCompatAutoCompleteTextView>(R.id.model_search_et)
        field.setText("Amaron P")
        waitUntil { field.adapter != null }
        // Two products match the partial name, with the din44 one first.
        assertEquals(2, field.adapter.count)
        assertEquals("Amaron Pro DIN44", (field.adapter.getItem(0) as ProductSearchResult).primaryName)
        // Calls the dropdown's listener the way a tap on the first suggestion would. The ListView
        // argument only fills the signature.
        field.onItemClickListener.onItemClick(ListView(activity), field, 0, 0)
        assertEquals("Amaron Pro DIN44", sheet.text(R.id.model_name_tv))
        pickDate(sheet.findViewById(R.id.purchase_date_tv), 10)
        pickDate(sheet.findViewById(R.id.sell_out_date_tv), 0)
        sheet.findViewById<EditText>(R.id.purchase_price_tv).setText("4700")
        sheet.findViewById<EditText>(R.id.sell_out_price_tv).setText("5300")
        sheet.click(R.id.model_finish_btn)
        assertEquals("1 Items", activity.window.decorView.text(R.id.items_amt))
        activity.window.decorView.click(R.id.finish_btn)
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Sales has been added successfully", ShadowToast.getTextOfLatestToast())
        val item = server.inventory.itemsOf(user.id).single()
        // Stored as a sale with the chosen product's id, the picked purchase date as sell-in date
        // and the typed sell price.
        assertEquals(listOf("NEW9", "SELL_OUT", "P3", day(10), "5300"),
            listOf("serialNo", "criteriaType", "productId", "sellinDate", "sellPrice").map { item[it].asString })
        // turning the device after the product search
        opened.last().recreate()
        settle()
    }

    // --- helpers

    /** "yyyy-MM-d" of [back] days ago, as the app writes dates. */
    private fun day(back: Int): String {
        val c = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -back) }
        // Calendar months start at 0, hence the +1. The month is zero-padded and the day is not:
        // month 3, day 5 gives "-03-5".
        return "${c.get(Calendar.YEAR)}-${"%02d".format(c.get(Calendar.MONTH) + 1)}-${c.get(Calendar.DAY_OF_MONTH)}"
    }

    /** Puts an item into the user's stock on the server, bought [back] days ago (sold today if [sold]). */
    private fun stock(user: User, serial: String, product: Array<String>, back: Int, price: Int, sold: Int? = null) {
        // A given sold price makes the item SELL_OUT, with that price and today as sell-out date.
        // Otherwise both sell fields are null.
        val item = InventoryModel(
            criteriaType = if (sold == null) "SELL_IN" else "SELL_OUT", productId = product[0], primaryName = product[1],
            productBrandId = product[2], productBrand = product[3], purchasePrice = "$price", sellinDate = day(back),
            sellPrice = sold?.toString(), selloutDate = sold?.let { day(0) }, serialNo = serial, userId = user.id
        )
        // Written straight into the server's per-user map, keyed by serial, so a repeated serial
        // replaces the earlier item. LinkedHashMap keeps the items in seeding order.
        server.inventory.inventory.getOrPut(user.id) { LinkedHashMap() }[serial] = Gson().toJsonTree(item).asJsonObject
    }

    private fun openReports(): Pair<HomeActivity, ObnovelFragment> {
        val home = launch(HomeActivity::class.java)
        home.window.decorView.click(R.id.obnovel_view)
        // The tab loads the model report first, so it is the one awaited.
        home.obnovelFragment.awaitModelReport()
        return home to home.obnovelFragment
    }

    private fun ObnovelFragment.awaitModelReport() =
        waitUntil { obnovelViewModel.modelReportResult.value?.status == Status.SUCCESS }

    /** The range the tab sent, as the server echoes it in the report. */
    private fun ObnovelFragment.sentRange() =
        obnovelViewModel.modelReportResult.value!!.data!!.modelReports[0].modelReports[0].let { listOf(it.periodFrom, it.periodTo) }

    /** Searches a model on the purchase screen and picks the first result; returns the add-model form. */
    private fun pickModel(activity: AddPurchaseActivity, query: String): View {
        // The nav host's current page, which is the model search at this point.
        val select = activity.shown(R.id.nav_add_purchase)
        select.findViewById<EditText>(R.id.select_model_search_et).setText(query)
        val list = select.findViewById<ListView>(R.id.select_model_list)
        // The wait is for exactly one match, so the query must name a single product.
        waitUntil { list.adapter?.count == 1 }
        // Lays out the list so its first child exists to be clicked.
        settle()
        list.performItemClick(list.getChildAt(0), 0, 0)
        settle()
        // After the pick, the host shows the add-model form.
        return activity.shown(R.id.nav_add_purchase)
    }

    /** Types a serial on the sales screen's find view and looks it up; returns the sheet that opens. */
    private fun find(activity: AddSalesActivity, serial: String, inStock: Boolean): View {
        // Remembers the latest dialog, so the wait below needs a newer one.
        val before = ShadowDialog.getLatestDialog()
        val manual = activity.findViewById<View>(R.id.add_manually_layout)
        // Switches to manual entry first when that option is showing.
        if (manual.visibility == View.VISIBLE) manual.performClick()
        settle()
        activity.shown(R.id.nav_add_sales).findViewById<EditText>(R.id.find_serial_et).setText(serial)
        activity.window.decorView.click(R.id.find_proceed_btn)
        waitUntil { ShadowDialog.getLatestDialog().let { it != before && it.isShowing } }
        settle()
        // the not-found sheet is the activity's detailDialog (its empty model field may open the search at once)
        return (if (inStock) ShadowDialog.getLatestDialog() else activity.detailDialog!!).window!!.decorView
    }

    /**
     * Opens the field's date picker, sets the date to back days before today and confirms.
     * Calendar and the picker both count months from 0.
     */
    private fun pickDate(field: View, back: Int) {
        field.performClick()
        settle()
        val c = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -back) }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        settle()
    }

    /**
     * The view of the primary fragment inside the nav host fragment at host. It throws if either
     * is missing.
     */
    private fun FragmentActivity.shown(host: Int): View =
        supportFragmentManager.findFragmentById(host)!!.childFragmentManager.primaryNavigationFragment!!.requireView()

    /** Runs pending work and the frames that lay out new views. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * The view's rectangle on screen, from its on-screen position and its size.
     */
    private fun View.onScreen() = IntArray(2).also { getLocationOnScreen(it) }.let { Rect(it[0], it[1], it[0] + width, it[1] + height) }

    private fun View.click(id: Int) {
        findViewById<View>(id).performClick()
        settle()
    }

    /**
     * Relies on the layout pass that settle() runs, without forcing a size.
     */
    private fun RecyclerView.row(i: Int): View {
        scrollToPosition(i)
        settle()
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Reads R.id.stock_tv of each row, which holds the row's model or brand name.
     */
    private fun RecyclerView.titles() = (0 until adapter!!.itemCount).map { row(it).text(R.id.stock_tv) }

    /**
     * The bar's width as a fraction of its parent, taken from its ConstraintLayout percent width.
     */
    private fun View.barWidth() =
        (findViewById<View>(R.id.chart_width).layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth
}
