package app.ui.sales.dialog;

/**
 * Each get call builds a new SalesMessageViewModel; the single instance itself holds no state.
 */
public final class SalesMessageViewModelFactory implements j.c.c_2 {
  public static final SalesMessageViewModelFactory instance = new SalesMessageViewModelFactory();

  @Override
  public Object get() {
    return new SalesMessageViewModel();
  }
}
