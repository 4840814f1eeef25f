/*
 * Binds fragment_department_products, a ConstraintLayout root. It holds a coordinator layout, a
 * FragmentContainerView, three RecyclerViews, a removeTags ImageView, a search TextView inside a
 * LinearLayout, a StateLayout, a FrameLayout around the tags list and an included toolbar. bind
 * looks up the children one by one in a fixed order and wraps the toolbar in
 * LayoutStoreDetailsToolbarBinding. It exposes the root twice: as rootView through getRoot and as
 * the public rootLayout field. The first missing child ends the walk with a NullPointerException
 * naming it, while inflate only creates the tree and hands it to bind.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtadex.melteto.R;
import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout;

public final class FragmentDepartmentProductsBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;
   @NonNull
   public final CoordinatorLayout coordinatorLayout;
   @NonNull
   public final FragmentContainerView fragmentContainer;
   @NonNull
   public final RecyclerView historyRecyclerView;
   @NonNull
   public final RecyclerView recyclerView;
   @NonNull
   public final ImageView removeTags;
   /**
    * Same object as rootView; bind casts the root itself instead of searching for it.
    */
   @NonNull
   public final ConstraintLayout rootLayout;
   @NonNull
   public final TextView search;
   @NonNull
   public final LinearLayout searchLayout;
   @NonNull
   public final StateLayout stateLayout;
   @NonNull
   public final FrameLayout tagsLayout;
   @NonNull
   public final RecyclerView tagsRecyclerView;
   @NonNull
   public final LayoutStoreDetailsToolbarBinding toolbarDepartmentProduct;

   private FragmentDepartmentProductsBinding(@NonNull ConstraintLayout rootView, @NonNull CoordinatorLayout coordinatorLayout, @NonNull FragmentContainerView fragmentContainer, @NonNull RecyclerView historyRecyclerView, @NonNull RecyclerView recyclerView, @NonNull ImageView removeTags, @NonNull ConstraintLayout rootLayout, @NonNull TextView search, @NonNull LinearLayout searchLayout, @NonNull StateLayout stateLayout, @NonNull FrameLayout tagsLayout, @NonNull RecyclerView tagsRecyclerView, @NonNull LayoutStoreDetailsToolbarBinding toolbarDepartmentProduct) {
      this.rootView = rootView;
      this.coordinatorLayout = coordinatorLayout;
      this.fragmentContainer = fragmentContainer;
      this.historyRecyclerView = historyRecyclerView;
      this.recyclerView = recyclerView;
      this.removeTags = removeTags;
      this.rootLayout = rootLayout;
      this.search = search;
      this.searchLayout = searchLayout;
      this.stateLayout = stateLayout;
      this.tagsLayout = tagsLayout;
      this.tagsRecyclerView = tagsRecyclerView;
      this.toolbarDepartmentProduct = toolbarDepartmentProduct;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static FragmentDepartmentProductsBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentDepartmentProductsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent is used only for layout params here, so the call returns this layout's
      // ConstraintLayout. Attaching follows separately and needs a non-null parent.
      View root = inflater.inflate(R.layout.fragment_department_products, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static FragmentDepartmentProductsBinding bind(@NonNull View rootView) {
      // Lookups run in this order and id is updated before each one, so on failure it names the
      // view that was missing. Each cast fails with ClassCastException if the layout holds another
      // view type under that id.
      int id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout)ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout != null) {
         id = R.id.fragmentContainer;
         FragmentContainerView fragmentContainer = (FragmentContainerView)ViewBindings.findChildViewById(rootView, id);
         if (fragmentContainer != null) {
            id = R.id.history_recycler_view;
            RecyclerView historyRecyclerView = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
            if (historyRecyclerView != null) {
               id = R.id.recycler_view;
               RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
               if (recyclerView != null) {
                  id = R.id.remove_tags;
                  ImageView removeTags = (ImageView)ViewBindings.findChildViewById(rootView, id);
                  if (removeTags != null) {
                     // findChildViewById looks only below the root, so rootLayout is the root cast
                     // directly rather than searched for. This step cannot fail on a missing view
                     // and leaves id untouched.
                     ConstraintLayout rootLayout = (ConstraintLayout)rootView;
                     id = R.id.search;
                     TextView search = (TextView)ViewBindings.findChildViewById(rootView, id);
                     if (search != null) {
                        id = R.id.search_layout;
                        LinearLayout searchLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                        if (searchLayout != null) {
                           id = R.id.state_layout;
                           StateLayout stateLayout = (StateLayout)ViewBindings.findChildViewById(rootView, id);
                           if (stateLayout != null) {
                              id = R.id.tags_layout;
                              FrameLayout tagsLayout = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
                              if (tagsLayout != null) {
                                 id = R.id.tags_recycler_view;
                                 RecyclerView tagsRecyclerView = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
                                 if (tagsRecyclerView != null) {
                                    // The toolbar view is found untyped and then wrapped by the
                                    // nested binding's bind, which does its own lookups inside the
                                    // included layout.
                                    id = R.id.toolbarDepartmentProduct;
                                    View toolbarDepartmentProduct = ViewBindings.findChildViewById(rootView, id);
                                    if (toolbarDepartmentProduct != null) {
                                       LayoutStoreDetailsToolbarBinding binding_toolbarDepartmentProduct = LayoutStoreDetailsToolbarBinding.bind(toolbarDepartmentProduct);
                                       return new FragmentDepartmentProductsBinding((ConstraintLayout)rootView, coordinatorLayout, fragmentContainer, historyRecyclerView, recyclerView, removeTags, rootLayout, search, searchLayout, stateLayout, tagsLayout, tagsRecyclerView, binding_toolbarDepartmentProduct);
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // id holds the first missing view's id. For example, if tags_layout is absent, eight lookups
      // have already succeeded and the message names tags_layout.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
