/*
 * Binds the store list layout to final typed fields: address and search bars, filter, cart and
 * more buttons, a StateLayout, and a TabLayout with a ViewPager2. inflate builds the tree from
 * R.layout.econo_activity_stores_list and hands its root to bind. bind looks up each required id
 * in a fixed order and either builds the binding or throws, naming the first absent id. This
 * layout has no nested binding, and its root is a ConstraintLayout.
 */
package com.galtadex.melteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.galtadex.melteto.R;
import com.galtadex.melteto.presentation.custom_view.CartView;
import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout;

/**
 * The private constructor means instances come only from inflate or bind, with every public field
 * non-null.
 */
public final class EconoActivityStoresListBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout because bind casts the given view to that class; getRoot returns the
   * same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Several fields are containers (addressLayout, appBar, searchLayout, searchCancelLayout) that
   * are held just like leaf views; bind checks each as a separate required id, whatever their
   * nesting.
   */
  @NonNull
  public final ConstraintLayout addressLayout;

  @NonNull
  public final TextView addressLineTextView;

  @NonNull
  public final ConstraintLayout appBar;

  @NonNull
  public final ImageView filterButton;

  @NonNull
  public final ImageView saveAddressImageView;

  @NonNull
  public final FrameLayout searchCancelLayout;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final ConstraintLayout searchLayout;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final CartView storeListCartButton;

  @NonNull
  public final ImageView storeListMoreButton;

  /**
   * tabLayout and viewPager are only stored here; this class sets up no link between the tabs and
   * the pages.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textTo;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Called only from bind once all lookups succeed. Three ConstraintLayouts, three ImageViews and
   * two TextViews share types, so swapping same-typed arguments in bind's call would compile and
   * bind the wrong views.
   */
  private EconoActivityStoresListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addressLayout, @NonNull TextView addressLineTextView,
      @NonNull ConstraintLayout appBar, @NonNull ImageView filterButton,
      @NonNull ImageView saveAddressImageView, @NonNull FrameLayout searchCancelLayout,
      @NonNull EditText searchEditText, @NonNull ConstraintLayout searchLayout,
      @NonNull StateLayout stateLayout, @NonNull CartView storeListCartButton,
      @NonNull ImageView storeListMoreButton, @NonNull TabLayout tabLayout,
      @NonNull TextView textTo, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.addressLayout = addressLayout;
    this.addressLineTextView = addressLineTextView;
    this.appBar = appBar;
    this.filterButton = filterButton;
    this.saveAddressImageView = saveAddressImageView;
    this.searchCancelLayout = searchCancelLayout;
    this.searchEditText = searchEditText;
    this.searchLayout = searchLayout;
    this.stateLayout = stateLayout;
    this.storeListCartButton = storeListCartButton;
    this.storeListMoreButton = storeListMoreButton;
    this.tabLayout = tabLayout;
    this.textTo = textTo;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EconoActivityStoresListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only when attachToParent is false; otherwise addView throws
   * NullPointerException.
   */
  @NonNull
  public static EconoActivityStoresListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is the layout's ConstraintLayout; with true, inflate would
    // return parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.econo_activity_stores_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a tree inflated elsewhere from econo_activity_stores_list, provided rootView
   * itself is a ConstraintLayout.
   */
  @NonNull
  public static EconoActivityStoresListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so with address_layout and view_pager both missing, the message names
      // address_layout.
      id = R.id.address_layout;
      ConstraintLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.address_line_text_view;
      TextView addressLineTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressLineTextView == null) {
        break missingId;
      }

      id = R.id.app_bar;
      ConstraintLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.filter_button;
      ImageView filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.save_address_image_view;
      ImageView saveAddressImageView = ViewBindings.findChildViewById(rootView, id);
      if (saveAddressImageView == null) {
        break missingId;
      }

      id = R.id.search_cancel_layout;
      FrameLayout searchCancelLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchCancelLayout == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.state_layout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.store_list_cart_button;
      // CartView is a project class; if a view found under store_list_cart_button is of another
      // class, the cast on assignment throws ClassCastException rather than reporting a missing
      // id.
      CartView storeListCartButton = ViewBindings.findChildViewById(rootView, id);
      if (storeListCartButton == null) {
        break missingId;
      }

      id = R.id.store_list_more_button;
      ImageView storeListMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (storeListMoreButton == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.text_to;
      TextView textTo = ViewBindings.findChildViewById(rootView, id);
      if (textTo == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // Checked last; when it is found, every required id has been seen.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The ConstraintLayout cast is the only check made on rootView itself; a root of another
      // type throws ClassCastException even when every child exists.
      return new EconoActivityStoresListBinding((ConstraintLayout) rootView, addressLayout,
          addressLineTextView, appBar, filterButton, saveAddressImageView, searchCancelLayout,
          searchEditText, searchLayout, stateLayout, storeListCartButton, storeListMoreButton,
          tabLayout, textTo, viewPager);
    }
    // For example, a layout lacking view_pager yields "Missing required view with ID:
    // com.galtadex.melteto:id/view_pager".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
