/*
 * Holds typed references to the views of activity_correct_steps, below a LinearLayout root.
 * inflate builds the tree and delegates to bind, which finds seven views one by one and calls the
 * private constructor only after all of them are found. Because of that order, an instance never
 * carries a null field; a missing id instead stops bind with a NullPointerException naming that
 * id.
 */
package com.mirazo.pedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirazo.pedometer.R;

public final class ActivityCorrectStepsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateMonthDay;

  @NonNull
  public final TextView dateWeekday;

  @NonNull
  public final TextView dateYear;

  /**
   * Stored as found, with no adapter attached here; whatever fills the list must set one on this
   * field.
   */
  @NonNull
  public final ListView stepsPerHourList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView totalCorrectedSteps;

  @NonNull
  public final TextView totalSteps;

  /**
   * Reachable only through bind, so its arguments have already passed the null checks there; it
   * just copies them into the final fields.
   */
  private ActivityCorrectStepsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dateMonthDay, @NonNull TextView dateWeekday, @NonNull TextView dateYear,
      @NonNull ListView stepsPerHourList, @NonNull Toolbar toolbar,
      @NonNull TextView totalCorrectedSteps, @NonNull TextView totalSteps) {
    this.rootView = rootView;
    this.dateMonthDay = dateMonthDay;
    this.dateWeekday = dateWeekday;
    this.dateYear = dateYear;
    this.stepsPerHourList = stepsPerHourList;
    this.toolbar = toolbar;
    this.totalCorrectedSteps = totalCorrectedSteps;
    this.totalSteps = totalSteps;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCorrectStepsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCorrectStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching and adds the view afterwards if requested, so
    // the root gets the parent's layout params either way. A true flag with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_correct_steps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCorrectStepsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The checks run in a fixed order, and id is reassigned before each one, so when the block
      // is left, id still holds the view that failed. For example, a missing date_year leaves id
      // equal to R.id.date_year.
      id = R.id.date_month_day;
      TextView dateMonthDay = ViewBindings.findChildViewById(rootView, id);
      if (dateMonthDay == null) {
        break missingId;
      }

      id = R.id.date_weekday;
      TextView dateWeekday = ViewBindings.findChildViewById(rootView, id);
      if (dateWeekday == null) {
        break missingId;
      }

      id = R.id.date_year;
      TextView dateYear = ViewBindings.findChildViewById(rootView, id);
      if (dateYear == null) {
        break missingId;
      }

      id = R.id.steps_per_hour_list;
      ListView stepsPerHourList = ViewBindings.findChildViewById(rootView, id);
      if (stepsPerHourList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.total_corrected_steps;
      TextView totalCorrectedSteps = ViewBindings.findChildViewById(rootView, id);
      if (totalCorrectedSteps == null) {
        break missingId;
      }

      id = R.id.total_steps;
      TextView totalSteps = ViewBindings.findChildViewById(rootView, id);
      if (totalSteps == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other type throws
      // ClassCastException here.
      return new ActivityCorrectStepsBinding((LinearLayout) rootView, dateMonthDay, dateWeekday,
          dateYear, stepsPerHourList, toolbar, totalCorrectedSteps, totalSteps);
    }
    // The numeric id is turned into its package:type/entry resource name so the exception message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
