/*
 * Binds the product_counting_view layout to typed fields. inflate inflates it without attaching,
 * optionally adds it to a parent, and passes the root to bind. bind finds six required children by
 * id, stops at the first absent one and throws a NullPointerException that names it. The root
 * itself must be a CardView and is exposed twice, through getRoot and through cardView, which are
 * the same object.
 */
package io.melteto.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.melteto.product.R;

/**
 * Binding for product_counting_view, the inside of ProductCountingView: the add-to-cart button
 * and the minus / count / plus counter.
 */
public final class ProductCountingViewBinding implements ViewBinding {
  /**
   * Same object as cardView; both come from the view passed to bind.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout addToCartCounterLayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView itemCountTextView;

  @NonNull
  public final LinearLayout layoutAddToCart;

  @NonNull
  public final ImageView minusImageView;

  @NonNull
  public final ImageView plusImageView;

  @NonNull
  public final TextView textAddToCart;

  private ProductCountingViewBinding(@NonNull CardView rootView, @NonNull LinearLayout addToCartCounterLayout, @NonNull CardView cardView, @NonNull TextView itemCountTextView, @NonNull LinearLayout layoutAddToCart, @NonNull ImageView minusImageView, @NonNull ImageView plusImageView, @NonNull TextView textAddToCart) {
    this.rootView = rootView;
    this.addToCartCounterLayout = addToCartCounterLayout;
    this.cardView = cardView;
    this.itemCountTextView = itemCountTextView;
    this.layoutAddToCart = layoutAddToCart;
    this.minusImageView = minusImageView;
    this.plusImageView = plusImageView;
    this.textAddToCart = textAddToCart;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductCountingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductCountingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's root, which bind expects. A given
    // parent still supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.product_counting_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductCountingViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A layout with all six children returns from inside the block, so the lines after it run only
    // when a view is missing.
    missingId: {
      id = R.id.add_to_cart_counter_layout;
      LinearLayout addToCartCounterLayout = ViewBindings.findChildViewById(rootView, id);
      if (addToCartCounterLayout == null) {
        break missingId;
      }

      // There is no lookup for the card: the root itself is the card view, so this field can never
      // be missing. The cast fails with ClassCastException if the layout's root is of another
      // type.
      CardView cardView = (CardView) rootView;

      id = R.id.item_count_text_view;
      TextView itemCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemCountTextView == null) {
        break missingId;
      }

      id = R.id.layout_add_to_cart;
      LinearLayout layoutAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddToCart == null) {
        break missingId;
      }

      id = R.id.minus_image_view;
      ImageView minusImageView = ViewBindings.findChildViewById(rootView, id);
      if (minusImageView == null) {
        break missingId;
      }

      id = R.id.plus_image_view;
      ImageView plusImageView = ViewBindings.findChildViewById(rootView, id);
      if (plusImageView == null) {
        break missingId;
      }

      id = R.id.text_add_to_cart;
      TextView textAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (textAddToCart == null) {
        break missingId;
      }

      return new ProductCountingViewBinding((CardView) rootView, addToCartCounterLayout, cardView, itemCountTextView, layoutAddToCart, minusImageView, plusImageView, textAddToCart);
    }
    // getResourceName turns the numeric id into its package:type/name form, so a missing minus
    // button is reported by a name ending in id/minus_image_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
