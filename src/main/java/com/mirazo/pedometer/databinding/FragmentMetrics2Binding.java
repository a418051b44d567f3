/*
 * Binds the fragment_metrics2 layout, a ConstraintLayout root holding two ArcProgress gauges, a
 * BarChart, date TextViews, calorie, distance and duration values with unit labels, a laurel
 * image, a notes button and several other TextViews. Both inflate overloads inflate the layout and
 * pass the root to bind. bind resolves eighteen children by ID in a fixed order and takes the root
 * itself as layoutConstraint. Only when every lookup succeeds does it call the private
 * constructor; the first failed lookup ends the search and raises a NullPointerException naming
 * that ID, so a returned binding never holds a null field.
 */
package com.mirazo.pedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.github.mikephil.charting.charts.BarChart;
import com.mirazo.pedometer.R;

public final class FragmentMetrics2Binding implements ViewBinding {
  /**
   * Same object as layoutConstraint; getRoot returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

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

  /**
   * Not a child but the root view itself, assigned by a cast in bind, so it always refers to the
   * same ConstraintLayout as rootView.
   */
  @NonNull
  public final ConstraintLayout layoutConstraint;

  @NonNull
  public final TextView monthlyBestView;

  @NonNull
  public final ImageButton notesBtn;

  @NonNull
  public final TextView percentage;

  @NonNull
  public final TextView stepCount;

  @NonNull
  public final TextView textView4;

  /**
   * Private; only bind calls it, after every lookup has returned non-null, so all public fields
   * hold views from one inflated tree.
   */
  private FragmentMetrics2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ArcProgress arcProgress, @NonNull ArcProgress arcProgress2,
      @NonNull TextView calorie, @NonNull TextView calorieUnit, @NonNull BarChart chart,
      @NonNull TextView dateMonthDay, @NonNull TextView dateWeekday, @NonNull TextView dateYear,
      @NonNull TextView distance, @NonNull TextView distanceUnit, @NonNull TextView duration,
      @NonNull TextView durationUnit, @NonNull ImageView laurelLeaf,
      @NonNull ConstraintLayout layoutConstraint, @NonNull TextView monthlyBestView,
      @NonNull ImageButton notesBtn, @NonNull TextView percentage, @NonNull TextView stepCount,
      @NonNull TextView textView4) {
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
    this.layoutConstraint = layoutConstraint;
    this.monthlyBestView = monthlyBestView;
    this.notesBtn = notesBtn;
    this.percentage = percentage;
    this.stepCount = stepCount;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until it is added
   * to one.
   */
  @NonNull
  public static FragmentMetrics2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMetrics2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root; the separate addView attaches
    // it, which requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_metrics2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMetrics2Binding bind(@NonNull View rootView) {
    int id;
    // Every break assigns id first, so after this labelled block id is the ID of the lookup that
    // failed; the success path returns from inside the block.
    missingId: {
      // Views are looked up one at a time in this order and the first null stops the search, so
      // with both chart and textView4 absent the exception names chart.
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
      // findChildViewById searches only below rootView, so the root itself is taken by casting; it
      // needs no null check, but a root that is not a ConstraintLayout fails here with a
      // ClassCastException before the later lookups run.
      ConstraintLayout layoutConstraint = (ConstraintLayout) rootView;
      TextView monthlyBestView = ViewBindings.findChildViewById(rootView, R.id.monthly_best_view);
      if (monthlyBestView == null) {
        id = R.id.monthly_best_view;
        break missingId;
      }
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
      TextView textView4 = ViewBindings.findChildViewById(rootView, R.id.textView4);
      if (textView4 == null) {
        id = R.id.textView4;
        break missingId;
      }
      // The argument order must match the constructor's parameter order; many arguments are
      // TextViews, so swapping two would still compile but bind the wrong views.
      return new FragmentMetrics2Binding((ConstraintLayout) rootView, arcProgress, arcProgress2,
          calorie, calorieUnit, chart, dateMonthDay, dateWeekday, dateYear, distance, distanceUnit,
          duration, durationUnit, laurelLeaf, layoutConstraint, monthlyBestView, notesBtn,
          percentage, stepCount, textView4);
    }
    // The message includes the full resource name of the missing ID, e.g.
    // com.mirazo.pedometer:id/step_count.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than null returned, so bind and both inflate methods
    // either give a fully populated binding or no binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
