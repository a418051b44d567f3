/*
 * Inflates the fragment_bar_chart_calendar layout and keeps typed references to its FrameLayout
 * root and its BarChartCalendarView. Both inflate overloads end in bind, which looks up the
 * calendar view under the root and either returns a finished binding or throws with the name of
 * the missing ID.
 */
package com.mirazo.pedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirazo.pedometer.R;
import com.mirazo.pedometer.view.BarChartCalendarView;

public final class FragmentBarChartCalendarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BarChartCalendarView calendarView;

  private FragmentBarChartCalendarBinding(@NonNull FrameLayout rootView,
      @NonNull BarChartCalendarView calendarView) {
    this.rootView = rootView;
    this.calendarView = calendarView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBarChartCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBarChartCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching happens separately below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bar_chart_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBarChartCalendarBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labelled block by break means the lookup failed and id holds that view's ID; a
    // successful lookup returns from inside the block and never reaches the throw.
    missingId: {
      BarChartCalendarView calendarView = ViewBindings.findChildViewById(rootView, R.id.calendar_view);
      if (calendarView == null) {
        id = R.id.calendar_view;
        break missingId;
      }
      return new FragmentBarChartCalendarBinding((FrameLayout) rootView, calendarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
