/*
 * Binds the fragment_metrics layout, a LinearLayout root holding two ArcProgress gauges, a
 * BarChart, date TextViews, calorie, distance and duration values with unit labels, a laurel
 * image, a notes button and a percentage and step count. inflate creates the view tree and hands
 * it to bind. bind resolves the seventeen children by ID in field order and constructs the binding
 * only when all are found. The first missing view stops the search and raises a
 * NullPointerException carrying that ID's resource name.
 */
package com.mirazo.pedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.github.mikephil.charting.charts.BarChart;
import com.mirazo.pedometer.R;

public final class FragmentMetricsBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArcProgress arcProgress;

  @NonNull
  public final ArcProgress arcProgress2;

  @NonNull
  public final TextView calorie;

  @NonNull
  public final TextView calorieUnit;

  @NonNull
  public final BarChart chart;

  @NonNull
  public final TextView dateMonthDay;

  @NonNull
  public final TextView dateWeekday;

  @NonNull
  public final TextView dateYear;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView distanceUnit;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView durationUnit;

  @NonNull
  public final ImageView laurelLeaf;

  @NonNull
  public final TextView monthlyBestView;

  @NonNull
  public final ImageButton notesBtn;

  @NonNull
  public final TextView percentage;

  @NonNull
  public final TextView stepCount;

  /**
   * Private; bind is its only caller and supplies every view only after each lookup has returned
   * non-null.
   */
  private FragmentMetricsBinding(@NonNull LinearLayout rootView, @NonNull ArcProgress arcProgress,
      @NonNull ArcProgress arcProgress2, @NonNull TextView calorie, @NonNull TextView calorieUnit,
      @NonNull BarChart chart, @NonNull TextView dateMonthDay, @NonNull TextView dateWeekday,
      @NonNull TextView dateYear, @NonNull TextView distance, @NonNull TextView distanceUnit,
      @NonNull TextView duration, @NonNull TextView durationUnit, @NonNull ImageView laurelLeaf,
      @NonNull TextView monthlyBestView, @NonNull ImageButton notesBtn, @NonNull TextView percentage,
      @NonNull TextView stepCount) {
    this.rootView = rootView;
    this.arcProgress = arcProgress;
    this.arcProgress2 = arcProgress2;
    this.calorie = calorie;
    this.calorieUnit = calorieUnit;
    this.chart = chart;
    this.dateMonthDay = dateMonthDay;
    this.dateWeekday = dateWeekday;
    this.dateYear = dateYear;
    this.distance = distance;
    this.distanceUnit = distanceUnit;
    this.duration = duration;
    this.durationUnit = durationUnit;
    this.laurelLeaf = laurelLeaf;
    this.monthlyBestView = monthlyBestView;
    this.notesBtn = notesBtn;
    this.percentage = percentage;
    this.stepCount = stepCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no container to build params
   * from.
   */
  @NonNull
  public static FragmentMetricsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMetricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false builds the root's layout params from parent without
    // attaching it; addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_metrics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMetricsBinding bind(@NonNull View rootView) {
    // id has no initial value; every break assigns it first, which is what lets the compiler
    // accept its use after the block.
    int id;
    missingId: {
      // Lookups follow the field order; the first null ends the search, so if arc_progress and
      // step_count are both missing, the exception names arc_progress.
      ArcProgress arcProgress = ViewBindings.findChildViewById(rootView, R.id.arc_progress);
      if (arcProgress == null) {
        id = R.id.arc_progress;
        break missingId;
      }
      ArcProgress arcProgress2 = ViewBindings.findChildViewById(rootView, R.id.arc_progress2);
      if (arcProgress2 == null) {
        id = R.id.arc_progress2;
        break missingId;
      }
      TextView calorie = ViewBindings.findChildViewById(rootView, R.id.calorie);
      if (calorie == null) {
        id = R.id.calorie;
        break missingId;
      }
      TextView calorieUnit = ViewBindings.findChildViewById(rootView, R.id.calorie_unit);
      if (calorieUnit == null) {
        id = R.id.calorie_unit;
        break missingId;
      }
      BarChart chart = ViewBindings.findChildViewById(rootView, R.id.chart);
      if (chart == null) {
        id = R.id.chart;
        break missingId;
      }
      TextView dateMonthDay = ViewBindings.findChildViewById(rootView, R.id.date_month_day);
      if (dateMonthDay == null) {
        id = R.id.date_month_day;
        break missingId;
      }
      TextView dateWeekday = ViewBindings.findChildViewById(rootView, R.id.date_weekday);
      if (dateWeekday == null) {
        id = R.id.date_weekday;
        break missingId;
      }
      TextView dateYear = ViewBindings.findChildViewById(rootView, R.id.date_year);
      if (dateYear == null) {
        id = R.id.date_year;
        break missingId;
      }
      TextView distance = ViewBindings.findChildViewById(rootView, R.id.distance);
      if (distance == null) {
        id = R.id.distance;
        break missingId;
      }
      TextView distanceUnit = ViewBindings.findChildViewById(rootView, R.id.distance_unit);
      if (distanceUnit == null) {
        id = R.id.distance_unit;
        break missingId;
      }
      TextView duration = ViewBindings.findChildViewById(rootView, R.id.duration);
      if (duration == null) {
        id = R.id.duration;
        break missingId;
      }
      TextView durationUnit = ViewBindings.findChildViewById(rootView, R.id.duration_unit);
      if (durationUnit == null) {
        id = R.id.duration_unit;
        break missingId;
      }
      ImageView laurelLeaf = ViewBindings.findChildViewById(rootView, R.id.laurel_leaf);
      if (laurelLeaf == null) {
        id = R.id.laurel_leaf;
        break missingId;
      }
      TextView monthlyBestView = ViewBindings.findChildViewById(rootView, R.id.monthly_best_view);
      if (monthlyBestView == null) {
        id = R.id.monthly_best_view;
        break missingId;
      }
      // The generic result of findChildViewById is cast to ImageButton at this assignment, so a
      // different widget type under notes_btn would throw a ClassCastException here.
      ImageButton notesBtn = ViewBindings.findChildViewById(rootView, R.id.notes_btn);
      if (notesBtn == null) {
        id = R.id.notes_btn;
        break missingId;
      }
      TextView percentage = ViewBindings.findChildViewById(rootView, R.id.percentage);
      if (percentage == null) {
        id = R.id.percentage;
        break missingId;
      }
      TextView stepCount = ViewBindings.findChildViewById(rootView, R.id.step_count);
      if (stepCount == null) {
        id = R.id.step_count;
        break missingId;
      }
      // The root must be a LinearLayout or this cast throws; the argument order must also match
      // the constructor, since many arguments share the TextView type.
      return new FragmentMetricsBinding((LinearLayout) rootView, arcProgress, arcProgress2, calorie,
          calorieUnit, chart, dateMonthDay, dateWeekday, dateYear, distance, distanceUnit, duration,
          durationUnit, laurelLeaf, monthlyBestView, notesBtn, percentage, stepCount);
    }
    // The message carries the full resource name of the missing ID, e.g.
    // com.mirazo.pedometer:id/notes_btn.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind and both inflate methods either return a
    // binding with every field set or no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
