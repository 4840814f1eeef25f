/*
 * Wraps the adapter_text_item layout, a FrameLayout root holding a background image, a button, an
 * inner layout, a shadow view, a title and the RecyclerView named viewPager. Both inflate forms
 * inflate detached, add the root to the parent only when asked, then call bind. bind looks the six
 * views up in a fixed order (background, button, inner_layout, shadow, title, view_pager) and
 * stops at the first missing one. Only that view is named in the NullPointerException, even when
 * later ones are missing too.
 */
package io.melteto.layoutview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.melteto.layoutview.R;

/**
 * Binding for adapter_text_item, the text row of WidgetAdapter.
 */
public final class AdapterTextItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final TextView button;

  @NonNull
  public final LinearLayout innerLayout;

  @NonNull
  public final View shadow;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView viewPager;

  /**
   * The constructor is private, so a binding exists only after all six views have been found.
   */
  private AdapterTextItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView background, @NonNull TextView button, @NonNull LinearLayout innerLayout, @NonNull View shadow, @NonNull TextView title, @NonNull RecyclerView viewPager) {
    this.rootView = rootView;
    this.background = background;
    this.button = button;
    this.innerLayout = innerLayout;
    this.shadow = shadow;
    this.title = title;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the item's root, not the parent, and keeps the
    // parent's layout params.
    View root = inflater.inflate(R.layout.adapter_text_item, parent, false);
    if (attachToParent) {
      // This branch needs a non-null parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterTextItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step sets id before its lookup, so a break always leaves the id of the view just
      // missed.
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.inner_layout;
      LinearLayout innerLayout = ViewBindings.findChildViewById(rootView, id);
      if (innerLayout == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The last lookup is reached only when the other five views are present.
      id = R.id.view_pager;
      RecyclerView viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a FrameLayout.
      return new AdapterTextItemBinding((FrameLayout) rootView, background, button, innerLayout, shadow, title, viewPager);
    }
    // getResourceName gives the readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
