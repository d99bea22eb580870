package app.obnovel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.app.batterydukan.R;
import org.app.batterydukan.ui.model.BrandReport;
import org.app.batterydukan.ui.model.BrandReports;

/** Displays a list of Brand wise report*/
public final class BrandReportAdapter extends RecyclerView.Adapter {
  public final Context context;

  public final List<BrandReport> reports;

  /**
   * One row per brand report.
   */
  public int getItemCount() {
    return this.reports.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
    if (holder == null) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      throw null;
    }

    StockSummaryViewHolder viewHolder = (StockSummaryViewHolder) holder;
    BrandReport report = reports.get(index);
    // Only the first entry of the brand's report list is shown. An empty list throws
    // IndexOutOfBoundsException.
    BrandReports brandReportList = report.getBrandReports().get(0);
    // A null or empty brand name leaves the text from the recycled row in place.
    if (report.getBrandName() != null && !report.getBrandName().isEmpty()) {
      viewHolder.getStockText().setText(report.getBrandName());
    }
    // Each figure is set only when it is non-null. A null value keeps whatever a recycled holder
    // showed before. For example, a sales count of 5 shows "5 pc".
    if (brandReportList.getSalesCount() != null) {
      viewHolder.getSalesCountText().setText(brandReportList.getSalesCount() + " pc");
    }
    if (brandReportList.getSalesValue() != null) {
      viewHolder.getSalesAmountText().setText("₹ " + brandReportList.getSalesValue());
    }
    if (brandReportList.getPurchaseCount() != null) {
      viewHolder.getPurchaseCountText().setText(brandReportList.getPurchaseCount() + " pc");
    }
    if (brandReportList.getPurchaseValue() != null) {
      viewHolder.getPurchaseAmountText().setText("₹ " + brandReportList.getPurchaseValue());
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (parent == null) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      throw null;
    }

    // Brand and model reports share the report_list_item layout and StockSummaryViewHolder.
    return new StockSummaryViewHolder(
        LayoutInflater.from(context).inflate(R.layout.report_list_item, parent, false));
  }

  /**
   * Initialises BrandReportAdapter
   * @param context current context
   * @param reports list of brand report
   */
  public BrandReportAdapter(Context context, List<BrandReport> reports) {
    if (context == null) {
      Intrinsics.checkNotNullParameter(context, "context");
      throw null;
    }

    if (reports == null) {
      Intrinsics.checkNotNullParameter(reports, "reports");
      throw null;
    }

    this.context = context;
    this.reports = reports;
  }
}
