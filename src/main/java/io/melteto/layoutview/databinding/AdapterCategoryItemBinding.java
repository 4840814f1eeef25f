/*
 * Wraps the adapter_category_item layout, with a LinearLayout root, exposing the title text and
 * the line under the selected chip. Both inflate forms inflate detached, add the root to the
 * parent only when asked, then call bind. bind looks up title first and under_selected_line
 * second, so when both are missing only title is named in the NullPointerException.
 */
package io.melteto.layoutview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.melteto.layoutview.R;

/**
 * Binding for adapter_category_item, the CATEGORY chip of ObjectAdapter.
 */
public final class AdapterCategoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final View underSelectedLine;

  /**
   * The constructor is private, so a binding exists only after bind has found both views.
   */
  private AdapterCategoryItemBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull View underSelectedLine) {
    this.rootView = rootView;
    this.title = title;
    this.underSelectedLine = underSelectedLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout's own root, which bind casts, while the parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.adapter_category_item, parent, false);
    if (attachToParent) {
      // This branch needs a non-null parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCategoryItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This lookup is reached only once title has been found.
      id = R.id.under_selected_line;
      View underSelectedLine = ViewBindings.findChildViewById(rootView, id);
      if (underSelectedLine == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new AdapterCategoryItemBinding((LinearLayout) rootView, title, underSelectedLine);
    }
    // The id left by the last lookup names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
