/*
 * Binds the store filter layout to final typed fields: two buttons, four AppCompatRadioButtons,
 * their RadioGroup and an included toolbar. inflate builds the tree from
 * R.layout.econo_activity_store_filters and passes its root to bind. bind checks each required id
 * in a fixed order and either builds the binding or throws, naming the first absent id. The
 * toolbar is held as a nested ToolbarLayoutBackBinding, built from the view found under
 * R.id.toolbar.
 */
package com.galtadex.melteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtadex.melteto.R;

/**
 * The constructor is private, so instances come only from inflate or bind, with every field
 * non-null.
 */
public final class EconoActivityStoreFiltersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button applyButton;

  /**
   * Each option button is looked up by its own id; bind does not check that it is a child of
   * radioGroup, and it sets no checked state.
   */
  @NonNull
  public final AppCompatRadioButton radioButtonAll;

  @NonNull
  public final AppCompatRadioButton radioButtonDelivery;

  @NonNull
  public final AppCompatRadioButton radioButtonPickup;

  @NonNull
  public final AppCompatRadioButton radioButtonShipping;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final Button resetFiltersButton;

  @NonNull
  public final ToolbarLayoutBackBinding toolbar;

  /**
   * Called only from bind after all lookups succeed. The four radio buttons share one type, so
   * swapping their order in bind's call would compile and bind the wrong options.
   */
  private EconoActivityStoreFiltersBinding(@NonNull LinearLayout rootView,
      @NonNull Button applyButton, @NonNull AppCompatRadioButton radioButtonAll,
      @NonNull AppCompatRadioButton radioButtonDelivery,
      @NonNull AppCompatRadioButton radioButtonPickup,
      @NonNull AppCompatRadioButton radioButtonShipping, @NonNull RadioGroup radioGroup,
      @NonNull Button resetFiltersButton, @NonNull ToolbarLayoutBackBinding toolbar) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.radioButtonAll = radioButtonAll;
    this.radioButtonDelivery = radioButtonDelivery;
    this.radioButtonPickup = radioButtonPickup;
    this.radioButtonShipping = radioButtonShipping;
    this.radioGroup = radioGroup;
    this.resetFiltersButton = resetFiltersButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EconoActivityStoreFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static EconoActivityStoreFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the layout's LinearLayout, which bind casts; parent is
    // passed only so the inflater can build LayoutParams for root.
    View root = inflater.inflate(R.layout.econo_activity_store_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EconoActivityStoreFiltersBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.applyButton;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      // Ids mix camelCase (applyButton, resetFiltersButton) and snake_case (radio_button_all);
      // each lookup depends only on the R.id constant named here.
      id = R.id.radio_button_all;
      AppCompatRadioButton radioButtonAll = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonAll == null) {
        break missingId;
      }

      id = R.id.radio_button_delivery;
      AppCompatRadioButton radioButtonDelivery = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonDelivery == null) {
        break missingId;
      }

      id = R.id.radio_button_pickup;
      AppCompatRadioButton radioButtonPickup = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonPickup == null) {
        break missingId;
      }

      id = R.id.radio_button_shipping;
      AppCompatRadioButton radioButtonShipping = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonShipping == null) {
        break missingId;
      }

      id = R.id.radio_group;
      // The declared type drives a cast of the result, so a view under radio_group that is not a
      // RadioGroup throws ClassCastException instead of being reported as missing.
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.resetFiltersButton;
      Button resetFiltersButton = ViewBindings.findChildViewById(rootView, id);
      if (resetFiltersButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Builds the nested binding last, after all other lookups, so anything it throws surfaces
      // only when every other required view is present.
      ToolbarLayoutBackBinding binding_toolbar = ToolbarLayoutBackBinding.bind(toolbar);

      // rootView must be a LinearLayout; any other root type throws ClassCastException here even
      // when every child was found.
      return new EconoActivityStoreFiltersBinding((LinearLayout) rootView, applyButton,
          radioButtonAll, radioButtonDelivery, radioButtonPickup, radioButtonShipping, radioGroup,
          resetFiltersButton, binding_toolbar);
    }
    // Names the first missing view in lookup order, for example
    // com.galtadex.melteto:id/radio_group.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
