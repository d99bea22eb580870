package app.obnovel.adapter;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/** Handles remove serial click action. */
public final class RemoveSerialClickListener implements View.OnClickListener {

  public final SerialNoAdapter adapter;

  /**
   * Forwards the click to the inventory adapter's action listener. It throws if either listener is
   * not set yet.
   */
  @Override
  public final void onClick(View it) {

    SerialNoAdapter.SerialNoListener listener = adapter.listener;
    if (listener != null) {
      // This cast assumes the listener is an InventorySerialListener.
      SerialActionListener serialActionListener = ((InventorySerialListener) listener).inventoryAdapter.listener;
      if (serialActionListener == null) {
        Intrinsics.throwNpe();
        throw null;
      }

      serialActionListener.onRemove();
    } else {
      Intrinsics.throwNpe();
      throw null;
    }
  }

  public RemoveSerialClickListener(SerialNoAdapter adapter) {
    this.adapter = adapter;
  }
}
