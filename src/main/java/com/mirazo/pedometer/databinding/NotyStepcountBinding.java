/*
 * Turns the layout R.layout.noty_stepcount into typed references to a ProgressBar, an ImageView
 * and a TextView. The inflate methods build the tree and hand its root to bind. bind finds each
 * view by id beneath that root and returns an instance only when all three are present; otherwise
 * it throws and names the first one missing. The root is expected to be a LinearLayout and is
 * returned by getRoot.
 */
package com.mirazo.pedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirazo.pedometer.R;

public final class NotyStepcountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar goalProgress;

  @NonNull
  public final ImageView stepsIcon;

  @NonNull
  public final TextView stepsLbl;

  private NotyStepcountBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar goalProgress, @NonNull ImageView stepsIcon,
      @NonNull TextView stepsLbl) {
    this.rootView = rootView;
    this.goalProgress = goalProgress;
    this.stepsIcon = stepsIcon;
    this.stepsLbl = stepsLbl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotyStepcountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotyStepcountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is this layout's root. When attachToParent
    // is true, parent is then attached by hand and must not be null.
    View root = inflater.inflate(R.layout.noty_stepcount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotyStepcountBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Each failed lookup leaves the block at once, so later ids are never checked. If steps_icon
    // and steps_lbl are both missing, only steps_icon is reported.
    missingId: {
      id = R.id.goal_progress;
      ProgressBar goalProgress = ViewBindings.findChildViewById(rootView, id);
      if (goalProgress == null) {
        break missingId;
      }

      id = R.id.steps_icon;
      ImageView stepsIcon = ViewBindings.findChildViewById(rootView, id);
      if (stepsIcon == null) {
        break missingId;
      }

      id = R.id.steps_lbl;
      TextView stepsLbl = ViewBindings.findChildViewById(rootView, id);
      if (stepsLbl == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise the cast throws ClassCastException after all
      // three views were found.
      return new NotyStepcountBinding((LinearLayout) rootView, goalProgress, stepsIcon, stepsLbl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
