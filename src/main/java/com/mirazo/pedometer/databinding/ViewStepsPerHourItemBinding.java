/*
 * Turns one hourly row, R.layout.view_steps_per_hour_item, into typed references to its three
 * TextViews: corrected_steps, hour and steps. The inflate methods build the row and hand its root
 * to bind. bind finds each TextView by id beneath the root and builds an instance only when all
 * three exist; otherwise it throws, naming the first missing id. The fields are final.
 */
package com.mirazo.pedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirazo.pedometer.R;

public final class ViewStepsPerHourItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView correctedSteps;

  @NonNull
  public final TextView hour;

  @NonNull
  public final TextView steps;

  private ViewStepsPerHourItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView correctedSteps, @NonNull TextView hour, @NonNull TextView steps) {
    this.rootView = rootView;
    this.correctedSteps = correctedSteps;
    this.hour = hour;
    this.steps = steps;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStepsPerHourItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStepsPerHourItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the row root, not the parent. Attaching is done by
    // hand when attachToParent is true, and parent must not be null in that case.
    View root = inflater.inflate(R.layout.view_steps_per_hour_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStepsPerHourItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      // corrected_steps is checked first, so it is named in the error even when hour or steps is
      // also absent.
      id = R.id.corrected_steps;
      TextView correctedSteps = ViewBindings.findChildViewById(rootView, id);
      if (correctedSteps == null) {
        break missingId;
      }

      id = R.id.hour;
      TextView hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.steps;
      TextView steps = ViewBindings.findChildViewById(rootView, id);
      if (steps == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here after
      // all three lookups succeeded.
      return new ViewStepsPerHourItemBinding((LinearLayout) rootView, correctedSteps, hour, steps);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
