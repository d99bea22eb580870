/*
 * Looks up the product image, name and capacity views of one item layout once, so callers fill
 * them without repeated lookups. The casts assume each id is that widget type, and a missing id
 * leaves its field null.
 */
package app.obnovel.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import org.app.batterydukan.R;

import kotlin.jvm.internal.Intrinsics;

/** Represents item view of product. */
public final class ProductViewHolder {
  public final AppCompatImageView productImage;

  public final AppCompatTextView productName;

  public final AppCompatTextView productCapacity;

  /**
   * Initialises ProductViewHolder
   * @param view item view
   */
  public ProductViewHolder(View view) {
    if (view == null) {
      Intrinsics.checkNotNullParameter(view, "view");
      throw null;
    }

    this.productImage = (AppCompatImageView)view.findViewById(R.id.product_iv);
    this.productName = (AppCompatTextView)view.findViewById(R.id.product_name_tv);
    this.productCapacity = (AppCompatTextView)view.findViewById(R.id.product_capacity_tv);
    AppCompatTextView productId = (AppCompatTextView)view.findViewById(R.id.product_id_tv);
  }
}
