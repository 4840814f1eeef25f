/*
 * Binds one adapter_search_history_item row. bind finds the remove icon and the title under the
 * LinearLayout root and returns them together. If either is missing, it throws
 * NullPointerException naming the missing id. Both inflate overloads end in bind.
 */
package com.galtadex.melteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtadex.melteto.R;

/**
 * Holds the views of adapter_search_history_item: one earlier search and its remove button.
 */
public final class AdapterSearchHistoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView remove;

  @NonNull
  public final TextView title;

  private AdapterSearchHistoryItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView remove,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.remove = remove;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that bind receives the row itself; attaching is done afterwards by
    // addView on a non-null parent.
    View root = inflater.inflate(R.layout.adapter_search_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSearchHistoryItemBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the return. id then names the first missing view: remove
    // if both are absent.
    missingId: {
      id = R.id.remove;
      // findChildViewById searches below the root only, so a root that itself had id remove would
      // not match.
      ImageView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the row's root is not a LinearLayout.
      return new AdapterSearchHistoryItemBinding((LinearLayout) rootView, remove, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
