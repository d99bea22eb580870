/*
 * Maps each clickable report control to a fixed index and, on click, changes the owning fragment's
 * state and label styles, opens a date picker or starts an add screen. The handler keeps no state
 * of its own. It writes the fragment's reportType or period and then asks the fragment's view
 * model for a fresh report. The dates for that report come from the fragment's helpers.
 */
package org.app.batterydukan.ui.main.obnovel

import android.content.Intent
import android.view.View
import kotlinx.android.synthetic.main.fragment_obnovel.*
import org.app.batterydukan.ui.main.obnovel.ObnovelFragment.Period
import org.app.batterydukan.ui.main.obnovel.ObnovelFragment.ReportType
import org.app.batterydukan.ui.main.obnovel.purchases.AddPurchaseActivity
import org.app.batterydukan.ui.main.obnovel.sales.AddSalesActivity

// Handles the clicks of the report filters and actions, chosen by action index
class ClickHandler(
    private val action: Int,
    private val fragment: ObnovelFragment
) : View.OnClickListener {
    /**
     * `action` is the index given in ObnovelFragment.onViewCreated. An unknown index does nothing.
     */
    override fun onClick(v: View?) {
        when (action) {
            // Switching to brands keeps the current period. The end argument is only the current
            // year and month from getCurrentMonth.
            0 -> {
                fragment.reportType = ReportType.BRAND
                fragment.obnovelViewModel.fetchBrandReport(fragment.getFromDate(), fragment.getCurrentMonth())
                fragment.setActiveStyle(fragment.brand_tv)
                fragment.setInactiveStyle(fragment.model_tv)
            }
            1 -> {
                // The period is written before the fetch because getFromDate reads it to choose
                // the start date. The report type is left as it is, so the same kind of report is
                // fetched again.
                fragment.period = Period.WEEKLY
                if (fragment.reportType == ReportType.MODEL) {
                    fragment.obnovelViewModel.fetchModelReport(fragment.getFromDate(), fragment.getCurrentMonth())
                } else {
                    fragment.obnovelViewModel.fetchBrandReport(fragment.getFromDate(), fragment.getCurrentMonth())
                }
                // Exactly one period label is styled active, and the other two are reset.
                fragment.setActiveStyle(fragment.weekly_tv)
                fragment.setInactiveStyle(fragment.monthly_tv)
                fragment.setInactiveStyle(fragment.daily_tv)
            }
            2 -> {
                fragment.period = Period.DAILY
                if (fragment.reportType == ReportType.MODEL) {
                    fragment.obnovelViewModel.fetchModelReport(fragment.getFromDate(), fragment.getCurrentMonth())
                } else {
                    fragment.obnovelViewModel.fetchBrandReport(fragment.getFromDate(), fragment.getCurrentMonth())
                }
                fragment.setActiveStyle(fragment.daily_tv)
                fragment.setInactiveStyle(fragment.monthly_tv)
                fragment.setInactiveStyle(fragment.weekly_tv)
            }
            3 -> {
                fragment.period = Period.MONTHLY
                if (fragment.reportType == ReportType.MODEL) {
                    fragment.obnovelViewModel.fetchModelReport(fragment.getFromDate(), fragment.getCurrentMonth())
                } else {
                    fragment.obnovelViewModel.fetchBrandReport(fragment.getFromDate(), fragment.getCurrentMonth())
                }
                fragment.setActiveStyle(fragment.monthly_tv)
                fragment.setInactiveStyle(fragment.weekly_tv)
                fragment.setInactiveStyle(fragment.daily_tv)
            }
            4 -> {
                fragment.reportType = ReportType.MODEL
                fragment.obnovelViewModel.fetchModelReport(fragment.getFromDate(), fragment.getCurrentMonth())
                fragment.setActiveStyle(fragment.model_tv)
                fragment.setInactiveStyle(fragment.brand_tv)
            }
            5 -> {
                // The picker writes the chosen date into this label. It fetches with the picked
                // dates only once both labels have text.
                fragment.showDatePicker(fragment.report_from_tv)
            }
            6 -> {
                fragment.showDatePicker(fragment.report_to_tv)
            }
            7 -> {
                // When the add screen closes, the fragment's onResume fetches the current report
                // again.
                fragment.startActivity(Intent(fragment.requireContext(), AddPurchaseActivity::class.java))
            }
            8 -> {
                fragment.startActivity(Intent(fragment.requireContext(), AddSalesActivity::class.java))
            }
        }
    }
}
