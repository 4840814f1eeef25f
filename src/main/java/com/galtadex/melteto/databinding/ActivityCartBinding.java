/*
 * Gives typed, non-null references to the views of activity_cart. Both inflate overloads end in
 * bind. bind finds each required view by id under the root, wraps the tool_bar include in its own
 * binding, and then either builds the object from all of them or throws naming the first id it
 * could not find. Every field is final and set only by the private constructor, so a binding never
 * holds a partial set of views.
 */
package com.galtadex.melteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.RecyclerView;
import com.galtadex.melteto.R;
import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout;

/**
 * Binding for activity_cart. Written by hand in the shape the view-binding generator gives.
 */
public final class ActivityCartBinding implements ViewBinding {
  /**
   * This is the inflated layout itself, returned by getRoot. bind casts whatever view it is given
   * to FrameLayout, so the layout's root must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not a view but the binding of the included toolbar layout, built from the view found with id
   * tool_bar.
   */
  @NonNull
  public final ToolbarLayoutBackBinding toolBar;

  @NonNull
  public final Button cartAddProductButton;

  @NonNull
  public final Button cartDeliveryButton;

  @NonNull
  public final Button cartNewOrderButton;

  @NonNull
  public final FrameLayout cartNewOrderButtonLayout;

  @NonNull
  public final ProgressBar cartNewOrderButtonLoading;

  @NonNull
  public final Button cartPickupButton;

  @NonNull
  public final RecyclerView cartRecyclerView;

  @NonNull
  public final Button cartShippingButton;

  @NonNull
  public final TextView deliveryRestricted;

  @NonNull
  public final TextView groupPriceTextView;

  @NonNull
  public final TextView groupTitleTextView;

  @NonNull
  public final TextView isStoreActiveText;

  @NonNull
  public final LinearLayout layoutCartStoreData;

  @NonNull
  public final ProgressBar pageLoading;

  @NonNull
  public final Button startShoppingButton;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final LinearLayout suggestedTitleLayout;

  @NonNull
  public final TextView title;

  /**
   * Private, so only bind calls it, and only after every lookup has returned a view; that is what
   * keeps every public field non-null.
   */
  private ActivityCartBinding(@NonNull FrameLayout rootView, @NonNull ToolbarLayoutBackBinding toolBar, @NonNull Button cartAddProductButton, @NonNull Button cartDeliveryButton, @NonNull Button cartNewOrderButton, @NonNull FrameLayout cartNewOrderButtonLayout, @NonNull ProgressBar cartNewOrderButtonLoading, @NonNull Button cartPickupButton, @NonNull RecyclerView cartRecyclerView, @NonNull Button cartShippingButton, @NonNull TextView deliveryRestricted, @NonNull TextView groupPriceTextView, @NonNull TextView groupTitleTextView, @NonNull TextView isStoreActiveText, @NonNull LinearLayout layoutCartStoreData, @NonNull ProgressBar pageLoading, @NonNull Button startShoppingButton, @NonNull StateLayout stateLayout, @NonNull LinearLayout suggestedTitleLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.toolBar = toolBar;
    this.cartAddProductButton = cartAddProductButton;
    this.cartDeliveryButton = cartDeliveryButton;
    this.cartNewOrderButton = cartNewOrderButton;
    this.cartNewOrderButtonLayout = cartNewOrderButtonLayout;
    this.cartNewOrderButtonLoading = cartNewOrderButtonLoading;
    this.cartPickupButton = cartPickupButton;
    this.cartRecyclerView = cartRecyclerView;
    this.cartShippingButton = cartShippingButton;
    this.deliveryRestricted = deliveryRestricted;
    this.groupPriceTextView = groupPriceTextView;
    this.groupTitleTextView = groupTitleTextView;
    this.isStoreActiveText = isStoreActiveText;
    this.layoutCartStoreData = layoutCartStoreData;
    this.pageLoading = pageLoading;
    this.startShoppingButton = startShoppingButton;
    this.stateLayout = stateLayout;
    this.suggestedTitleLayout = suggestedTitleLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout that bind was given, not a copy or a lookup.
    return rootView;
  }

