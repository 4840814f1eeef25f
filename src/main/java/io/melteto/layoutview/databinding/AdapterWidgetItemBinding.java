/*
 * Wraps the adapter_widget_item layout, whose root must be a LinearLayout, and exposes its six
 * child views. Both inflate forms inflate without attaching, add the root to the parent only when
 * asked, and then call bind. bind looks the views up in a fixed order (icon, loading, name,
 * recycler_view, shimmer_layout_facebook, snap_layout) and stops at the first one missing. That
 * view's id is named in a NullPointerException, so a layout lacking several views reports only the
 * earliest in this order.
 */
package io.melteto.layoutview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.melteto.layoutview.R;

/**
 * Binding for adapter_widget_item, the product-slider row of WidgetAdapter: the header and its
 * icon, the card list, the placeholder shown while products load, and the loading spinner.
 */
public final class AdapterWidgetItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout shimmerLayoutFacebook;

  @NonNull
  public final LinearLayout snapLayout;

  /**
   * The constructor is private, so a binding exists only after every required view has been found.
   */
  private AdapterWidgetItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull ProgressBar loading, @NonNull TextView name, @NonNull RecyclerView recyclerView, @NonNull FrameLayout shimmerLayoutFacebook, @NonNull LinearLayout snapLayout) {
    this.rootView = rootView;
    this.icon = icon;
    this.loading = loading;
    this.name = name;
    this.recyclerView = recyclerView;
    this.shimmerLayoutFacebook = shimmerLayoutFacebook;
    this.snapLayout = snapLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterWidgetItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterWidgetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the item's root rather than the parent and still
    // applies the parent's layout params.
    View root = inflater.inflate(R.layout.adapter_widget_item, parent, false);
    if (attachToParent) {
      // This branch needs a non-null parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterWidgetItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step sets id before its lookup, so a break always carries the id of the view just
      // missed.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shimmer_layout_facebook;
      FrameLayout shimmerLayoutFacebook = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayoutFacebook == null) {
        break missingId;
      }

      // The last lookup is reached only when the other five views are present.
      id = R.id.snap_layout;
      LinearLayout snapLayout = ViewBindings.findChildViewById(rootView, id);
      if (snapLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new AdapterWidgetItemBinding((LinearLayout) rootView, icon, loading, name, recyclerView, shimmerLayoutFacebook, snapLayout);
    }
    // getResourceName turns the id into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
