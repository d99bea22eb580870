/*
 * Lists inventory items, each row showing the item's name above a nested SerialNoAdapter list of
 * serial entries. Binding builds the entries, pads the model's serialNos with blanks up to its
 * amount, and attaches an InventorySerialListener tying the nested adapter to the model. Scan
 * clicks and typed serials reach back through that listener. splitBySerialNo then turns the models
 * into one model per serial number.
 */
package app.obnovel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.app.batterydukan.R;
import org.app.batterydukan.ui.model.InventoryModel;

/** Displays list of inventory items. */
public final class InventorySerialAdapter extends RecyclerView.Adapter {
  public final Context context;

  public final List<InventoryModel> inventoryModels;

  /**
   * Points to the nested adapter of the last bound row. A scan button repoints it at its own row's
   * adapter before onScanSerial runs.
   */
  public SerialNoAdapter serialAdapter;

  /**
   * Must be set before any scan button is tapped, because the scan click handler throws when it is
   * null.
   */
  public SerialActionListener listener;

  public int getItemCount() {
    return this.inventoryModels.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
    if (holder == null) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      throw null;
    }

    // The holder must be an InventorySerialViewHolder.
    InventorySerialViewHolder viewHolder = (InventorySerialViewHolder) holder;
    InventoryModel data = inventoryModels.get(index);
    viewHolder.inventoryName.setText(data.getPrimaryName());
    // The nested list always gets at least one entry. For example, serialNos ["A","B"] gives both.
    // Empty serialNos with serialNo "X" gives ["X"]. If both are empty, it gives [""].
    List<String> serialNos = new ArrayList<String>();
    if (data.getSerialNos() != null && !data.getSerialNos().isEmpty()) {
      serialNos.addAll(data.getSerialNos());
    } else {
      CharSequence currentSerialNo = data.getSerialNo();
      if (currentSerialNo == null || currentSerialNo.length() == 0) {
        serialNos.add("");
      } else {
        String serialNo = data.getSerialNo();
        if (serialNo == null) {
          Intrinsics.throwNpe();
          throw null;
        }

        serialNos.add(serialNo);
      }
    }

    // Each bind replaces the serialAdapter field, so it points to the adapter of the last bound row
    // until a scan button points it at its own row's adapter.
    this.serialAdapter = new SerialNoAdapter(context, data.getAmount(), serialNos);
    viewHolder.serialList.setAdapter(this.serialAdapter);
    // Adds one blank serial entry per unit when no serial numbers are known yet
    fillSerialNos: {
      // Pads the model's own list, not the separate list just passed to the nested adapter. For
      // example, amount 3 adds " " three times: remaining goes 3, 2, 1, and the loop breaks at 0.
      // Later binds of this model find a non-empty list and show these blanks without padding
      // again. The loop only ends through the break, since decrementing never makes remaining
      // null.
      if (data.getSerialNos().isEmpty() && data.getAmount() != null) {
        for (Integer remaining = data.getAmount(); remaining != null; remaining = remaining.intValue() - 1) {
          if (remaining.intValue() == 0) {
            break fillSerialNos;
          }

          data.getSerialNos().add(" ");
        }

        Intrinsics.throwNpe();
        throw null;
      }
    }

    SerialNoAdapter adapter = this.serialAdapter;
    if (adapter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("serialAdapter");
      throw null;
    }

    // Gives the nested adapter this outer adapter and the row's model. The serial text watchers
    // write typed serials into that model.
    adapter.listener = new InventorySerialListener(this, data);
  }

  /** Returns the models with one entry per serial number. */
  public final List<InventoryModel> splitBySerialNo() {
    // Starts from every model. For each serial number, it builds a copy with that serialNo and an
    // empty serialNos list. Copies not already present, as judged by InventoryModel's equals, are
    // appended. The original is removed once any of its copies was added. For example, a model
    // with serialNos ["S1","S2"] becomes two copies. A model with empty serialNos stays as it is.
    List<InventoryModel> splittedList = new ArrayList<InventoryModel>();
    splittedList.addAll(inventoryModels);
    for (InventoryModel inventoryModel : inventoryModels) {
      boolean shouldAdd = false;
      for (String it : inventoryModel.getSerialNos()) {
        InventoryModel model = new InventoryModel(inventoryModel.getActivationDate(),
            inventoryModel.getCriteriaType(), inventoryModel.getPriceMop(), inventoryModel.getPriceMrp(),
            inventoryModel.getPrimaryName(), inventoryModel.getProductBrand(),
            inventoryModel.getProductBrandId(), inventoryModel.getProductCapacity(),
            inventoryModel.getProductCategory(), inventoryModel.getProductCategoryId(),
            inventoryModel.getProductId(), inventoryModel.getProductImg(),
            inventoryModel.getProductSegment(), inventoryModel.getProductSegmentId(),
            inventoryModel.getPurchasePrice(), inventoryModel.getSecondaryName(),
            inventoryModel.getSellPrice(), inventoryModel.getSellinDate(), inventoryModel.getSelloutDate(),
            inventoryModel.getSerialNo(), inventoryModel.getUserId(), inventoryModel.getUserInventoryId(),
            inventoryModel.getProductCapacityUnit(), inventoryModel.isEdit(), null,
            new ArrayList<String>());
        model.setSerialNo(it);
        if (!inventoryModels.contains(model)) {
          splittedList.add(model);
          shouldAdd = true;
        }
      }

      if (shouldAdd) {
        splittedList.remove(inventoryModel);
      }
    }

    return splittedList;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (parent == null) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      throw null;
    }

    return new InventorySerialViewHolder(
        LayoutInflater.from(context).inflate(R.layout.serial_list_item, parent, false));
  }

  /**
   * Initialises InventorySerialAdapter
   * @param context current context
   * @param inventoryModels list of inventory models
   */
  public InventorySerialAdapter(Context context, List<InventoryModel> inventoryModels) {
    if (context == null) {
      Intrinsics.checkNotNullParameter(context, "context");
      throw null;
    }

    if (inventoryModels == null) {
      Intrinsics.checkNotNullParameter(inventoryModels, "inventoryModels");
      throw null;
    }

    this.context = context;
    this.inventoryModels = inventoryModels;
  }
}
