/*
 * Gives typed access to the views of the store_info_fragment layout: a NestedScrollView root
 * holding TextViews, LinearLayouts and a StateLayout. Both inflate overloads build the layout and
 * pass its root to bind. bind looks up twelve children by id in a fixed order, takes the root
 * itself as scrollView and calls the private constructor. A failed lookup stops the sequence and
 * throws a NullPointerException naming the missing view, so a returned binding has every field
 * non-null.
 */
package com.galtadex.melteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtadex.melteto.R;
import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout;

public final class StoreInfoFragmentBinding implements ViewBinding {
  /**
   * Same object as scrollView; getRoot returns it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView addressTitle;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView emailTitle;

  @NonNull
  public final TextView phoneNumberTitle;

  @NonNull
  public final LinearLayout phoneNumbers;

  /**
   * Not found by id: bind casts the root to NestedScrollView, so this field and getRoot refer to
   * one view.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final LinearLayout storeInfo;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout workPeriods;

  @NonNull
  public final TextView workPeriodsTitle;

  private StoreInfoFragmentBinding(@NonNull NestedScrollView rootView, @NonNull TextView address,
      @NonNull TextView addressTitle, @NonNull TextView description, @NonNull TextView email,
      @NonNull TextView emailTitle, @NonNull TextView phoneNumberTitle,
      @NonNull LinearLayout phoneNumbers, @NonNull NestedScrollView scrollView,
      @NonNull StateLayout stateLayout, @NonNull LinearLayout storeInfo, @NonNull TextView title,
      @NonNull LinearLayout workPeriods, @NonNull TextView workPeriodsTitle) {
    this.rootView = rootView;
    this.address = address;
    this.addressTitle = addressTitle;
    this.description = description;
    this.email = email;
    this.emailTitle = emailTitle;
    this.phoneNumberTitle = phoneNumberTitle;
    this.phoneNumbers = phoneNumbers;
    this.scrollView = scrollView;
    this.stateLayout = stateLayout;
    this.storeInfo = storeInfo;
    this.title = title;
    this.workPeriods = workPeriods;
    this.workPeriodsTitle = workPeriodsTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params. Attaching happens by hand below, so root
    // stays the layout's own top view for bind.
    View root = inflater.inflate(R.layout.store_info_fragment, parent, false);
    // A true attachToParent requires a non-null parent because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreInfoFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // Setting id before each lookup leaves, after a break, the id of the missing view; the first
      // absent one in this order is reported.
      id = R.id.address;
      // findChildViewById searches the root's descendants and returns null when none has the id; a
      // match of another type throws ClassCastException at this assignment.
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.address_title;
      TextView addressTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressTitle == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_title;
      TextView emailTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
        break missingId;
      }

      id = R.id.phone_number_title;
      TextView phoneNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTitle == null) {
        break missingId;
      }

      id = R.id.phone_numbers;
      LinearLayout phoneNumbers = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumbers == null) {
        break missingId;
      }

      // A descendant search cannot find the root, so it is cast instead. This runs after the first
      // seven lookups, so a missing address or phone_numbers view is reported before a root of the
      // wrong type fails here.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.state_layout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.store_info;
      LinearLayout storeInfo = ViewBindings.findChildViewById(rootView, id);
      if (storeInfo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.workPeriods;
      LinearLayout workPeriods = ViewBindings.findChildViewById(rootView, id);
      if (workPeriods == null) {
        break missingId;
      }

      id = R.id.workPeriodsTitle;
      TextView workPeriodsTitle = ViewBindings.findChildViewById(rootView, id);
      if (workPeriodsTitle == null) {
        break missingId;
      }

      return new StoreInfoFragmentBinding((NestedScrollView) rootView, address, addressTitle,
          description, email, emailTitle, phoneNumberTitle, phoneNumbers, scrollView, stateLayout,
          storeInfo, title, workPeriods, workPeriodsTitle);
    }
    // getResourceName expands the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
