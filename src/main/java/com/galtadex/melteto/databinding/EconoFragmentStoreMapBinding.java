/*
 * Binds econo_fragment_store_map. bind looks up one view, the recycler view, under the FrameLayout
 * root and returns it with the root. If it is missing, bind throws NullPointerException naming its
 * id. Both inflate overloads end in bind.
 */
package com.galtadex.melteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtadex.melteto.R;

/**
 * Binding for econo_fragment_store_map: the map (a child fragment, found by R.id.map, not bound)
 * and recyclerView, the card of the tapped store.
 */
public final class EconoFragmentStoreMapBinding implements ViewBinding {
   @NonNull
   private final FrameLayout rootView;
   @NonNull
   public final RecyclerView recyclerView;

   private EconoFragmentStoreMapBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
      this.rootView = rootView;
      this.recyclerView = recyclerView;
   }

   @NonNull
   public FrameLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static EconoFragmentStoreMapBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static EconoFragmentStoreMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflates with false so that bind receives the FrameLayout root. Attaching then needs a
      // non-null parent.
      View root = inflater.inflate(R.layout.econo_fragment_store_map, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static EconoFragmentStoreMapBinding bind(@NonNull View rootView) {
      // With only one lookup, id can be set once and needs no labelled block.
      int id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
      if (recyclerView != null) {
         // The cast throws ClassCastException if the layout's root is not a FrameLayout.
         return new EconoFragmentStoreMapBinding((FrameLayout)rootView, recyclerView);
      }

      // Reached only when recycler_view was not found below the root.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
