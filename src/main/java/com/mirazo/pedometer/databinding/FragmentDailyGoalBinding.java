/*
 * Binds the fragment_daily_goal layout, a LinearLayout root with a back button, a TextView for the
 * daily goal and a done button. Both inflate overloads inflate the layout and pass the result to
 * bind. bind looks up the three children in order and throws with the resource name of the first
 * one it cannot find, so a returned binding has every field set.
 */
package com.mirazo.pedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirazo.pedometer.R;

public final class FragmentDailyGoalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backButton2;

  @NonNull
  public final TextView dailyGoalView;

  @NonNull
  public final Button doneButton;

  private FragmentDailyGoalBinding(@NonNull LinearLayout rootView, @NonNull Button backButton2,
      @NonNull TextView dailyGoalView, @NonNull Button doneButton) {
    this.rootView = rootView;
    this.backButton2 = backButton2;
    this.dailyGoalView = dailyGoalView;
    this.doneButton = doneButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDailyGoalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDailyGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater apply the root's layout_ attributes without attaching it;
    // attachment is a separate addView call, which needs parent to be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_daily_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDailyGoalBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned just before each break, so after the block it always holds the ID of the
    // lookup that returned null.
    missingId: {
      Button backButton2 = ViewBindings.findChildViewById(rootView, R.id.back_button_2);
      if (backButton2 == null) {
        id = R.id.back_button_2;
        break missingId;
      }
      TextView dailyGoalView = ViewBindings.findChildViewById(rootView, R.id.daily_goal_view);
      if (dailyGoalView == null) {
        id = R.id.daily_goal_view;
        break missingId;
      }
      Button doneButton = ViewBindings.findChildViewById(rootView, R.id.done_button);
      if (doneButton == null) {
        id = R.id.done_button;
        break missingId;
      }
      // The root must be a LinearLayout; any other root type fails this cast with a
      // ClassCastException instead of the missing-view exception.
      return new FragmentDailyGoalBinding((LinearLayout) rootView, backButton2, dailyGoalView,
          doneButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
