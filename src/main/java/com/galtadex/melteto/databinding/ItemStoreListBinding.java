/*
 * Gives typed access to the views of the item_store_list layout: two TextViews, two ImageViews, a
 * FrameLayout, five LinearLayouts and three plain Views under a ConstraintLayout root. Both
 * inflate overloads build the layout and pass its root to bind, which looks up the thirteen
 * children by id in a fixed order and hands them to the private constructor. The root is cast to
 * ConstraintLayout only when the binding is built, after every child has been found. A failed
 * lookup throws a NullPointerException naming the missing view.
 */
package com.galtadex.melteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtadex.melteto.R;

public final class ItemStoreListBinding implements ViewBinding {
  /**
   * The row's top view; it is not looked up, only cast from the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so whatever widget class the layout uses for chips_dot_1 is accepted
   * without a cast failure.
   */
  @NonNull
  public final View chipsDot1;

  @NonNull
  public final View chipsDot2;

  @NonNull
  public final View chipsDot3;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout itemKioskAvailableLayout;

  @NonNull
  public final LinearLayout itemPickupAvailableLayout;

  @NonNull
  public final LinearLayout itemShippingAvailableLayout;

  @NonNull
  public final LinearLayout itemStoreDeliveryAvailableLayout;

  @NonNull
  public final ImageView rightArrowImageView;

  @NonNull
  public final FrameLayout storeListImageFrame;

  @NonNull
  public final LinearLayout storeListTypes;

  @NonNull
  public final TextView titleTextView;

  private ItemStoreListBinding(@NonNull ConstraintLayout rootView, @NonNull View chipsDot1,
      @NonNull View chipsDot2, @NonNull View chipsDot3, @NonNull TextView distanceTextView,
      @NonNull ImageView imageView, @NonNull LinearLayout itemKioskAvailableLayout,
      @NonNull LinearLayout itemPickupAvailableLayout,
      @NonNull LinearLayout itemShippingAvailableLayout,
      @NonNull LinearLayout itemStoreDeliveryAvailableLayout,
      @NonNull ImageView rightArrowImageView, @NonNull FrameLayout storeListImageFrame,
      @NonNull LinearLayout storeListTypes, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.chipsDot1 = chipsDot1;
    this.chipsDot2 = chipsDot2;
    this.chipsDot3 = chipsDot3;
    this.distanceTextView = distanceTextView;
    this.imageView = imageView;
    this.itemKioskAvailableLayout = itemKioskAvailableLayout;
    this.itemPickupAvailableLayout = itemPickupAvailableLayout;
    this.itemShippingAvailableLayout = itemShippingAvailableLayout;
    this.itemStoreDeliveryAvailableLayout = itemStoreDeliveryAvailableLayout;
    this.rightArrowImageView = rightArrowImageView;
    this.storeListImageFrame = storeListImageFrame;
    this.storeListTypes = storeListTypes;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoreListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the row gets no layout params from a container until it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root here. Attaching happens by hand below,
    // so bind still gets the row's own top view.
    View root = inflater.inflate(R.layout.item_store_list, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoreListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // Each lookup first stores its id so that, on a break, id names the absent view; the
      // earliest missing one in this order is reported.
      id = R.id.chips_dot_1;
      // findChildViewById searches below the root, not the root itself, and returns null when no
      // descendant has the id.
      View chipsDot1 = ViewBindings.findChildViewById(rootView, id);
      if (chipsDot1 == null) {
        break missingId;
      }

      id = R.id.chips_dot_2;
      View chipsDot2 = ViewBindings.findChildViewById(rootView, id);
      if (chipsDot2 == null) {
        break missingId;
      }

      id = R.id.chips_dot_3;
      View chipsDot3 = ViewBindings.findChildViewById(rootView, id);
      if (chipsDot3 == null) {
        break missingId;
      }

      // Some ids here are camelCase and others snake_case; each R.id name matches the layout's id
      // exactly as written there.
      id = R.id.distanceTextView;
      // The generic result is cast at this assignment, so a view with this id that is not a
      // TextView throws ClassCastException instead of yielding null.
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.item_kiosk_available_layout;
      LinearLayout itemKioskAvailableLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemKioskAvailableLayout == null) {
        break missingId;
      }

      id = R.id.item_pickup_available_layout;
      LinearLayout itemPickupAvailableLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemPickupAvailableLayout == null) {
        break missingId;
      }

      id = R.id.item_shipping_available_layout;
      LinearLayout itemShippingAvailableLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemShippingAvailableLayout == null) {
        break missingId;
      }

      id = R.id.item_store_delivery_available_layout;
      LinearLayout itemStoreDeliveryAvailableLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemStoreDeliveryAvailableLayout == null) {
        break missingId;
      }

      id = R.id.rightArrowImageView;
      ImageView rightArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightArrowImageView == null) {
        break missingId;
      }

      id = R.id.store_list_image_frame;
      FrameLayout storeListImageFrame = ViewBindings.findChildViewById(rootView, id);
      if (storeListImageFrame == null) {
        break missingId;
      }

      id = R.id.store_list_types;
      LinearLayout storeListTypes = ViewBindings.findChildViewById(rootView, id);
      if (storeListTypes == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast only now, after all thirteen lookups succeed; a non-ConstraintLayout root
      // throws ClassCastException here rather than a missing-view error.
      return new ItemStoreListBinding((ConstraintLayout) rootView, chipsDot1, chipsDot2, chipsDot3,
          distanceTextView, imageView, itemKioskAvailableLayout, itemPickupAvailableLayout,
          itemShippingAvailableLayout, itemStoreDeliveryAvailableLayout, rightArrowImageView,
          storeListImageFrame, storeListTypes, titleTextView);
    }
    // getResourceName expands the numeric id into package:type/entry form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
