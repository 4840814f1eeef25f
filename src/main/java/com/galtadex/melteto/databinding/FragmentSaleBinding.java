/*
 * Gives typed access to the views of the fragment_sale layout. Both inflate overloads build the
 * layout and pass its root to bind. bind finds each required child by id in a fixed order, wraps
 * the included toolbar in a LayoutStoreDetailsToolbarBinding and hands everything to the private
 * constructor. The root must be a LinearLayout, because it is cast both as the root and as
 * parentLayout. A failed lookup ends in a NullPointerException naming that view, so a returned
 * binding has every view field non-null.
 */
package com.galtadex.melteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtadex.melteto.R;
import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout;

public final class FragmentSaleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView categoryRecyclerView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout objectLayout;

  /**
   * Not found by id: bind casts the root itself, so this is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView removeTags;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final FrameLayout tagsLayout;

  @NonNull
  public final RecyclerView tagsRecyclerView;

  @NonNull
  public final LayoutStoreDetailsToolbarBinding toolbarSale;

  private FragmentSaleBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView categoryRecyclerView, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull LinearLayout objectLayout, @NonNull LinearLayout parentLayout,
      @NonNull RecyclerView recyclerView, @NonNull ImageView removeTags,
      @NonNull StateLayout stateLayout, @NonNull FrameLayout tagsLayout,
      @NonNull RecyclerView tagsRecyclerView,
      @NonNull LayoutStoreDetailsToolbarBinding toolbarSale) {
    this.rootView = rootView;
    this.categoryRecyclerView = categoryRecyclerView;
    this.coordinatorLayout = coordinatorLayout;
    this.objectLayout = objectLayout;
    this.parentLayout = parentLayout;
    this.recyclerView = recyclerView;
    this.removeTags = removeTags;
    this.stateLayout = stateLayout;
    this.tagsLayout = tagsLayout;
    this.tagsRecyclerView = tagsRecyclerView;
    this.toolbarSale = toolbarSale;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSaleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container until it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attach set to false lets the inflater build layout params for the
    // root from it, while root stays the layout's own top view for bind.
    View root = inflater.inflate(R.layout.fragment_sale, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSaleBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the missing view's id;
      // the first absent view in this order is the one reported.
      id = R.id.category_recycler_view;
      RecyclerView categoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.object_layout;
      LinearLayout objectLayout = ViewBindings.findChildViewById(rootView, id);
      if (objectLayout == null) {
        break missingId;
      }

      // findChildViewById only searches the root's descendants, so the root's own view is taken by
      // cast; a root of another type throws ClassCastException here.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.remove_tags;
      ImageView removeTags = ViewBindings.findChildViewById(rootView, id);
      if (removeTags == null) {
        break missingId;
      }

      id = R.id.state_layout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.tags_layout;
      FrameLayout tagsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsLayout == null) {
        break missingId;
      }

      id = R.id.tags_recycler_view;
      RecyclerView tagsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tagsRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar_sale;
      View toolbarSale = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSale == null) {
        break missingId;
      }
      LayoutStoreDetailsToolbarBinding binding_toolbarSale = LayoutStoreDetailsToolbarBinding.bind(toolbarSale);

      return new FragmentSaleBinding((LinearLayout) rootView, categoryRecyclerView,
          coordinatorLayout, objectLayout, parentLayout, recyclerView, removeTags, stateLayout,
          tagsLayout, tagsRecyclerView, binding_toolbarSale);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
