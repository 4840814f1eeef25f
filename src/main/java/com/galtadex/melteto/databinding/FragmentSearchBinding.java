/*
 * Gives typed access to the views of the fragment_search layout, including a CustomEditText, a
 * TextView and a second RecyclerView beyond the shared list views. Both inflate overloads build
 * the layout and pass its root to bind. bind looks up thirteen children by id in a fixed order,
 * takes the root itself as parentLayout, wraps the included toolbar in a
 * LayoutStoreDetailsToolbarBinding and calls the private constructor. A failed lookup stops the
 * sequence and throws a NullPointerException naming the missing view, so a returned binding has
 * every view field non-null.
 */
package com.galtadex.melteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtadex.melteto.R;
import com.galtadex.melteto.shared.wigets.CustomEditText;
import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView categoryRecyclerView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final EditText focusedView;

  @NonNull
  public final RecyclerView historyRecyclerView;

  @NonNull
  public final LinearLayout objectLayout;

  /**
   * Same object as the root: bind casts rootView rather than searching for it.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView removeTags;

  /**
   * Typed as the project's CustomEditText, so the view with id search in the layout must be that
   * class or a subclass.
   */
  @NonNull
  public final CustomEditText search;

  @NonNull
  public final TextView searchCancel;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final FrameLayout tagsLayout;

  @NonNull
  public final RecyclerView tagsRecyclerView;

  /**
   * A binding for the included toolbar layout, not a view; its children are reached through its
   * own fields.
   */
  @NonNull
  public final LayoutStoreDetailsToolbarBinding toolbarSearch;

  private FragmentSearchBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView categoryRecyclerView, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull EditText focusedView, @NonNull RecyclerView historyRecyclerView,
      @NonNull LinearLayout objectLayout, @NonNull LinearLayout parentLayout,
      @NonNull RecyclerView recyclerView, @NonNull ImageView removeTags,
      @NonNull CustomEditText search, @NonNull TextView searchCancel,
      @NonNull StateLayout stateLayout, @NonNull FrameLayout tagsLayout,
      @NonNull RecyclerView tagsRecyclerView,
      @NonNull LayoutStoreDetailsToolbarBinding toolbarSearch) {
    this.rootView = rootView;
    this.categoryRecyclerView = categoryRecyclerView;
    this.coordinatorLayout = coordinatorLayout;
    this.focusedView = focusedView;
    this.historyRecyclerView = historyRecyclerView;
    this.objectLayout = objectLayout;
    this.parentLayout = parentLayout;
    this.recyclerView = recyclerView;
    this.removeTags = removeTags;
    this.search = search;
    this.searchCancel = searchCancel;
    this.stateLayout = stateLayout;
    this.tagsLayout = tagsLayout;
    this.tagsRecyclerView = tagsRecyclerView;
    this.toolbarSearch = toolbarSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build layout params for the root. Attaching is done by hand
    // below, so root remains the layout's top view that bind needs.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // id is assigned before each lookup so that, after a break, it holds the missing view's id;
      // the earliest absent view in this order is reported.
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

      id = R.id.focused_view;
      // findChildViewById returns a generic type, so a view with this id but of another class
      // fails with ClassCastException at this assignment rather than returning null.
      EditText focusedView = ViewBindings.findChildViewById(rootView, id);
      if (focusedView == null) {
        break missingId;
      }

      id = R.id.history_recycler_view;
      RecyclerView historyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (historyRecyclerView == null) {
        break missingId;
      }

      id = R.id.object_layout;
      LinearLayout objectLayout = ViewBindings.findChildViewById(rootView, id);
      if (objectLayout == null) {
        break missingId;
      }

      // The root's own id is not among its descendants, so it is cast instead of searched; a
      // non-LinearLayout root throws ClassCastException here.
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

      id = R.id.search;
      CustomEditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_cancel;
      TextView searchCancel = ViewBindings.findChildViewById(rootView, id);
      if (searchCancel == null) {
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

      id = R.id.toolbar_search;
      View toolbarSearch = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearch == null) {
        break missingId;
      }
      // Runs only after the toolbar view was found, so a missing toolbar is reported by its id in
      // this method.
      LayoutStoreDetailsToolbarBinding binding_toolbarSearch = LayoutStoreDetailsToolbarBinding.bind(toolbarSearch);

      return new FragmentSearchBinding((LinearLayout) rootView, categoryRecyclerView,
          coordinatorLayout, focusedView, historyRecyclerView, objectLayout, parentLayout,
          recyclerView, removeTags, search, searchCancel, stateLayout, tagsLayout, tagsRecyclerView,
          binding_toolbarSearch);
    }
    // getResourceName expands the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
