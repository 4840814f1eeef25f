/*
 * Binds econo_fragment_buy_it_again. bind finds the recycler view and the state layout, finds the
 * toolbar include, and wraps that include in LayoutStoreDetailsToolbarBinding. The result exposes
 * the nested binding instead of the toolbar's root view. If any id is missing, bind throws
 * NullPointerException naming the first one.
 */
package com.galtadex.melteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtadex.melteto.R;
import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout;

/**
 * Holds the views of econo_fragment_buy_it_again: the store toolbar and the product grid in a state
 * layout.
 */
public final class EconoFragmentBuyItAgainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StateLayout stateLayout;

  /**
   * This is a binding, not a view; its views are reached through it, for example
   * toolbar.getRoot().
   */
  @NonNull
  public final LayoutStoreDetailsToolbarBinding toolbar;

  private EconoFragmentBuyItAgainBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull StateLayout stateLayout,
      @NonNull LayoutStoreDetailsToolbarBinding toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.stateLayout = stateLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EconoFragmentBuyItAgainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EconoFragmentBuyItAgainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so that bind works on the layout's own root. addView then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.econo_fragment_buy_it_again, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EconoFragmentBuyItAgainBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order recycler_view, state_layout, toolbar. The first null leaves the
    // block with id pointing at that view.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.state_layout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The include is found as a plain View because only the nested binding keeps it.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view has been found. Any failure inside this nested bind comes
      // from that class, not from this one.
      LayoutStoreDetailsToolbarBinding binding_toolbar = LayoutStoreDetailsToolbarBinding.bind(toolbar);

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new EconoFragmentBuyItAgainBinding((LinearLayout) rootView, recyclerView, stateLayout,
          binding_toolbar);
    }
    // getResourceName gives the package:id/entry name of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
