/*
 * Wraps the econo_fragment_container_buy_it_again layout, whose root is a FrameLayout, in a
 * ViewBinding that looks up no child views. Both inflate overloads build the view tree and pass it
 * to bind. Code that already has the view calls bind directly. In every case the root is only
 * checked for null, cast and stored.
 */
package com.galtadex.melteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galtadex.melteto.R;

public final class EconoFragmentContainerBuyItAgainBinding implements ViewBinding {
   private final FrameLayout rootView;

   private EconoFragmentContainerBuyItAgainBinding(@NonNull FrameLayout rootView) {
      this.rootView = rootView;
   }

   @NonNull
   public FrameLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static EconoFragmentContainerBuyItAgainBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static EconoFragmentContainerBuyItAgainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating against the parent with attach set to false lets the parent supply layout
      // params, while the call still returns the layout's own root rather than the parent.
      View root = inflater.inflate(R.layout.econo_fragment_container_buy_it_again, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static EconoFragmentContainerBuyItAgainBinding bind(@NonNull View rootView) {
      // A null root throws with the message "rootView". A root that is not a FrameLayout fails the
      // cast with ClassCastException.
      if (rootView == null) {
         throw new NullPointerException("rootView");
      } else {
         return new EconoFragmentContainerBuyItAgainBinding((FrameLayout)rootView);
      }
   }
}
