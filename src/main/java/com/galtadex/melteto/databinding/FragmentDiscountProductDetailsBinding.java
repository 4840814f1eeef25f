/*
 * Binds fragment_discount_product_details, whose root is a StateLayout. bind looks up twelve views
 * by id below that root, from the close button to the title. The root is then exposed twice, as
 * rootView and as stateLayout. If any lookup returns null, bind throws NullPointerException naming
 * the first missing id, so a binding is built only when every view is present.
 */
package com.galtadex.melteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtadex.melteto.R;
import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout;

/**
 * Typed view references for fragment_discount_product_details (the root is the state layout).
 */
public final class FragmentDiscountProductDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to StateLayout, so the layout's root must
   * be one.
   */
  @NonNull
  private final StateLayout rootView;

  /**
   * Holds the same object as rootView and is not found by lookup. Code that uses stateLayout
   * changes the root itself.
   */
  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView discount;

  /**
   * A LinearLayout holding the gift's views. Its children giftImage, giftPrice and giftTitle are
   * found separately from the root, not through this layout.
   */
  @NonNull
  public final LinearLayout gift;

  @NonNull
  public final ImageView giftImage;

  @NonNull
  public final TextView giftPrice;

  @NonNull
  public final TextView giftTitle;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView oldPrice;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView priceUnit;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  /**
   * Private, so only bind calls it, after every lookup has succeeded; that keeps every field
   * non-null.
   */
  private FragmentDiscountProductDetailsBinding(@NonNull StateLayout rootView,
      @NonNull StateLayout stateLayout,
      @NonNull ImageView close,
      @NonNull TextView discount,
      @NonNull LinearLayout gift,
      @NonNull ImageView giftImage,
      @NonNull TextView giftPrice,
      @NonNull TextView giftTitle,
      @NonNull ImageView image,
      @NonNull TextView oldPrice,
      @NonNull TextView price,
      @NonNull TextView priceUnit,
      @NonNull RecyclerView recyclerView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.stateLayout = stateLayout;
    this.close = close;
    this.discount = discount;
    this.gift = gift;
    this.giftImage = giftImage;
    this.giftPrice = giftPrice;
    this.giftTitle = giftTitle;
    this.image = image;
    this.oldPrice = oldPrice;
    this.price = price;
    this.priceUnit = priceUnit;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public StateLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's layout_* attributes are not applied as layout params.
   */
  @NonNull
  public static FragmentDiscountProductDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscountProductDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so that bind receives the StateLayout itself; an attaching inflate would
    // return the parent. addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_discount_product_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscountProductDetailsBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it names the view that was missing. If
    // both gift and old_price are absent, the message names gift, because the lookups stop at the
    // first null.
    missingId: {
      // findChildViewById searches the descendants of the root at any depth, never the root
      // itself. That is why the StateLayout is taken from rootView below instead of by id.
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.discount;
      TextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.gift;
      LinearLayout gift = ViewBindings.findChildViewById(rootView, id);
      if (gift == null) {
        break missingId;
      }

      id = R.id.gift_image;
      ImageView giftImage = ViewBindings.findChildViewById(rootView, id);
      if (giftImage == null) {
        break missingId;
      }

      id = R.id.gift_price;
      TextView giftPrice = ViewBindings.findChildViewById(rootView, id);
      if (giftPrice == null) {
        break missingId;
      }

      id = R.id.gift_title;
      TextView giftTitle = ViewBindings.findChildViewById(rootView, id);
      if (giftTitle == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.old_price;
      TextView oldPrice = ViewBindings.findChildViewById(rootView, id);
      if (oldPrice == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_unit;
      TextView priceUnit = ViewBindings.findChildViewById(rootView, id);
      if (priceUnit == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a StateLayout.
      StateLayout stateLayout = (StateLayout) rootView;
      // The same StateLayout is passed both as the root and as stateLayout.
      return new FragmentDiscountProductDetailsBinding((StateLayout) rootView, stateLayout, close, discount, gift, giftImage, giftPrice, giftTitle, image, oldPrice, price, priceUnit, recyclerView, title);
    }
    // getResourceName gives the package:id/entry name of the failed id. The caller gets the
    // exception below instead of a binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
