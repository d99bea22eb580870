package app.obnovel.adapter;

/** Handle actions on InventorySerialAdapter */
public interface SerialActionListener {
  /**
   * Called when the user asks to remove a serial entry.
   */
  void onRemove();
}
