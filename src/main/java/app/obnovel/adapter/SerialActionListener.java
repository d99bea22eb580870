package app.obnovel.adapter;

/** Handle actions on InventorySerialAdapter */
public interface SerialActionListener {
  /**
   * Called when the user asks to scan a serial into the row whose scan button was tapped.
   */
  void onScanSerial();
}
