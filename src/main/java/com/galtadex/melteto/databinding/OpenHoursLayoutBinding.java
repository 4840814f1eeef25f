/*
 * Gives typed access to one opening-hours row: a LinearLayout root with a TextView for the day
 * name and one for the hours. Inflating goes through bind, which needs both views present below
 * the root and otherwise throws with the name of the missing id.
 */
package com.galtadex.melteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galtadex.melteto.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binding for open_hours_layout. Written by hand in the shape the view-binding generator gives.
 */
public final class OpenHoursLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dayOfWeekName;

  @NonNull
  public final TextView workingHours;

  private OpenHoursLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView dayOfWeekName, @NonNull TextView workingHours) {
    this.rootView = rootView;
    this.dayOfWeekName = dayOfWeekName;
    this.workingHours = workingHours;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenHoursLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenHoursLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches through the inflater, so root is the layout's own LinearLayout and
    // can be cast in bind; addView attaches it afterwards if asked.
    View root = inflater.inflate(R.layout.open_hours_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenHoursLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The day name is checked first, so if both views are missing the exception names
      // day_of_week_name, not working_hours.
      id = R.id.day_of_week_name;
      TextView dayOfWeekName = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeekName == null) {
        break missingId;
      }

      id = R.id.working_hours;
      TextView workingHours = ViewBindings.findChildViewById(rootView, id);
      if (workingHours == null) {
        break missingId;
      }

      return new OpenHoursLayoutBinding((LinearLayout) rootView, dayOfWeekName, workingHours);
    }
    // Only reached through a break, so id holds a real lookup target and getResourceName can name
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
