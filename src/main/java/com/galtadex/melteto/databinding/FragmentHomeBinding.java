/*
 * Binds fragment_home, a LinearLayout root with a RecyclerView, a search TextView inside a
 * LinearLayout, a plain View under search_layout_shadow_view, a StateLayout and an included
 * toolbar. bind resolves these in order and wraps the toolbar in LayoutStoreDetailsToolbarBinding.
 * It throws a NullPointerException naming the first child not found, while inflate builds the tree
 * and defers to bind.
 */
package com.galtadex.melteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtadex.melteto.R;
import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout;

public final class FragmentHomeBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;
   @NonNull
   public final RecyclerView recyclerView;
   @NonNull
   public final TextView search;
   @NonNull
   public final LinearLayout searchLayout;
   /**
    * Kept as a plain View with no cast, so any view type under that id is accepted.
    */
   @NonNull
   public final View searchLayoutShadowView;
   @NonNull
   public final StateLayout stateLayout;
   @NonNull
   public final LayoutStoreDetailsToolbarBinding toolBar;

   private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull TextView search, @NonNull LinearLayout searchLayout, @NonNull View searchLayoutShadowView, @NonNull StateLayout stateLayout, @NonNull LayoutStoreDetailsToolbarBinding toolBar) {
      this.rootView = rootView;
      this.recyclerView = recyclerView;
      this.search = search;
      this.searchLayout = searchLayout;
      this.searchLayoutShadowView = searchLayoutShadowView;
      this.stateLayout = stateLayout;
      this.toolBar = toolBar;
   }

   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent supplies layout params only; the returned view is this layout's LinearLayout
      // root, and attaching happens below when requested with a non-null parent.
      View root = inflater.inflate(R.layout.fragment_home, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static FragmentHomeBinding bind(@NonNull View rootView) {
      // id is reassigned before each lookup so the failure message below names the exact view
      // missing. The typed casts throw ClassCastException on a type mismatch.
      int id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
      if (recyclerView != null) {
         id = R.id.search;
         TextView search = (TextView)ViewBindings.findChildViewById(rootView, id);
         if (search != null) {
            id = R.id.search_layout;
            LinearLayout searchLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (searchLayout != null) {
               id = R.id.search_layout_shadow_view;
               View searchLayoutShadowView = ViewBindings.findChildViewById(rootView, id);
               if (searchLayoutShadowView != null) {
                  id = R.id.state_layout;
                  StateLayout stateLayout = (StateLayout)ViewBindings.findChildViewById(rootView, id);
                  if (stateLayout != null) {
                     id = R.id.tool_bar;
                     // The toolbar is located untyped and handed to the nested binding's bind,
                     // which looks up the toolbar's own children.
                     View toolBar = ViewBindings.findChildViewById(rootView, id);
                     if (toolBar != null) {
                        LayoutStoreDetailsToolbarBinding binding_toolBar = LayoutStoreDetailsToolbarBinding.bind(toolBar);
                        return new FragmentHomeBinding((LinearLayout)rootView, recyclerView, search, searchLayout, searchLayoutShadowView, stateLayout, binding_toolBar);
                     }
                  }
               }
            }
         }
      }

      // A missing tool_bar leaves id at R.id.tool_bar after five successful lookups, and
      // getResourceName turns it into the resource name shown in the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
