/*
 * Links one row's SerialNoAdapter to the InventorySerialAdapter and to that row's model, so scan
 * clicks and typed serials reach them.
 */
package app.obnovel.adapter;

import org.app.batterydukan.ui.model.InventoryModel;

/** Handles actions on SerialAdapter. */
public final class InventorySerialListener implements SerialNoAdapter.SerialNoListener {

  public final InventoryModel model;

  public final InventorySerialAdapter inventoryAdapter;

  public InventorySerialListener(InventorySerialAdapter inventoryAdapter, InventoryModel model) {
    this.inventoryAdapter = inventoryAdapter;
    this.model = model;
  }
}
