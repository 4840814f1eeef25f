/*
 * Binds fragment_departments, a ConstraintLayout root holding a RecyclerView, a search TextView
 * inside a LinearLayout, a StateLayout and an included store-details toolbar. bind reuses the root
 * as departmentsRootLayout, then finds the four children in order and wraps the toolbar in its own
 * binding. The first missing child ends the walk with a NullPointerException naming it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtadex.melteto.R;
import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout;

public final class FragmentDepartmentsBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;
   /**
    * Same object as rootView, taken by casting the root in bind.
    */
   @NonNull
   public final ConstraintLayout departmentsRootLayout;
   @NonNull
   public final RecyclerView recyclerView;
   @NonNull
   public final TextView search;
   @NonNull
   public final LinearLayout searchLayout;
   @NonNull
   public final StateLayout stateLayout;
   @NonNull
   public final LayoutStoreDetailsToolbarBinding toolbarDepartments;

   private FragmentDepartmentsBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout departmentsRootLayout, @NonNull RecyclerView recyclerView, @NonNull TextView search, @NonNull LinearLayout searchLayout, @NonNull StateLayout stateLayout, @NonNull LayoutStoreDetailsToolbarBinding toolbarDepartments) {
      this.rootView = rootView;
      this.departmentsRootLayout = departmentsRootLayout;
      this.recyclerView = recyclerView;
      this.search = search;
      this.searchLayout = searchLayout;
      this.stateLayout = stateLayout;
      this.toolbarDepartments = toolbarDepartments;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static FragmentDepartmentsBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentDepartmentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating against the parent without attaching keeps the parent's layout params but
      // returns this layout's own root; attaching is done afterwards only on request.
      View root = inflater.inflate(R.layout.fragment_departments, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static FragmentDepartmentsBinding bind(@NonNull View rootView) {
      // Cast before any lookup, because findChildViewById searches only below the root. A root
      // that is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout departmentsRootLayout = (ConstraintLayout)rootView;
      // This layout uses R.id.recyclerView, not the recycler_view id the other layouts use, so the
      // layout and this lookup must change together.
      int id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
      if (recyclerView != null) {
         id = R.id.search;
         TextView search = (TextView)ViewBindings.findChildViewById(rootView, id);
         if (search != null) {
            id = R.id.search_layout;
            LinearLayout searchLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (searchLayout != null) {
               id = R.id.state_layout;
               StateLayout stateLayout = (StateLayout)ViewBindings.findChildViewById(rootView, id);
               if (stateLayout != null) {
                  // The toolbar is found as a plain View and then wrapped by
                  // LayoutStoreDetailsToolbarBinding.bind, which resolves the toolbar's own
                  // children.
                  id = R.id.toolbarDepartments;
                  View toolbarDepartments = ViewBindings.findChildViewById(rootView, id);
                  if (toolbarDepartments != null) {
                     LayoutStoreDetailsToolbarBinding binding_toolbarDepartments = LayoutStoreDetailsToolbarBinding.bind(toolbarDepartments);
                     return new FragmentDepartmentsBinding((ConstraintLayout)rootView, departmentsRootLayout, recyclerView, search, searchLayout, stateLayout, binding_toolbarDepartments);
                  }
               }
            }
         }
      }

      // id names the first child not found. For example, if state_layout is absent, three lookups
      // have already succeeded and the message names state_layout.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
