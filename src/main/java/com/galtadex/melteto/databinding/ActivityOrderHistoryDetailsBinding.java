/*
 * Gives typed access to the views of the order history details layout, so callers do not look each
 * one up by id themselves. Callers get an instance from inflate, which inflates the layout and
 * hands its root to bind, or from bind directly on a tree that is already inflated. bind looks up
 * each required child by id, in the same order the fields are declared, and stops at the first one
 * it cannot find, throwing an exception that names that id. The toolbar is not kept as a plain
 * view: its view is wrapped by ToolbarLayoutBackBinding.bind, so its own children are reached
 * through a nested binding. Every field is final and set once in the private constructor, so an
 * instance always refers to the tree it was bound to.
 */
package com.galtadex.melteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtadex.melteto.R;

public final class ActivityOrderHistoryDetailsBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind casts the view it is given to LinearLayout
   * only after every child lookup succeeds, so a root of another type fails there with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addProductOrderButton;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final LinearLayout collectingFeesLayout;

  @NonNull
  public final LinearLayout couponValueLayout;

  @NonNull
  public final TextView couponValueTextView;

  @NonNull
  public final LinearLayout deliveryFeeTitleLayout;

  @NonNull
  public final TextView deliveryFeeTitleTextView;

  @NonNull
  public final LinearLayout deliveryStateLayout;

  @NonNull
  public final TextView deliveryTariffTextView;

  @NonNull
  public final TextView deliveryTimeTextView;

  @NonNull
  public final TextView isStoreActiveText;

  @NonNull
  public final TextView memberShipIdTextView;

  @NonNull
  public final TextView memberShipIdTitle;

  @NonNull
  public final TextView orderCanceledTextView;

  @NonNull
  public final TextView orderCollectingTextView;

  @NonNull
  public final TextView orderDeliveredTextView;

  @NonNull
  public final TextView orderDeliveringTextView;

  /**
   * Unlike the other fields, this one is found through the snake_case resource id
   * order_detaisl_transaction_recycler_view, so renaming the field does not change which view it
   * binds.
   */
  @NonNull
  public final RecyclerView orderDetaislTransactionRecyclerView;

  @NonNull
  public final TextView orderNumbertextView;

  @NonNull
  public final TextView orderReceivedTextView;

  @NonNull
  public final RecyclerView orderRecyclerView;

  @NonNull
  public final LinearLayout ordersListLayout;

  @NonNull
  public final LinearLayout packsValueLayout;

  @NonNull
  public final TextView packsValueTextView;

  @NonNull
  public final TextView phoneTextView;

  @NonNull
  public final TextView phoneTitle;

  @NonNull
  public final Button reorderOrderButton;

  @NonNull
  public final TextView serviceChargeValueTextView;

  @NonNull
  public final TextView subTotalValueTextView;

  @NonNull
  public final LinearLayout taxesLayout;

  @NonNull
  public final LinearLayout tipsValueLayout;

  @NonNull
  public final TextView tipsValueTextView;

  /**
   * Holds a nested binding rather than a view: bind finds the view with id toolbar and passes it
   * to ToolbarLayoutBackBinding.bind, so the toolbar's children are reached through this object.
   */
  @NonNull
  public final ToolbarLayoutBackBinding toolbar;

  @NonNull
  public final TextView totalValueTextView;

  @NonNull
  public final TextView userTextView;

  @NonNull
  public final TextView userTitle;

  private ActivityOrderHistoryDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull Button addProductOrderButton, @NonNull TextView addressTextView,
      @NonNull LinearLayout collectingFeesLayout, @NonNull LinearLayout couponValueLayout,
      @NonNull TextView couponValueTextView, @NonNull LinearLayout deliveryFeeTitleLayout,
      @NonNull TextView deliveryFeeTitleTextView, @NonNull LinearLayout deliveryStateLayout,
      @NonNull TextView deliveryTariffTextView, @NonNull TextView deliveryTimeTextView,
      @NonNull TextView isStoreActiveText, @NonNull TextView memberShipIdTextView,
      @NonNull TextView memberShipIdTitle, @NonNull TextView orderCanceledTextView,
      @NonNull TextView orderCollectingTextView, @NonNull TextView orderDeliveredTextView,
      @NonNull TextView orderDeliveringTextView,
      @NonNull RecyclerView orderDetaislTransactionRecyclerView,
      @NonNull TextView orderNumbertextView, @NonNull TextView orderReceivedTextView,
      @NonNull RecyclerView orderRecyclerView, @NonNull LinearLayout ordersListLayout,
      @NonNull LinearLayout packsValueLayout, @NonNull TextView packsValueTextView,
      @NonNull TextView phoneTextView, @NonNull TextView phoneTitle,
      @NonNull Button reorderOrderButton, @NonNull TextView serviceChargeValueTextView,
      @NonNull TextView subTotalValueTextView, @NonNull LinearLayout taxesLayout,
      @NonNull LinearLayout tipsValueLayout, @NonNull TextView tipsValueTextView,
      @NonNull ToolbarLayoutBackBinding toolbar, @NonNull TextView totalValueTextView,
      @NonNull TextView userTextView, @NonNull TextView userTitle) {
    this.rootView = rootView;
    this.addProductOrderButton = addProductOrderButton;
    this.addressTextView = addressTextView;
    this.collectingFeesLayout = collectingFeesLayout;
    this.couponValueLayout = couponValueLayout;
    this.couponValueTextView = couponValueTextView;
    this.deliveryFeeTitleLayout = deliveryFeeTitleLayout;
    this.deliveryFeeTitleTextView = deliveryFeeTitleTextView;
    this.deliveryStateLayout = deliveryStateLayout;
    this.deliveryTariffTextView = deliveryTariffTextView;
    this.deliveryTimeTextView = deliveryTimeTextView;
    this.isStoreActiveText = isStoreActiveText;
    this.memberShipIdTextView = memberShipIdTextView;
    this.memberShipIdTitle = memberShipIdTitle;
    this.orderCanceledTextView = orderCanceledTextView;
    this.orderCollectingTextView = orderCollectingTextView;
    this.orderDeliveredTextView = orderDeliveredTextView;
    this.orderDeliveringTextView = orderDeliveringTextView;
    this.orderDetaislTransactionRecyclerView = orderDetaislTransactionRecyclerView;
    this.orderNumbertextView = orderNumbertextView;
    this.orderReceivedTextView = orderReceivedTextView;
    this.orderRecyclerView = orderRecyclerView;
    this.ordersListLayout = ordersListLayout;
    this.packsValueLayout = packsValueLayout;
    this.packsValueTextView = packsValueTextView;
    this.phoneTextView = phoneTextView;
    this.phoneTitle = phoneTitle;
    this.reorderOrderButton = reorderOrderButton;
    this.serviceChargeValueTextView = serviceChargeValueTextView;
    this.subTotalValueTextView = subTotalValueTextView;
    this.taxesLayout = taxesLayout;
    this.tipsValueLayout = tipsValueLayout;
    this.tipsValueTextView = tipsValueTextView;
    this.toolbar = toolbar;
    this.totalValueTextView = totalValueTextView;
    this.userTextView = userTextView;
    this.userTitle = userTitle;
  }

  /**
   * Returns the view bind received, typed as LinearLayout; the cast in bind guarantees that type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given layout params from a
   * container. The caller must add it to the screen, for example as an activity's content view.
   */
  @NonNull
  public static ActivityOrderHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed here is always false, so inflate returns the layout's own root rather
    // than the parent. A non-null parent still supplies layout params, and attaching is done by
    // hand just below.
    View root = inflater.inflate(R.layout.activity_order_history_details, parent, false);
    // With attachToParent true and parent null, the addView call throws NullPointerException, so
    // the one-argument overload passes false along with its null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The tree is fully built before bind runs, so a layout missing any required id fails here,
    // right after inflation.
    return bind(root);
  }

  @NonNull
  public static ActivityOrderHistoryDetailsBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, once control leaves the labeled block, it still holds
    // the id that could not be found for the error message.
    int id;
    // Any failed lookup breaks out of this block, skipping the constructor call. Success returns
    // from inside the block, so the code after it runs only when a view is missing.
    missingId: {
      id = R.id.addProductOrderButton;
      // findChildViewById searches the tree under rootView, and its generic result is cast to the
      // declared type when assigned. A view with this id but a different class therefore fails
      // with ClassCastException instead of the missing-view error.
      Button addProductOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (addProductOrderButton == null) {
        break missingId;
      }

      id = R.id.addressTextView;
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.collectingFeesLayout;
      LinearLayout collectingFeesLayout = ViewBindings.findChildViewById(rootView, id);
      if (collectingFeesLayout == null) {
        break missingId;
      }

      id = R.id.couponValueLayout;
      LinearLayout couponValueLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponValueLayout == null) {
        break missingId;
      }

      id = R.id.couponValueTextView;
      TextView couponValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (couponValueTextView == null) {
        break missingId;
      }

      id = R.id.deliveryFeeTitleLayout;
      LinearLayout deliveryFeeTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (deliveryFeeTitleLayout == null) {
        break missingId;
      }

      id = R.id.deliveryFeeTitleTextView;
      TextView deliveryFeeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryFeeTitleTextView == null) {
        break missingId;
      }

      id = R.id.deliveryStateLayout;
      LinearLayout deliveryStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (deliveryStateLayout == null) {
        break missingId;
      }

      id = R.id.deliveryTariffTextView;
      TextView deliveryTariffTextView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryTariffTextView == null) {
        break missingId;
      }

      id = R.id.deliveryTimeTextView;
      TextView deliveryTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryTimeTextView == null) {
        break missingId;
      }

      id = R.id.isStoreActiveText;
      TextView isStoreActiveText = ViewBindings.findChildViewById(rootView, id);
      if (isStoreActiveText == null) {
        break missingId;
      }

      id = R.id.memberShipIdTextView;
      TextView memberShipIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (memberShipIdTextView == null) {
        break missingId;
      }

      id = R.id.memberShipIdTitle;
      TextView memberShipIdTitle = ViewBindings.findChildViewById(rootView, id);
      if (memberShipIdTitle == null) {
        break missingId;
      }

      id = R.id.orderCanceledTextView;
      TextView orderCanceledTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderCanceledTextView == null) {
        break missingId;
      }

      id = R.id.orderCollectingTextView;
      TextView orderCollectingTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderCollectingTextView == null) {
        break missingId;
      }

      id = R.id.orderDeliveredTextView;
      TextView orderDeliveredTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderDeliveredTextView == null) {
        break missingId;
      }

      id = R.id.orderDeliveringTextView;
      TextView orderDeliveringTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderDeliveringTextView == null) {
        break missingId;
      }

      // This resource id is snake_case while the field is camelCase; the id name is what the
      // layout must declare.
      id = R.id.order_detaisl_transaction_recycler_view;
      RecyclerView orderDetaislTransactionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (orderDetaislTransactionRecyclerView == null) {
        break missingId;
      }

      id = R.id.orderNumbertextView;
      TextView orderNumbertextView = ViewBindings.findChildViewById(rootView, id);
      if (orderNumbertextView == null) {
        break missingId;
      }

      id = R.id.orderReceivedTextView;
      TextView orderReceivedTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderReceivedTextView == null) {
        break missingId;
      }

      id = R.id.orderRecyclerView;
      RecyclerView orderRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (orderRecyclerView == null) {
        break missingId;
      }

      id = R.id.ordersListLayout;
      LinearLayout ordersListLayout = ViewBindings.findChildViewById(rootView, id);
      if (ordersListLayout == null) {
        break missingId;
      }

      id = R.id.packsValueLayout;
      LinearLayout packsValueLayout = ViewBindings.findChildViewById(rootView, id);
      if (packsValueLayout == null) {
        break missingId;
      }

      id = R.id.packsValueTextView;
      TextView packsValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (packsValueTextView == null) {
        break missingId;
      }

      id = R.id.phoneTextView;
      TextView phoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextView == null) {
        break missingId;
      }

      id = R.id.phoneTitle;
      TextView phoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (phoneTitle == null) {
        break missingId;
      }

      id = R.id.reorderOrderButton;
      Button reorderOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (reorderOrderButton == null) {
        break missingId;
      }

      id = R.id.serviceChargeValueTextView;
      TextView serviceChargeValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (serviceChargeValueTextView == null) {
        break missingId;
      }

      id = R.id.subTotalValueTextView;
      TextView subTotalValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTotalValueTextView == null) {
        break missingId;
      }

      id = R.id.taxesLayout;
      LinearLayout taxesLayout = ViewBindings.findChildViewById(rootView, id);
      if (taxesLayout == null) {
        break missingId;
      }

      id = R.id.tipsValueLayout;
      LinearLayout tipsValueLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipsValueLayout == null) {
        break missingId;
      }

      id = R.id.tipsValueTextView;
      TextView tipsValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (tipsValueTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because only the nested binding below needs its concrete type.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested bind checks the toolbar's own required children, and any exception it throws
      // propagates out of this method without the message built below.
      ToolbarLayoutBackBinding binding_toolbar = ToolbarLayoutBackBinding.bind(toolbar);

      id = R.id.totalValueTextView;
      TextView totalValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalValueTextView == null) {
        break missingId;
      }

      id = R.id.userTextView;
      TextView userTextView = ViewBindings.findChildViewById(rootView, id);
      if (userTextView == null) {
        break missingId;
      }

      id = R.id.userTitle;
      TextView userTitle = ViewBindings.findChildViewById(rootView, id);
      if (userTitle == null) {
        break missingId;
      }

      // All required views were found by this point; the cast of rootView is the last check, and
      // it fails only if the layout's root is not a LinearLayout.
      return new ActivityOrderHistoryDetailsBinding((LinearLayout) rootView, addProductOrderButton,
          addressTextView, collectingFeesLayout, couponValueLayout, couponValueTextView,
          deliveryFeeTitleLayout, deliveryFeeTitleTextView, deliveryStateLayout,
          deliveryTariffTextView, deliveryTimeTextView, isStoreActiveText, memberShipIdTextView,
          memberShipIdTitle, orderCanceledTextView, orderCollectingTextView, orderDeliveredTextView,
          orderDeliveringTextView, orderDetaislTransactionRecyclerView, orderNumbertextView,
          orderReceivedTextView, orderRecyclerView, ordersListLayout, packsValueLayout,
          packsValueTextView, phoneTextView, phoneTitle, reorderOrderButton,
          serviceChargeValueTextView, subTotalValueTextView, taxesLayout, tipsValueLayout,
          tipsValueTextView, binding_toolbar, totalValueTextView, userTextView, userTitle);
    }
    // Resolving the name rather than printing the int gives a readable message. For example, a
    // missing userTitle reports "com.galtadex.melteto:id/userTitle".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported because the lookups stop there. After that id is
    // fixed, the next bind may report another one further down the list.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
