/*
 * On a save click, copies five dialog fields into the activity's current InventoryModel and tags
 * it as a sell-out entry. It then appends the model to the activity's selectedItems and clears
 * currentModel. After that it updates the item count, shows textView12, empties the activity view
 * model's message and closes the dialog. The listener shares currentModel and selectedItems with
 * the activity, and currentModel must be set before a click on which any field has text.
 */
package app.ui.sales.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import org.app.batterydukan.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.app.batterydukan.ui.main.obnovel.sales.AddSalesActivity;
import org.app.batterydukan.ui.model.InventoryModel;

/**
 * Same save flow as SellOutSaveListener, but finishes by showing the review (showReview) instead
 * of the scan view.
 */
public final class SellOutSaveDismissListener implements View.OnClickListener {
    /**
     * Its views supply the entered values, and it is dismissed after a save.
     */
    public final Dialog dialog;

    /**
     * Owns currentModel, selectedItems and the screen views updated after saving.
     */
    public final AddSalesActivity activity;

    /**
     * The serial argument is accepted but not stored.
     */
    public SellOutSaveDismissListener(Dialog dialog, AddSalesActivity activity, String serial) {
        super ();
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppCompatEditText purchasePriceField = (AppCompatEditText) dialog.findViewById(R.id.purchase_price_tv);
        Intrinsics.checkNotNullExpressionValue(purchasePriceField, "it.purchase_price_tv");
        CharSequence purchasePrice = purchasePriceField.getText();
        // Nothing is saved only when every field is empty
        if (purchasePrice == null || purchasePrice.length() == 0) {
            AppCompatTextView sellOutDateView = (AppCompatTextView) dialog.findViewById(R.id.sell_out_date_tv);
            Intrinsics.checkNotNullExpressionValue(sellOutDateView, "it.sell_out_date_tv");
            CharSequence sellOutDate = sellOutDateView.getText();
            if (sellOutDate == null || sellOutDate.length() == 0) {
                AppCompatTextView purchaseDateView = (AppCompatTextView) dialog.findViewById(R.id.purchase_date_tv);
                Intrinsics.checkNotNullExpressionValue(purchaseDateView, "it.purchase_date_tv");
                CharSequence purchaseDate = purchaseDateView.getText();
                if (purchaseDate == null || purchaseDate.length() == 0) {
                    AppCompatEditText sellPriceText = (AppCompatEditText) dialog.findViewById(R.id.sell_out_price_tv);
                    Intrinsics.checkNotNullExpressionValue(sellPriceText, "it.sell_out_price_tv");
                    CharSequence sellPrice = sellPriceText.getText();
                    if (sellPrice == null || sellPrice.length() == 0) {
                        AppCompatEditText modelNameText = (AppCompatEditText) dialog.findViewById(R.id.model_name_tv);
                        Intrinsics.checkNotNullExpressionValue(modelNameText, "it.model_name_tv");
                        CharSequence modelName = modelNameText.getText();
                        if (modelName == null || modelName.length() == 0) {
                            return;
                        }
                    }
                }
            }
        }
        // Reached when at least one field has text. For example, a purchase price of "500" with
        // the rest blank saves "500" and four empty strings. A null currentModel makes throwNpe
        // throw, which it always does, so the throw null line is never reached.
        InventoryModel model = this.activity.currentModel;
        if (model == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        AppCompatEditText purchasePriceText = (AppCompatEditText) dialog.findViewById(R.id.purchase_price_tv);
        Intrinsics.checkNotNullExpressionValue(purchasePriceText, "it.purchase_price_tv");
        // String.valueOf turns a null Editable into the text "null". The two date views below call
        // toString on getText directly.
        model.setPurchasePrice(String.valueOf(purchasePriceText.getText()));
        // The field is read again before each setter, so every step repeats the null check.
        InventoryModel model1 = this.activity.currentModel;
        if (model1 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        AppCompatTextView sellOutDateView = (AppCompatTextView) dialog.findViewById(R.id.sell_out_date_tv);
        Intrinsics.checkNotNullExpressionValue(sellOutDateView, "it.sell_out_date_tv");
        // The dates are copied as displayed; nothing here parses or checks their format.
        model1.setSelloutDate(sellOutDateView.getText().toString());
        InventoryModel model2 = this.activity.currentModel;
        if (model2 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        AppCompatTextView purchaseDateView = (AppCompatTextView) dialog.findViewById(R.id.purchase_date_tv);
        Intrinsics.checkNotNullExpressionValue(purchaseDateView, "it.purchase_date_tv");
        model2.setSellinDate(purchaseDateView.getText().toString());
        InventoryModel model3 = this.activity.currentModel;
        if (model3 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        AppCompatEditText sellPriceText = (AppCompatEditText) dialog.findViewById(R.id.sell_out_price_tv);
        Intrinsics.checkNotNullExpressionValue(sellPriceText, "it.sell_out_price_tv");
        model3.setSellPrice(String.valueOf(sellPriceText.getText()));
        InventoryModel model4 = this.activity.currentModel;
        if (model4 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        AppCompatEditText modelNameText = (AppCompatEditText) dialog.findViewById(R.id.model_name_tv);
        Intrinsics.checkNotNullExpressionValue(modelNameText, "it.model_name_tv");
        model4.setPrimaryName(String.valueOf(modelNameText.getText()));
        InventoryModel model5 = this.activity.currentModel;
        if (model5 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // A fixed criteria value, set after the five copied fields.
        model5.setCriteriaType("SELL_OUT");
        List<InventoryModel> items = this.activity.selectedItems;
        InventoryModel model6 = this.activity.currentModel;
        if (model6 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // The list receives this same object, not a copy.
        items.add(model6);
        // A second save needs a newly set current model. If currentModel is still null, a save
        // that passes the emptiness check throws at the first null check.
        this.activity.currentModel = null;
        TextView itemsAmtView = (AppCompatTextView) this.activity.findViewById(R.id.items_amt);
        Intrinsics.checkNotNullExpressionValue(itemsAmtView, "items_amt");
        // Uses the list size after the add: two earlier items plus this one show "3 Items".
        itemsAmtView.setText(this.activity.selectedItems.size() + " Items");
        TextView textView12View = (AppCompatTextView) this.activity.findViewById(R.id.textView12);
        Intrinsics.checkNotNullExpressionValue(textView12View, "textView12");
        // Made visible on every save and never hidden here.
        textView12View.setVisibility(View.VISIBLE);
        // setValue must run on the main thread, which is where click callbacks arrive.
        this.activity.getAddSalesViewModel().getMessages().setValue("");
        // The dialog is closed before the activity switches to its review.
        dialog.dismiss();
        this.activity.showReview();
    }
}
