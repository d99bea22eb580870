/*
 * Holds three identical tables filled once when the class loads. Each maps a Status constant's
 * ordinal to a case number: LOADING to 1, SUCCESS to 2 and ERROR to 3.
 */
package app.ui.sales.dialog;

import org.app.batterydukan.utils.Status;

/**
 * Ordinal lookup tables used by switches over {@link Status}.
 */
public final class ResultStateMapC {
    public static final int[] $SwitchMap$app$data$Status = new int[Status.values().length];
    /**
     * Has no initializer here; the static block assigns it, which a static final field allows
     * exactly once.
     */
    public static final int[] $SwitchMap$app$data$Status$;
    public static final int[] $SwitchMap$app$data$Status$$;

    static {
        $SwitchMap$app$data$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$app$data$Status[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$app$data$Status[Status.ERROR.ordinal()] = 3;
        // The table is sized from Status.values(), so every ordinal has a slot. Any constant not
        // listed keeps the default 0.
        $SwitchMap$app$data$Status$ = new int[Status.values().length];
        $SwitchMap$app$data$Status$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$app$data$Status$[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$app$data$Status$[Status.ERROR.ordinal()] = 3;
        $SwitchMap$app$data$Status$$ = new int[Status.values().length];
        $SwitchMap$app$data$Status$$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$app$data$Status$$[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$app$data$Status$$[Status.ERROR.ordinal()] = 3;
    }
}
