/*
 * Maps enum constants to fixed case numbers so a switch can use stable integers instead of raw
 * ordinals. Each table is indexed by a constant's ordinal() and holds 1, 2 or 3.
 */
package app.obnovel;

import org.app.batterydukan.utils.Status;

import org.app.batterydukan.ui.main.obnovel.ObnovelFragment;

// Ordinal lookup tables used when switching over the report period and the loading status.
public final class EnumSwitchMaps {
  /**
   * Sized to every Period constant. Any constant other than DAILY, MONTHLY and WEEKLY keeps 0,
   * which matches no case.
   */
  public static final int[] $SwitchMap$org$app$batterydukan$ui$main$obnovel$ObnovelFragment$Period = new int[ObnovelFragment.Period.values().length];
  public static final int[] $SwitchMap$app$mobile$client$base$Status;
  public static final int[] $SwitchMap$app$mobile$client$base$Status$;

  static {
    $SwitchMap$org$app$batterydukan$ui$main$obnovel$ObnovelFragment$Period[ObnovelFragment.Period.DAILY.ordinal()] = 1;
    $SwitchMap$org$app$batterydukan$ui$main$obnovel$ObnovelFragment$Period[ObnovelFragment.Period.MONTHLY.ordinal()] = 2;
    $SwitchMap$org$app$batterydukan$ui$main$obnovel$ObnovelFragment$Period[ObnovelFragment.Period.WEEKLY.ordinal()] = 3;
    // Both Status tables hold the same mapping: LOADING 1, SUCCESS 2 and ERROR 3.
    $SwitchMap$app$mobile$client$base$Status = new int[Status.values().length];
    $SwitchMap$app$mobile$client$base$Status[Status.LOADING.ordinal()] = 1;
    $SwitchMap$app$mobile$client$base$Status[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$app$mobile$client$base$Status[Status.ERROR.ordinal()] = 3;
    $SwitchMap$app$mobile$client$base$Status$ = new int[Status.values().length];
    $SwitchMap$app$mobile$client$base$Status$[Status.LOADING.ordinal()] = 1;
    $SwitchMap$app$mobile$client$base$Status$[Status.SUCCESS.ordinal()] = 2;
    $SwitchMap$app$mobile$client$base$Status$[Status.ERROR.ordinal()] = 3;
  }
}
