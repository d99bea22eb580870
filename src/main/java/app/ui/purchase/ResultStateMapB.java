package app.ui.purchase;

import org.app.batterydukan.utils.Status;

/**
 * Ordinal lookup table used by switches over {@link Status}.
 */
public final class ResultStateMapB {
    /**
     * Indexed by Status ordinal; constants not assigned here keep 0, so a switch over them falls
     * to its default branch.
     */
    public static final int[] $SwitchMap$app$data$Status = new int[Status.values().length];

    static {
        $SwitchMap$app$data$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$app$data$Status[Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$app$data$Status[Status.ERROR.ordinal()] = 3;
    }
}
