/*
 * Binds the views of the each_lb_switch_with_counter_view layout to typed fields. inflate inflates
 * the layout and hands its root to bind, which looks up each required child by id and throws if
 * one is absent. The root must be a FrameLayout, which is cast without a check. The four children
 * are held as public final fields for the owning view to use, and getRoot returns the root that
 * was passed to bind.
 */
package io.melteto.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.melteto.product.EachLbSwitchView;
import io.melteto.product.ProductCountingView;
import io.melteto.product.R;

/**
 * Binding for each_lb_switch_with_counter_view, the inside of EachLbWithCounterView: the collapsed
 * show button and the expanded each/lb switch with its counter.
 */
public final class EachLbSwitchWithCounterViewBinding implements ViewBinding {
  /**
   * The inflated layout's root, handed out by getRoot; the four public fields below are its
   * descendants.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProductCountingView counter;

  @NonNull
  public final EachLbSwitchView eachLbSwitch;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView show;

  private EachLbSwitchWithCounterViewBinding(@NonNull FrameLayout rootView, @NonNull ProductCountingView counter, @NonNull EachLbSwitchView eachLbSwitch, @NonNull LinearLayout rootLayout, @NonNull TextView show) {
    this.rootView = rootView;
    this.counter = counter;
    this.eachLbSwitch = eachLbSwitch;
    this.rootLayout = rootLayout;
    this.show = show;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EachLbSwitchWithCounterViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent, so the root is left unattached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EachLbSwitchWithCounterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the returned view is the layout's own root, not the
    // parent, and bind gets that root. When attachToParent is true, parent must be non-null for
    // the addView below.
    View root = inflater.inflate(R.layout.each_lb_switch_with_counter_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EachLbSwitchWithCounterViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.counter;
      ProductCountingView counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.each_lb_switch;
      EachLbSwitchView eachLbSwitch = ViewBindings.findChildViewById(rootView, id);
      if (eachLbSwitch == null) {
        break missingId;
      }

      id = R.id.root_layout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.show;
      TextView show = ViewBindings.findChildViewById(rootView, id);
      if (show == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a FrameLayout.
      return new EachLbSwitchWithCounterViewBinding((FrameLayout) rootView, counter, eachLbSwitch, rootLayout, show);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
