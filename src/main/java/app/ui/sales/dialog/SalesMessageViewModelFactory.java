/*
 * Dagger factory that returns a new SalesMessageViewModel on each get. Its shared instance holds
 * no state.
 */
package app.ui.sales.dialog;

public final class SalesMessageViewModelFactory implements dagger.internal.Factory<SalesMessageViewModel> {
  public static final SalesMessageViewModelFactory instance = new SalesMessageViewModelFactory();

  @Override
  public SalesMessageViewModel get() {
    return new SalesMessageViewModel();
  }
}
