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
    // Only the first entry of the brand's report list is shown; a brand without entries shows no
    // figures.
    BrandReports brandReportList =
        report.getBrandReports().isEmpty() ? new BrandReports() : report.getBrandReports().get(0);
    // A null or empty brand name leaves the title empty.
    if (report.getBrandName() != null && !report.getBrandName().isEmpty()) {
      viewHolder.getStockText().setText(report.getBrandName());
    } else {
      viewHolder.getStockText().setText("");
    }
    // A null figure leaves its text empty, so a recycled holder keeps nothing it showed before.
    // For example, a sales count of 5 shows "5 pc".
    if (brandReportList.getSalesCount() != null) {
      viewHolder.getSalesCountText().setText(brandReportList.getSalesCount() + " pc");
    } else {
      viewHolder.getSalesCountText().setText("");
    }
    if (brandReportList.getSalesValue() != null) {
      viewHolder.getSalesAmountText().setText("₹ " + brandReportList.getSalesValue());
    } else {
      viewHolder.getSalesAmountText().setText("");
    }
    if (brandReportList.getPurchaseCount() != null) {
      viewHolder.getPurchaseCountText().setText(brandReportList.getPurchaseCount() + " pc");
    } else {
      viewHolder.getPurchaseCountText().setText("");
    }
    if (brandReportList.getPurchaseValue() != null) {
      viewHolder.getPurchaseAmountText().setText("₹ " + brandReportList.getPurchaseValue());
    } else {
      viewHolder.getPurchaseAmountText().setText("");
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
