package app.obnovel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.app.batterydukan.R;
import org.app.batterydukan.ui.model.ModelReport;
import org.app.batterydukan.ui.model.ModelReports;

/** Displays a list of Model wise report*/
public final class ModelReportAdapter extends RecyclerView.Adapter {
  public final Context context;

  public final List<ModelReport> reports;

  /**
   * One row per model report.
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
    ModelReport report = reports.get(index);
    // Only the first model report entry is shown; a report without entries shows no figures.
    ModelReports modelReportList =
        report.getModelReports().isEmpty() ? new ModelReports() : report.getModelReports().get(0);
    // The row title is the model's name. A null or empty name leaves the title empty.
    if (report.getPrimaryName() != null && !report.getPrimaryName().isEmpty()) {
      viewHolder.getStockText().setText(report.getPrimaryName());
    } else {
      viewHolder.getStockText().setText("");
    }
    // A null figure leaves its text empty, so a recycled holder keeps no value from another row.
    // For example, a value of 1200 shows "₹ 1200".
    if (modelReportList.getSalesCount() != null) {
      viewHolder.getSalesCountText().setText(modelReportList.getSalesCount() + " pc");
    } else {
      viewHolder.getSalesCountText().setText("");
    }
    if (modelReportList.getSalesValue() != null) {
      viewHolder.getSalesAmountText().setText("₹ " + modelReportList.getSalesValue());
    } else {
      viewHolder.getSalesAmountText().setText("");
    }
    if (modelReportList.getPurchaseCount() != null) {
      viewHolder.getPurchaseCountText().setText(modelReportList.getPurchaseCount() + " pc");
    } else {
      viewHolder.getPurchaseCountText().setText("");
    }
    if (modelReportList.getPurchaseValue() != null) {
      viewHolder.getPurchaseAmountText().setText("₹ " + modelReportList.getPurchaseValue());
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

    // Uses the same layout and holder as BrandReportAdapter.
    return new StockSummaryViewHolder(
        LayoutInflater.from(context).inflate(R.layout.report_list_item, parent, false));
  }

  /**
   * Initialises ModelReportAdapter
   * @param context current context
   * @param reports list of model reports
   */
  public ModelReportAdapter(Context context, List<ModelReport> reports) {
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
