/*
 * Opens the activity's search dialog when the dialog's model-name field gains focus while empty.
 * It runs the same check as the click listener, but on focus changes.
 */
package app.ui.sales.dialog;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import org.app.batterydukan.R;

import kotlin.jvm.internal.Intrinsics;

import org.app.batterydukan.ui.main.obnovel.sales.AddSalesActivity;

public final class ModelNameFocusListener implements View.OnFocusChangeListener {
    public final Dialog dialog;

    public final AddSalesActivity activity;

    /**
     * The serial argument is accepted but not stored.
     */
    public ModelNameFocusListener(Dialog dialog, AddSalesActivity activity, String serial) {
        super ();
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Focus callbacks fire both when the field gains focus and when it loses it. Only gaining
        // focus can open the search, so leaving an empty field does not reopen it.
        if (hasFocus) {
            AppCompatEditText modelNameText = (AppCompatEditText) dialog.findViewById(R.id.model_name_tv);
            // Throws if the dialog's layout has no view with this id.
            Intrinsics.checkNotNullExpressionValue(modelNameText, "it.model_name_tv");
            CharSequence modelName = modelNameText.getText();
            // Only ask for a model when the field is still empty
            if (modelName == null || modelName.length() == 0) {
                activity.showSearchDialog();
            }
        }
    }
}
