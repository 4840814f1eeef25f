/*
 * Binds fragment_category_products, a LinearLayout root. It exposes a coordinator layout, three
 * RecyclerViews (recyclerView, historyRecyclerView and tagsRecyclerView), a search EditText with a
 * searchCancel TextView, a StateLayout and an included toolbar. bind checks the eight children in
 * a fixed order and stops at the first one missing, reporting its resource name in a
 * NullPointerException. The toolbar is not kept as a plain View: it is wrapped by
 * LayoutStoreDetailsToolbarBinding.bind, so its own children are reached through that nested
 * binding. Both inflate overloads end in bind, so the same checks apply to new and existing views.
 */
package com.galtadex.melteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtadex.melteto.R;
import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout;

public final class FragmentCategoryProductsBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;
   @NonNull
   public final CoordinatorLayout coordinatorLayout;
   @NonNull
   public final RecyclerView historyRecyclerView;
   @NonNull
   public final RecyclerView recyclerView;
   @NonNull
   public final EditText search;
   @NonNull
   public final TextView searchCancel;
   @NonNull
   public final StateLayout stateLayout;
   @NonNull
   public final RecyclerView tagsRecyclerView;
   /**
    * Nested binding for the included toolbar, built from the view found under
    * R.id.toolbarCategoryProduct.
    */
   @NonNull
   public final LayoutStoreDetailsToolbarBinding toolbarCategoryProduct;

   private FragmentCategoryProductsBinding(@NonNull LinearLayout rootView, @NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView historyRecyclerView, @NonNull RecyclerView recyclerView, @NonNull EditText search, @NonNull TextView searchCancel, @NonNull StateLayout stateLayout, @NonNull RecyclerView tagsRecyclerView, @NonNull LayoutStoreDetailsToolbarBinding toolbarCategoryProduct) {
      this.rootView = rootView;
      this.coordinatorLayout = coordinatorLayout;
      this.historyRecyclerView = historyRecyclerView;
      this.recyclerView = recyclerView;
      this.search = search;
      this.searchCancel = searchCancel;
      this.stateLayout = stateLayout;
      this.tagsRecyclerView = tagsRecyclerView;
      this.toolbarCategoryProduct = toolbarCategoryProduct;
   }

   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static FragmentCategoryProductsBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentCategoryProductsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating with the parent but attach set to false gives correct layout params and still
      // returns this layout's LinearLayout root. Attaching is done by hand afterwards, and only
      // when asked, which needs a non-null parent.
      View root = inflater.inflate(R.layout.fragment_category_products, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static FragmentCategoryProductsBinding bind(@NonNull View rootView) {
      // ViewBindings.findChildViewById searches only below the root, so every id here must sit
      // inside the layout. Each cast fails with ClassCastException if the layout declares a
      // different view type under that id.
      int id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout)ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout != null) {
         id = R.id.history_recycler_view;
         RecyclerView historyRecyclerView = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
         if (historyRecyclerView != null) {
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
               id = R.id.search;
               EditText search = (EditText)ViewBindings.findChildViewById(rootView, id);
               if (search != null) {
                  id = R.id.search_cancel;
                  TextView searchCancel = (TextView)ViewBindings.findChildViewById(rootView, id);
                  if (searchCancel != null) {
                     id = R.id.state_layout;
                     StateLayout stateLayout = (StateLayout)ViewBindings.findChildViewById(rootView, id);
                     if (stateLayout != null) {
                        id = R.id.tags_recycler_view;
                        RecyclerView tagsRecyclerView = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
                        if (tagsRecyclerView != null) {
                           // The toolbar is found as a plain View and passed to the nested
                           // binding's bind. A failure inside that bind comes from that class, not
                           // from the message below.
                           id = R.id.toolbarCategoryProduct;
                           View toolbarCategoryProduct = ViewBindings.findChildViewById(rootView, id);
                           if (toolbarCategoryProduct != null) {
                              LayoutStoreDetailsToolbarBinding binding_toolbarCategoryProduct = LayoutStoreDetailsToolbarBinding.bind(toolbarCategoryProduct);
                              return new FragmentCategoryProductsBinding((LinearLayout)rootView, coordinatorLayout, historyRecyclerView, recyclerView, search, searchCancel, stateLayout, tagsRecyclerView, binding_toolbarCategoryProduct);
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when a lookup returned null, with id naming the first missing view. For
      // example, if search_cancel is absent, the four earlier lookups have succeeded and the
      // message names search_cancel.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
