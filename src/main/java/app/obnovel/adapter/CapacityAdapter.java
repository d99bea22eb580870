/*
 * Shows each product's current capacity as a value and a unit in a RecyclerView list. Rows are
 * inflated from capacity_list_item and bound by index into the capacities list. The first row gets
 * a different background from all the others.
 */
package app.obnovel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.app.batterydukan.R;
import org.app.batterydukan.ui.model.CurrentCapacity;
import org.app.batterydukan.ui.model.ProductProperties;

/** Displays list of Capacity. */
public final class CapacityAdapter extends RecyclerView.Adapter {
  public final Context context;

  public final List<ProductProperties> capacities;

  /**
   * The count follows the stored list's size at each call, because the constructor keeps the
   * caller's list itself rather than a copy.
   */
  public int getItemCount() {
    return this.capacities.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
    if (holder == null) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      throw null;
    }

    CapacityViewHolder viewHolder = (CapacityViewHolder) holder;
    CurrentCapacity capacity = capacities.get(index).getCurrentCapacity();
    // The background is set on every bind, not just once, because holders are recycled. For
    // example, a holder first bound at index 0 and later at index 3 switches from capacity_bg to
    // capacity_bg_2.
    if (index == 0) {
      viewHolder.getContainer().setBackground(context.getDrawable(R.drawable.capacity_bg));
    } else {
      viewHolder.getContainer().setBackground(context.getDrawable(R.drawable.capacity_bg_2));
    }
    // When a product has no current capacity, the value and unit texts are left as they were.
    if (capacity != null) {
      viewHolder.capacityValue.setText(capacity.getValue());
      viewHolder.capacityUnit.setText(capacity.getUnit());
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (parent == null) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      throw null;
    }

    return new CapacityViewHolder(
        LayoutInflater.from(context).inflate(R.layout.capacity_list_item, parent, false));
  }

  /**
   * Initialises CapacityAdapter
   * @param context current context
   * @param capacities list of capacities
   */
  public CapacityAdapter(Context context, List<ProductProperties> capacities) {
    // A null argument fails at once through the Kotlin parameter check, so both fields are always
    // non-null.
    if (context == null) {
      Intrinsics.checkNotNullParameter(context, "context");
      throw null;
    }

    if (capacities == null) {
      Intrinsics.checkNotNullParameter(capacities, "capacities");
      throw null;
    }

    this.context = context;
    this.capacities = capacities;
  }
}
