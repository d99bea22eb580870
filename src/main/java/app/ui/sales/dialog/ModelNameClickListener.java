/*
 * Opens the activity's search dialog when the model-name field in the given dialog is tapped while
 * it is empty. Once the field holds text, a tap does nothing.
 */
package app.ui.sales.dialog;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import org.app.batterydukan.R;

import kotlin.jvm.internal.Intrinsics;

import org.app.batterydukan.ui.main.obnovel.sales.AddSalesActivity;

public final class ModelNameClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public final AddSalesActivity activity;

    /**
     * The serial argument is accepted but not stored.
     */
    public ModelNameClickListener(Dialog dialog, AddSalesActivity activity, String serial) {
        super ();
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppCompatEditText modelNameText = (AppCompatEditText) dialog.findViewById(R.id.model_name_tv);
        // The Kotlin check throws if the dialog's layout has no view with this id, so a wrong
        // layout fails here rather than at getText.
        Intrinsics.checkNotNullExpressionValue(modelNameText, "it.model_name_tv");
        CharSequence modelName = modelNameText.getText();
        // Only ask for a model when the field is still empty
        if (modelName == null || modelName.length() == 0) {
            activity.showSearchDialog();
        }
    }
}
