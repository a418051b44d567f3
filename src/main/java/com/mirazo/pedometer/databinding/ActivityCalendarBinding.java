/*
 * Binds the activity_calendar layout to seventeen typed view references plus its LinearLayout
 * root. Both inflate overloads build the tree from that layout and pass it to bind. bind looks up
 * each id in a fixed order and only then calls the private constructor, so every public field is
 * non-null once an instance exists. A missing id ends the lookup early with a NullPointerException
 * naming that id.
 */
package com.mirazo.pedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirazo.pedometer.R;
import com.mirazo.pedometer.view.BarChartCalendarLoopViewPager;

public final class ActivityCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView calorieIcon;

  /**
   * Typed as the app's own BarChartCalendarLoopViewPager, so the view under R.id.pager must be
   * that class or a subclass; any other class fails the cast when bind assigns the lookup result.
   */
  @NonNull
  public final BarChartCalendarLoopViewPager pager;

  @NonNull
  public final TextView titleMonthView;

  @NonNull
  public final TextView titleYearView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView totalCalorie;

  @NonNull
  public final TextView totalSteps;

  @NonNull
  public final ImageView walkerIcon;

  /**
   * wd0 through wd6 are seven separate fields filled from ids wd_0 to wd_6, so code that treats
   * them as a row has to index them itself.
   */
  @NonNull
  public final TextView wd0;

  @NonNull
  public final TextView wd1;

  @NonNull
  public final TextView wd2;

  @NonNull
  public final TextView wd3;

  @NonNull
  public final TextView wd4;

  @NonNull
  public final TextView wd5;

  @NonNull
  public final TextView wd6;

  @NonNull
  public final LinearLayout weekdayHeader;

  /**
   * Private so that instances come only from bind, after all seventeen lookups have succeeded;
   * each argument is stored as given, in lookup order.
   */
  private ActivityCalendarBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull ImageView calorieIcon,
      @NonNull BarChartCalendarLoopViewPager pager, @NonNull TextView titleMonthView,
      @NonNull TextView titleYearView, @NonNull Toolbar toolbar, @NonNull TextView totalCalorie,
      @NonNull TextView totalSteps, @NonNull ImageView walkerIcon, @NonNull TextView wd0,
      @NonNull TextView wd1, @NonNull TextView wd2, @NonNull TextView wd3, @NonNull TextView wd4,
      @NonNull TextView wd5, @NonNull TextView wd6, @NonNull LinearLayout weekdayHeader) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.calorieIcon = calorieIcon;
    this.pager = pager;
    this.titleMonthView = titleMonthView;
    this.titleYearView = titleYearView;
    this.toolbar = toolbar;
    this.totalCalorie = totalCalorie;
    this.totalSteps = totalSteps;
    this.walkerIcon = walkerIcon;
    this.wd0 = wd0;
    this.wd1 = wd1;
    this.wd2 = wd2;
    this.wd3 = wd3;
    this.wd4 = wd4;
    this.wd5 = wd5;
    this.wd6 = wd6;
    this.weekdayHeader = weekdayHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation; attaching happens below only when asked, and
    // a true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalendarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id name. If several views are missing, only the first
      // one in this order is reported: with both pager and toolbar absent, the message names
      // pager.
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.calorie_icon;
      ImageView calorieIcon = ViewBindings.findChildViewById(rootView, id);
      if (calorieIcon == null) {
        break missingId;
      }

      id = R.id.pager;
      BarChartCalendarLoopViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.title_month_view;
      TextView titleMonthView = ViewBindings.findChildViewById(rootView, id);
      if (titleMonthView == null) {
        break missingId;
      }

      id = R.id.title_year_view;
      TextView titleYearView = ViewBindings.findChildViewById(rootView, id);
      if (titleYearView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.total_calorie;
      TextView totalCalorie = ViewBindings.findChildViewById(rootView, id);
      if (totalCalorie == null) {
        break missingId;
      }

      id = R.id.total_steps;
      TextView totalSteps = ViewBindings.findChildViewById(rootView, id);
      if (totalSteps == null) {
        break missingId;
      }

      id = R.id.walker_icon;
      ImageView walkerIcon = ViewBindings.findChildViewById(rootView, id);
      if (walkerIcon == null) {
        break missingId;
      }

      id = R.id.wd_0;
      TextView wd0 = ViewBindings.findChildViewById(rootView, id);
      if (wd0 == null) {
        break missingId;
      }

      id = R.id.wd_1;
      TextView wd1 = ViewBindings.findChildViewById(rootView, id);
      if (wd1 == null) {
        break missingId;
      }

      id = R.id.wd_2;
      TextView wd2 = ViewBindings.findChildViewById(rootView, id);
      if (wd2 == null) {
        break missingId;
      }

      id = R.id.wd_3;
      TextView wd3 = ViewBindings.findChildViewById(rootView, id);
      if (wd3 == null) {
        break missingId;
      }

      id = R.id.wd_4;
      TextView wd4 = ViewBindings.findChildViewById(rootView, id);
      if (wd4 == null) {
        break missingId;
      }

      id = R.id.wd_5;
      TextView wd5 = ViewBindings.findChildViewById(rootView, id);
      if (wd5 == null) {
        break missingId;
      }

      id = R.id.wd_6;
      TextView wd6 = ViewBindings.findChildViewById(rootView, id);
      if (wd6 == null) {
        break missingId;
      }

      id = R.id.weekday_header;
      LinearLayout weekdayHeader = ViewBindings.findChildViewById(rootView, id);
      if (weekdayHeader == null) {
        break missingId;
      }

      // The root is cast here, so a layout whose top element is not a LinearLayout fails with
      // ClassCastException even when all seventeen children are present.
      return new ActivityCalendarBinding((LinearLayout) rootView, adContainer, calorieIcon, pager,
          titleMonthView, titleYearView, toolbar, totalCalorie, totalSteps, walkerIcon, wd0, wd1,
          wd2, wd3, wd4, wd5, wd6, weekdayHeader);
    }
    // getResourceName returns the full package:type/entry name, so a missing toolbar produces a
    // message ending in id/toolbar rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
