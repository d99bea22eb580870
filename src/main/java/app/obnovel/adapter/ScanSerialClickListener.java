package app.obnovel.adapter;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/** Handles the scan button of a serial row. */
public final class ScanSerialClickListener implements View.OnClickListener {

  /**
   * This is the serial list this button belongs to; it is set at construction and never changed.
   */
  public final SerialNoAdapter adapter;

  public final SerialViewHolder holder;

  /**
   * Forwards the click to the inventory adapter's action listener, with this row as the one a
   * scanned serial goes into. It throws if either listener is not set yet.
   */
  @Override
  public final void onClick(View it) {

    SerialNoAdapter.SerialNoListener listener = adapter.listener;
    if (listener != null) {
      // This cast assumes the listener is an InventorySerialListener.
      InventorySerialAdapter inventoryAdapter = ((InventorySerialListener) listener).inventoryAdapter;
      // Both assignments happen before onScanSerial, so the handler already sees this row's
      // adapter and holder as the target.
      inventoryAdapter.serialAdapter = adapter;
      adapter.serialHolder = holder;
      SerialActionListener serialActionListener = inventoryAdapter.listener;
      if (serialActionListener == null) {
        Intrinsics.throwNpe();
        throw null;
      }

      serialActionListener.onScanSerial();
    } else {
      Intrinsics.throwNpe();
      throw null;
    }
  }

  public ScanSerialClickListener(SerialNoAdapter adapter, SerialViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }
}
