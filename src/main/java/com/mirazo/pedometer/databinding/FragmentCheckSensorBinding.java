/*
 * Binds the fragment_check_sensor layout, a LinearLayout root holding two buttons and a TextView
 * for a result message. inflate builds the view tree and hands it to bind, which resolves each
 * child by ID in a fixed order. bind returns a binding only if all three children exist; otherwise
 * it throws with the name of the first ID not found.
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

public final class FragmentCheckSensorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button judgeButton;

  @NonNull
  public final Button nextButton1;

  @NonNull
  public final TextView resultMessageView;

  private FragmentCheckSensorBinding(@NonNull LinearLayout rootView, @NonNull Button judgeButton,
      @NonNull Button nextButton1, @NonNull TextView resultMessageView) {
    this.rootView = rootView;
    this.judgeButton = judgeButton;
    this.nextButton1 = nextButton1;
    this.resultMessageView = resultMessageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckSensorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckSensorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout params from parent without
    // adding it; addView below does the attaching, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_check_sensor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckSensorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order judge_button, next_button_1, result_message_view, so if several
      // are absent the exception names the earliest, e.g. judge_button even when
      // result_message_view is missing too.
      Button judgeButton = ViewBindings.findChildViewById(rootView, R.id.judge_button);
      if (judgeButton == null) {
        id = R.id.judge_button;
        break missingId;
      }
      Button nextButton1 = ViewBindings.findChildViewById(rootView, R.id.next_button_1);
      if (nextButton1 == null) {
        id = R.id.next_button_1;
        break missingId;
      }
      TextView resultMessageView = ViewBindings.findChildViewById(rootView, R.id.result_message_view);
      if (resultMessageView == null) {
        id = R.id.result_message_view;
        break missingId;
      }
      return new FragmentCheckSensorBinding((LinearLayout) rootView, judgeButton, nextButton1,
          resultMessageView);
    }
    // The message carries the full resource name, e.g. com.mirazo.pedometer:id/judge_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
