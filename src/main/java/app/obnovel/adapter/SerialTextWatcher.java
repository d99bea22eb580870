/*
 * Copies non-empty text typed into one serial entry back into the model reached through the
 * adapter's listener. When the adapter has an amount, the text goes into the model's serialNos at
 * this entry's position. Otherwise it replaces the model's single serialNo.
 */
package app.obnovel.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.internal.Intrinsics;

public final class SerialTextWatcher implements TextWatcher {
  /**
   * Index into the model's serialNos. set() throws unless the list already has this many entries,
   * which depends on the padding done when the row is bound.
   */
  public final int position;

  public final SerialNoAdapter adapter;

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (s != null) {
      // Clearing the field changes nothing, so the model keeps the last non-empty value.
      if (s.length() > 0) {
        if (adapter.amount != null) {
          SerialNoAdapter.SerialNoListener listener = adapter.listener;
          // The listener is attached when the outer row is bound. Typing before that throws.
          if (listener == null) {
            Intrinsics.throwNpe();
            throw null;
          }

          String serialNo = s.toString();
          InventorySerialListener inventoryListener = ((InventorySerialListener) listener);
          if (serialNo == null) {
            Intrinsics.checkNotNullParameter(serialNo, "serialNo");
            throw null;
          }

          inventoryListener.model.getSerialNos().set(position, serialNo);
        } else {
          SerialNoAdapter.SerialNoListener listener = adapter.listener;
          if (listener == null) {
            Intrinsics.throwNpe();
            throw null;
          }

          String serialNo = s.toString();
          InventorySerialListener inventoryListener = ((InventorySerialListener) listener);
          if (serialNo == null) {
            Intrinsics.checkNotNullParameter(serialNo, "serialNo");
            throw null;
          }

          inventoryListener.model.setSerialNo(serialNo);
        }
      }
    }
  }

  public void afterTextChanged(Editable s) {

  }

  public SerialTextWatcher(SerialNoAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }
}
