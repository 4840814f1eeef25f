/*
 * Binds the econo_fragment_store_list layout: a FrameLayout root holding a required TextView and a
 * required RecyclerView. inflate builds the tree and delegates to bind. bind looks up both
 * children by id and creates the binding only when both are found. Otherwise it throws a
 * NullPointerException naming the missing view's resource.
 */
package com.galtadex.melteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtadex.melteto.R;

public final class EconoFragmentStoreListBinding implements ViewBinding {
   @NonNull
   private final FrameLayout rootView;
   @NonNull
   public final TextView emptyView;
   @NonNull
   public final RecyclerView recyclerView;

   private EconoFragmentStoreListBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyView, @NonNull RecyclerView recyclerView) {
      this.rootView = rootView;
      this.emptyView = emptyView;
      this.recyclerView = recyclerView;
   }

   @NonNull
   public FrameLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static EconoFragmentStoreListBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static EconoFragmentStoreListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent is passed only for layout params; attaching happens separately below, so the
      // returned root is the layout's own FrameLayout.
      View root = inflater.inflate(R.layout.econo_fragment_store_list, parent, false);
      if (attachToParent) {
         // When attachToParent is true, parent must be non-null.
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static EconoFragmentStoreListBinding bind(@NonNull View rootView) {
      // id is set just before each lookup, so when a lookup fails it still holds that view's id.
      // For example, a missing recycler_view leaves id at R.id.recycler_view, and the message
      // names that resource.
      int id = R.id.empty_view;
      TextView emptyView = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (emptyView != null) {
         id = R.id.recycler_view;
         RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
         if (recyclerView != null) {
            // The root is cast to FrameLayout here, so a layout with a different root type fails
            // with ClassCastException.
            return new EconoFragmentStoreListBinding((FrameLayout)rootView, emptyView, recyclerView);
         }
      }

      // Reached only when a lookup returned null; getResourceName turns the numeric id into its
      // full resource name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
