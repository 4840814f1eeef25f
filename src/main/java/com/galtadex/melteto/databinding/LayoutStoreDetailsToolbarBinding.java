/*
 * Gives typed access to the store toolbar layout: a LinearLayout root with a back view, a shadow
 * view, a cart view, a ConstraintLayout and a title TextView found among its descendants. The
 * inflate overloads inflate the layout without attaching it through the inflater and add it to the
 * parent only on request. They then call bind, which collects all five views or fails with the
 * resource name of the first one missing.
 */
package com.galtadex.melteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtadex.melteto.R;
import com.galtadex.melteto.presentation.custom_view.BackView;
import com.galtadex.melteto.presentation.custom_view.CartView;

/**
 * Binding for layout_store_details_toolbar, the toolbar included by the store screens: back, the
 * title, the cart and the shadow line below.
 */
public final class LayoutStoreDetailsToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BackView textViewBack;

  @NonNull
  public final View toolBarShadow;

  @NonNull
  public final CartView toolbarCartView;

  /**
   * Found by id like the others, so it can sit anywhere below the root; the root itself is never
   * matched by these lookups.
   */
  @NonNull
  public final ConstraintLayout toolbarParentLayout;

  @NonNull
  public final TextView toolbarTitle;

  private LayoutStoreDetailsToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull BackView textViewBack, @NonNull View toolBarShadow,
      @NonNull CartView toolbarCartView, @NonNull ConstraintLayout toolbarParentLayout,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.textViewBack = textViewBack;
    this.toolBarShadow = toolBarShadow;
    this.toolbarCartView = toolbarCartView;
    this.toolbarParentLayout = toolbarParentLayout;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStoreDetailsToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStoreDetailsToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_store_details_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStoreDetailsToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field-declaration order, and that order decides the message. If
    // toolbarCartView and toolbarTitle are both absent, the block breaks at toolbarCartView first,
    // so only that id is reported.
    missingId: {
      id = R.id.textViewBack;
      BackView textViewBack = ViewBindings.findChildViewById(rootView, id);
      if (textViewBack == null) {
        break missingId;
      }

      id = R.id.toolBarShadow;
      View toolBarShadow = ViewBindings.findChildViewById(rootView, id);
      if (toolBarShadow == null) {
        break missingId;
      }

      id = R.id.toolbarCartView;
      CartView toolbarCartView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCartView == null) {
        break missingId;
      }

      id = R.id.toolbar_parent_layout;
      ConstraintLayout toolbarParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarParentLayout == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view; the cast throws ClassCastException if the
      // root passed to bind is not a LinearLayout.
      return new LayoutStoreDetailsToolbarBinding((LinearLayout) rootView, textViewBack,
          toolBarShadow, toolbarCartView, toolbarParentLayout, toolbarTitle);
    }
    // getResourceName turns the numeric id into a full name of the form package:id/entry, such as
    // one ending in id/toolbarCartView, which is easier to trace than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