  @NonNull
  public static ActivityCartBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not turned into layout params, and the
    // view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false. Inflating with true would return the parent
    // instead of the layout's root, and bind must run on the root. The parent is still passed so
    // that it can supply layout params.
    View root = inflater.inflate(R.layout.activity_cart, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCartBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so when a lookup fails it still holds the id that was not
    // found.
    int id;
    // A break out of this labelled block skips the return and falls through to the throw below.
    // Finishing the block always returns a binding.
    missingId: {
      id = R.id.tool_bar;
      // Only a plain View is needed here, because it is handed to ToolbarLayoutBackBinding.bind
      // rather than kept as a field of its own.
      View toolBarView = ViewBindings.findChildViewById(rootView, id);
      if (toolBarView == null) {
        break missingId;
      }
      ToolbarLayoutBackBinding toolBar = ToolbarLayoutBackBinding.bind(toolBarView);

      // The lookups run in a fixed order and stop at the first null. If both
      // cart_add_product_button and cart_delivery_button are missing, the message names only
      // cart_add_product_button.
      id = R.id.cart_add_product_button;
      Button cartAddProductButton = ViewBindings.findChildViewById(rootView, id);
      if (cartAddProductButton == null) {
        break missingId;
      }

      id = R.id.cart_delivery_button;
      Button cartDeliveryButton = ViewBindings.findChildViewById(rootView, id);
      if (cartDeliveryButton == null) {
        break missingId;
      }

      id = R.id.cart_new_order_button;
      Button cartNewOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (cartNewOrderButton == null) {
        break missingId;
      }

      id = R.id.cart_new_order_button_layout;
      FrameLayout cartNewOrderButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (cartNewOrderButtonLayout == null) {
        break missingId;
      }

      id = R.id.cart_new_order_button_loading;
      ProgressBar cartNewOrderButtonLoading = ViewBindings.findChildViewById(rootView, id);
      if (cartNewOrderButtonLoading == null) {
        break missingId;
      }

      id = R.id.cart_pickup_button;
      Button cartPickupButton = ViewBindings.findChildViewById(rootView, id);
      if (cartPickupButton == null) {
        break missingId;
      }

      id = R.id.cart_recycler_view;
      // findChildViewById searches the descendants of the root at any depth but never matches the
      // root itself. It returns null if the root is not a ViewGroup.
      RecyclerView cartRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cartRecyclerView == null) {
        break missingId;
      }

      id = R.id.cart_shipping_button;
      Button cartShippingButton = ViewBindings.findChildViewById(rootView, id);
      if (cartShippingButton == null) {
        break missingId;
      }

      id = R.id.delivery_restricted;
      TextView deliveryRestricted = ViewBindings.findChildViewById(rootView, id);
      if (deliveryRestricted == null) {
        break missingId;
      }

      id = R.id.group_price_text_view;
      TextView groupPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (groupPriceTextView == null) {
        break missingId;
      }

      id = R.id.group_title_text_view;
      TextView groupTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (groupTitleTextView == null) {
        break missingId;
      }

      id = R.id.is_store_active_text;
      TextView isStoreActiveText = ViewBindings.findChildViewById(rootView, id);
      if (isStoreActiveText == null) {
        break missingId;
      }

      id = R.id.layout_cart_store_data;
      LinearLayout layoutCartStoreData = ViewBindings.findChildViewById(rootView, id);
      if (layoutCartStoreData == null) {
        break missingId;
      }

      id = R.id.page_loading;
      ProgressBar pageLoading = ViewBindings.findChildViewById(rootView, id);
      if (pageLoading == null) {
        break missingId;
      }

      id = R.id.start_shopping_button;
      Button startShoppingButton = ViewBindings.findChildViewById(rootView, id);
      if (startShoppingButton == null) {
        break missingId;
      }

      id = R.id.state_layout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.suggested_title_layout;
      LinearLayout suggestedTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestedTitleLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after every lookup has returned a view. The cast throws ClassCastException if
      // the layout's root is not a FrameLayout.
      return new ActivityCartBinding((FrameLayout) rootView, toolBar, cartAddProductButton, cartDeliveryButton, cartNewOrderButton, cartNewOrderButtonLayout, cartNewOrderButtonLoading, cartPickupButton, cartRecyclerView, cartShippingButton, deliveryRestricted, groupPriceTextView, groupTitleTextView, isStoreActiveText, layoutCartStoreData, pageLoading, startShoppingButton, stateLayout, suggestedTitleLayout, title);
    }
    // getResourceName turns the numeric id into a name in the form package:id/entry, so the
    // message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path; the caller gets this exception rather than an object
    // with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
