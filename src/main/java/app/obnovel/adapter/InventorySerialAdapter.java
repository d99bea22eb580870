package app.obnovel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import org.app.batterydukan.R;
import org.app.batterydukan.ui.model.InventoryModel;

/** Displays list of inventory items. */
public final class InventorySerialAdapter extends RecyclerView.Adapter {
  public final Context context;

  public final List<InventoryModel> inventoryModels;

  public SerialNoAdapter serialAdapter;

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
    // This list is a copy, so later additions to the model's serial list do not reach this
    // SerialNoAdapter.
    List<String> serialNos = new ArrayList<String>();
    // With no serial list, the single serialNo is used. If that is also missing, one blank entry
    // is added so the list always shows at least one field.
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
      // Here getSerialNos() must be non-null. The loop only leaves through the break, because the
      // counter never becomes null. For example, an amount of 3 appends three " " entries, so
      // SerialTextWatcher can later set indexes 0 to 2.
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

    // The listener is attached after setAdapter, so the row's text watchers must read
    // adapter.listener when they fire.
    adapter.listener = new InventorySerialListener(this, data);
  }

  /** Returns the models with one entry per serial number. */
  public final List<InventoryModel> splitBySerialNo() {
    // Starts from every model and adds one copy per serial number, each with an empty serial list
    // and a null field in the 25th constructor slot.
    List<InventoryModel> splittedList = new ArrayList<InventoryModel>();
    splittedList.addAll(inventoryModels);
    for (InventoryModel inventoryModel : inventoryModels) {
      boolean shouldAdd = false;
      Iterable<String> list = inventoryModel.getSerialNos();
      Collection<Unit> collection = new ArrayList<Unit>(list instanceof Collection ? ((Collection<?>) list).size() : 10);
      for (String it : list) {
        String activation_date = inventoryModel.getActivationDate();
        String criteria_type = inventoryModel.getCriteriaType();
        String price_mop = inventoryModel.getPriceMop();
        String price_mrp = inventoryModel.getPriceMrp();
        String primary_name = inventoryModel.getPrimaryName();
        String product_brand = inventoryModel.getProductBrand();
        String product_brand_id = inventoryModel.getProductBrandId();
        String product_capacity = inventoryModel.getProductCapacity();
        String product_category = inventoryModel.getProductCategory();
        String product_category_id = inventoryModel.getProductCategoryId();
        String product_id = inventoryModel.getProductId();
        String product_img = inventoryModel.getProductImg();
        String product_segment = inventoryModel.getProductSegment();
        String product_segment_id = inventoryModel.getProductSegmentId();
        String purchase_price = inventoryModel.getPurchasePrice();
        String secondary_name = inventoryModel.getSecondaryName();
        String sell_price = inventoryModel.getSellPrice();
        String sellin_date = inventoryModel.getSellinDate();
        String sellout_date = inventoryModel.getSelloutDate();
        String serial_no = inventoryModel.getSerialNo();
        String user_id = inventoryModel.getUserId();
        String user_inventory_id = inventoryModel.getUserInventoryId();
        String product_capacity_unit = inventoryModel.getProductCapacityUnit();
        Boolean isEdit = inventoryModel.isEdit();
        ArrayList<String> serial_nos = new ArrayList<String>();
        InventoryModel model = new InventoryModel(activation_date, criteria_type, price_mop, price_mrp, primary_name, product_brand, product_brand_id, product_capacity, product_category, product_category_id, product_id, product_img, product_segment, product_segment_id, purchase_price, secondary_name, sell_price, sellin_date, sellout_date, serial_no, user_id, user_inventory_id, product_capacity_unit, isEdit, null, serial_nos);
        model.setSerialNo(it);
        // A copy equal to an existing model is skipped. The original is removed only if at least
        // one copy was added. For example, serials [A, B] give two models, and an empty serial
        // list keeps the original.
        if (!inventoryModels.contains(model)) {
          splittedList.add(model);
          shouldAdd = true;
        }

        collection.add(Unit.INSTANCE);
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
