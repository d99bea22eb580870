/*
 * Shows a dashboard of sales, purchase and stock figures, reported either per model or per brand
 * over a daily, weekly or monthly range. ClickHandler changes reportType or period and asks
 * ObnovelViewModel to fetch. The fragment observes the view model's two result streams from
 * onCreate and renders each result through renderModelReport or renderBrandReport. LOADING and
 * ERROR go to the host's progress display, which is assigned in onAttach before the observers are
 * registered. Dates chosen in the two pickers replace the computed range for the fetch they
 * trigger.
 */
package org.app.batterydukan.ui.main.obnovel

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import dagger.android.support.DaggerFragment
import kotlinx.android.synthetic.main.fragment_obnovel.*
import org.app.batterydukan.R
import app.obnovel.adapter.BrandReportAdapter
import app.obnovel.adapter.BrandStockAdapter
import app.obnovel.adapter.ModelReportAdapter
import org.app.batterydukan.ui.model.BrandReportResponse
import org.app.batterydukan.ui.model.ModelReportResponse
import org.app.batterydukan.utils.ProgressDisplay
import org.app.batterydukan.utils.Status
import org.app.batterydukan.utils.date.MonthNames
import timber.log.Timber
import java.util.Calendar
import javax.inject.Inject

class ObnovelFragment : DaggerFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Created on first access with the injected factory, so it must not be read before injection.
     * The one instance serves both observers and every fetch.
     */
    val obnovelViewModel: ObnovelViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(ObnovelViewModel::class.java)
    }

    /**
     * Read by getFromDate to choose the start of the range. ClickHandler indices 1 to 3 change it.
     */
    var period: Period = Period.MONTHLY
    /**
     * Decides which fetch onResume and refreshReports issue. It starts as MODEL to match the first
     * fetch and the active label set in onViewCreated.
     */
    var reportType: ReportType = ReportType.MODEL
    lateinit var progress: ProgressDisplay

    enum class ReportType {
        BRAND, MODEL
    }

    enum class Period {
        DAILY, MONTHLY, WEEKLY
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_obnovel, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val today = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so it indexes the month names directly.
        val month = MonthNames.all()[today.get(Calendar.MONTH)]
        val day = today.get(Calendar.DAY_OF_MONTH)
        val year = today.get(Calendar.YEAR)
        sales_date_tv.text = "$month $day, $year"
        obnovelViewModel.fetchModelReport(getFromDate(), getCurrentMonth())
        setActiveStyle(model_tv)
        // This label shows 35 until a successful model report overwrites it.
        sales_count_tv.text = formatCountLabel(35, " pcs\nsold")
        // These indices must match the branches in ClickHandler.onClick, because an index it does
        // not handle makes the click do nothing.
        brand_tv.setOnClickListener(ClickHandler(0, this))
        weekly_tv.setOnClickListener(ClickHandler(1, this))
        daily_tv.setOnClickListener(ClickHandler(2, this))
        monthly_tv.setOnClickListener(ClickHandler(3, this))
        model_tv.setOnClickListener(ClickHandler(4, this))
        report_from.setOnClickListener(ClickHandler(5, this))
        report_to.setOnClickListener(ClickHandler(6, this))
        add_purchase_layout.setOnClickListener(ClickHandler(7, this))
        add_sales_layout.setOnClickListener(ClickHandler(8, this))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both checks throw, so a host lacking either interface fails at attach time rather than
        // at the first progress call.
        if (context !is OnFragmentInteractionListener) {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }

        if (requireActivity() is ProgressDisplay) {
            progress = requireActivity() as ProgressDisplay
        } else {
            throw RuntimeException("$context must implement ProgressDisplay")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observers use the fragment as lifecycle owner and are registered once per instance.
        // Null results are ignored.
        obnovelViewModel.modelReportResult.observe(this, {
            if (it != null) {
                renderModelReport(it.status, it.data, it.message)
            }
        })
        obnovelViewModel.brandReportResult.observe(this, {
            if (it != null) {
                renderBrandReport(it.status, it.data, it.message)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // This re-fetches the report of the `reportType` currently selected.
        if (reportType == ReportType.BRAND)
            obnovelViewModel.fetchBrandReport(getFromDate(), getCurrentMonth())
        else
            obnovelViewModel.fetchModelReport(getFromDate(), getCurrentMonth())
    }

    override fun onDetach() {
        super.onDetach()
    }

    interface OnFragmentInteractionListener

    // Start date of the report range for the selected period
    fun getFromDate(): String {
        val now = Calendar.getInstance()
        val day = now.get(Calendar.DAY_OF_MONTH)
        val month = (now.get(Calendar.MONTH) + 1).toString()
        val year = now.get(Calendar.YEAR)
        // Dates are built as year-month-day with the month padded to two digits. The day is not
        // padded.
        return when (period) {
            // Daily starts yesterday and weekly a week back, counted on the calendar so that the
            // start of a month rolls back into the previous one.
            Period.DAILY, Period.WEEKLY -> {
                // Adding negative days lets Calendar roll back across months and years. For
                // example, daily on day 1 of month 5 yields <year>-04-30, and weekly on day 5 of
                // month 4 yields <year>-03-29.
                now.add(Calendar.DAY_OF_MONTH, if (period == Period.DAILY) -1 else -7)
                "${now.get(Calendar.YEAR)}-${(now.get(Calendar.MONTH) + 1).padTwoDigits()}-${now.get(Calendar.DAY_OF_MONTH)}"
            }
            // This gives the same day one month back. In month 3 on day 15 it yields <year>-02-15,
            // and on day 31 the last day of February. In month 1 it rolls back to month 12 of the
            // previous year, and that 12 needs no padding.
            Period.MONTHLY -> {
                if (month.toInt() == 1) {
                    "${year - 1}-12-${day}"
                } else {
                    now.add(Calendar.MONTH, -1)
                    "$year-${padTwoDigits((month.toInt() - 1).toString())}-${now.get(Calendar.DAY_OF_MONTH)}"
                }
            }
        }
    }

    /**
     * Gives only the current year and month, so month 7 becomes <year>-07. Every fetch except the
     * one in refreshReports passes it as the end argument.
     */
    fun getCurrentMonth(): String {
        val now = Calendar.getInstance()
        return now.get(Calendar.YEAR).toString() + "-" + padTwoDigits(
            (now.get(Calendar.MONTH) + 1).toString()
        )
    }

    /**
     * Both spans start at index 0 and end where the count ends, and SPAN_INCLUSIVE_EXCLUSIVE does
     * not stretch them over text appended at the end. So only the count is bold and 28 px, and the
     * label stays plain. A null count is rendered as the text null. For 35 and a label containing
     * a newline, the result is a bold 35 with the label's words on a second line.
     */
    fun formatCountLabel(count: Int?, label: String): Spanned {

        val spannable = SpannableStringBuilder()
        val boldSpan = StyleSpan(Typeface.BOLD)
        val start = spannable.length
        val countText = count.toString()
        val absoluteSizeSpan = AbsoluteSizeSpan(28)
        spannable.append(countText)
        spannable.setSpan(
            absoluteSizeSpan,
            spannable.length - countText.length,
            spannable.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(boldSpan, start, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.append(label)
        return spannable

    }

    @RequiresApi(Build.VERSION_CODES.N)
    @SuppressLint("SetTextI18n")
    fun renderModelReport(status: Status, data: ModelReportResponse?, message: String?) {
        when (status) {
            Status.SUCCESS -> {
                // A SUCCESS with null data leaves the screen unchanged, and in this method the
                // progress is hidden only after everything has been rendered.
                if (data != null) {
                    sales_count_tv.text = formatCountLabel(
                        data.aggregatedSales.currentMonthSalesCount,
                        " pcs\nSold"
                    )
                    your_sales_count_tv.text = formatCountLabel(
                        data.aggregatedSales.todaySalesCount,
                        " pcs\nSold Today"
                    )
                    today_purchase_count_tv.text = formatCountLabel(
                        data.aggregatedStocks.todayStocksCount,
                        " pcs\nBought Today"
                    )
                    // The pieces in stock over all brands.
                    stock_count_tv.text = formatCountLabel(
                        data.brandStocks.sumOf { it.stocksCount!! },
                        " pcs\nin Stock"
                    )
                    month_sales_tv.text = "\u20B9 ${data.aggregatedSales.currentMonthSalesValue}"
                    sales_price_tv.text = "\u20B9 ${data.aggregatedSales.todaySalesValue}"
                    // This is the same sum as the stock label. Every brandStocks entry needs a
                    // non-null stocksCount, because the !! throws on null and rendering stops
                    // there.
                    var totalStocks = 0
                    data.brandStocks.forEach { totalStocks += it.stocksCount!! }

                    stock_chart_list.adapter = BrandStockAdapter(
                        requireContext(), data.brandStocks.toMutableList(), totalStocks
                    )

                    // totalSales is a Float, so it prints with a decimal such as 1500.0, while the
                    // other three totals print as whole numbers.
                    var totalSalesCount = 0
                    var totalSales = 0F
                    var totalPurchase = 0
                    var totalPurchaseCount = 0
                    // Only the first inner report of each entry is totalled; an entry without one
                    // adds nothing. Null fields are skipped rather than counted as zero.
                    data.modelReports.filter { it.modelReports.isNotEmpty() }.forEach {
                        it.modelReports[0].salesCount?.let { i -> totalSalesCount += i }
                        it.modelReports[0].salesValue?.let { i -> totalSales += i }
                        it.modelReports[0].purchaseCount?.let { i -> totalPurchaseCount += i }
                        it.modelReports[0].purchaseValue?.let { i -> totalPurchase += i }
                    }
                    purchase_amt_tv.text = "\u20B9 $totalPurchase"
                    sales_amt_tv.text = "\u20B9 $totalSales"
                    total_sales_count_tv.text = "$totalSalesCount Pc"
                    total_purchase_count_tv.text = "$totalPurchaseCount Pc"

                    // A new adapter replaces the old one on every successful result, so the list
                    // shows only the latest report.
                    report_list.adapter = ModelReportAdapter(
                        requireContext(), data.modelReports.toMutableList()
                    )
                    progress.hideProgress()
                }
            }
            // LOADING only shows the progress. ERROR hides it through showError.
            Status.LOADING -> progress.showProgress()
            Status.ERROR -> showError(message)
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    @SuppressLint("SetTextI18n")
    fun renderBrandReport(status: Status, data: BrandReportResponse?, message: String?) {
        when (status) {
            Status.SUCCESS -> {
                // Here the progress is hidden before the null check, so any SUCCESS clears it.
                progress.hideProgress()
                if (data != null) {
                    sales_count_tv.text = formatCountLabel(
                        data.aggregatedSales.currentMonthSalesCount,
                        " pcs\nSold"
                    )
                    your_sales_count_tv.text = formatCountLabel(
                        data.aggregatedSales.todaySalesCount,
                        " pcs\nSold Today"
                    )
                    today_purchase_count_tv.text = formatCountLabel(
                        data.aggregatedStocks.todayStocksCount,
                        " pcs\nBought Today"
                    )
                    stock_count_tv.text = formatCountLabel(
                        data.brandStocks.sumOf { it.stocksCount!! },
                        " pcs\nin Stock"
                    )
                    month_sales_tv.text = "\u20B9 ${data.aggregatedSales.currentMonthSalesValue}"
                    sales_price_tv.text = "\u20B9 ${data.aggregatedSales.todaySalesValue}"
                    // As in renderModelReport, a null stocksCount makes the !! throw.
                    var totalStocks = 0
                    data.brandStocks.forEach { totalStocks += it.stocksCount!! }

                    stock_chart_list.adapter = BrandStockAdapter(
                        requireContext(), data.brandStocks.toMutableList(), totalStocks
                    )

                    var totalSalesCount = 0
                    var totalSales = 0F
                    var totalPurchase = 0
                    var totalPurchaseCount = 0
                    // This totals only the first inner report per brand entry; an entry with an
                    // empty list adds nothing. Null values are skipped.
                    data.brandReports.filter { it.brandReports.isNotEmpty() }.forEach {
                        it.brandReports[0].salesCount?.let { i -> totalSalesCount += i }
                        it.brandReports[0].salesValue?.let { i -> totalSales += i }
                        it.brandReports[0].purchaseCount?.let { i -> totalPurchaseCount += i }
                        it.brandReports[0].purchaseValue?.let { i -> totalPurchase += i }
                    }
                    purchase_amt_tv.text = "\u20B9 $totalPurchase"
                    sales_amt_tv.text = "\u20B9 $totalSales"
                    total_sales_count_tv.text = "$totalSalesCount Pc"
                    total_purchase_count_tv.text = "$totalPurchaseCount Pc"

                    report_list.adapter = BrandReportAdapter(
                        requireContext(), data.brandReports.toMutableList()
                    )
                }
            }
            Status.LOADING -> progress.showProgress()
            Status.ERROR -> {
                showError(message)
            }
        }
    }

    /**
     * Used by both render methods for ERROR. It hides the progress, shows the message in a short
     * toast and logs it at debug level.
     */
    private fun showError(message: String?) {
        progress.hideProgress()
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT)
            .show()
        Timber.d(message)
    }

    /**
     * Lets Int month values be padded inline in the date templates.
     */
    private fun Int.padTwoDigits(): String = padTwoDigits(toString())
    /**
     * Only a single character gets a leading zero, so 7 becomes 07. The values 12, longer strings
     * and an empty string pass through unchanged.
     */
    fun padTwoDigits(value: String): String = when (value.length) {
        1 -> "0$value"
        else -> value
    }

    /**
     * Both styles set the same padding, in pixels, so switching a label between them does not
     * change its size.
     */
    fun setInactiveStyle(view: AppCompatTextView) {
        view.background = null
        view.setTextColor(ContextCompat.getColor(requireContext(), R.color.defaultTextColor))
        view.setPadding(5, 3, 5, 3)

    }

    fun setActiveStyle(view: AppCompatTextView) {
        // The active label gets the report_text_bg drawable and white text. The inactive one drops
        // its background and uses the default text colour.
        view.background = requireContext().getDrawable(R.drawable.report_text_bg)
        view.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        view.setPadding(5, 3, 5, 3)
    }

    fun showDatePicker(view: AppCompatTextView) {
        // The dialog opens on today's date, and maxDate forbids picking any later day.
        val today = Calendar.getInstance()
        val datePickerDialog = DatePickerDialog(
            requireContext(), DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                val date = "$year-${(monthOfYear + 1).padTwoDigits()}-$dayOfMonth"
                // The label uses the same year-month-day form as getFromDate, with an unpadded
                // day, so day 9 of month 3 gives <year>-03-9. monthOfYear is zero-based, hence the
                // +1.
                view.text = date
                // The first pick alone fetches nothing until the other label also holds a date.
                refreshReports()
            }, today.get(Calendar.YEAR),
            today.get(Calendar.MONTH),
            today.get(Calendar.DAY_OF_MONTH)
        )

        datePickerDialog.datePicker.maxDate = today.timeInMillis
        datePickerDialog.show()
    }

    private fun refreshReports() {
        // The picked dates are passed as they are, instead of the computed range. A later period
        // click or onResume fetches with getFromDate and getCurrentMonth again.
        if (!report_from_tv.text.isNullOrEmpty() && !report_to_tv.text.isNullOrEmpty()) {
            val from = report_from_tv.text.toString()
            val to = report_to_tv.text.toString()
            if (reportType == ReportType.BRAND)
                obnovelViewModel.fetchBrandReport(from, to)
            else
                obnovelViewModel.fetchModelReport(from, to)
        }
    }
}
