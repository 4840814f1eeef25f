package com.galtadex.melteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtadex.melteto.R;

/**
 * Binding for toolbar_layout_back, the back toolbar included by the plain screens: the back
 * button, the page title and the add button (hidden unless a screen shows it).
 */
public final class ToolbarLayoutBackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addImageView;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final TextView pageLabelToolbarTextView;

  private ToolbarLayoutBackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addImageView, @NonNull ImageView backImageView,
      @NonNull TextView pageLabelToolbarTextView) {
    this.rootView = rootView;
    this.addImageView = addImageView;
    this.backImageView = backImageView;
    this.pageLabelToolbarTextView = pageLabelToolbarTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarLayoutBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarLayoutBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated view is what comes back; attaching happens below.
    View root = inflater.inflate(R.layout.toolbar_layout_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarLayoutBackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.addImageView;
      ImageView addImageView = ViewBindings.findChildViewById(rootView, id);
      if (addImageView == null) {
        break missingId;
      }

      id = R.id.backImageView;
      ImageView backImageView = ViewBindings.findChildViewById(rootView, id);
      if (backImageView == null) {
        break missingId;
      }

      id = R.id.pageLabelToolbarTextView;
      TextView pageLabelToolbarTextView = ViewBindings.findChildViewById(rootView, id);
      if (pageLabelToolbarTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new ToolbarLayoutBackBinding((ConstraintLayout) rootView, addImageView, backImageView,
          pageLabelToolbarTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
