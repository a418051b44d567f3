/*
 * Binds the steps-picker layout: one number picker, a title, and OK and cancel buttons under a
 * LinearLayout root. inflate builds the tree from the layout resource and hands the root to bind.
 * bind finds the four children by id in a fixed order and is the only way to reach the private
 * constructor, so a built instance never holds a null field. getRoot returns the tree for placing
 * on screen or in a parent.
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
import com.mirazo.pedometer.view.TextSizeVariableNumberPicker;

public final class ActivityStepsPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button okButton;

  @NonNull
  public final TextSizeVariableNumberPicker stepsPicker;

  @NonNull
  public final TextView titleView;

  private ActivityStepsPickerBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull Button okButton, @NonNull TextSizeVariableNumberPicker stepsPicker,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.okButton = okButton;
    this.stepsPicker = stepsPicker;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStepsPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStepsPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout's own root; adding it to the
    // parent is left to the step below, which throws if parent is null.
    View root = inflater.inflate(R.layout.activity_steps_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStepsPickerBinding bind(@NonNull View rootView) {
    // Looks up each required child; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.ok_button;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.steps_picker;
      TextSizeVariableNumberPicker stepsPicker = ViewBindings.findChildViewById(rootView, id);
      if (stepsPicker == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other root type throws a ClassCastException.
      return new ActivityStepsPickerBinding((LinearLayout) rootView, cancelButton, okButton,
          stepsPicker, titleView);
    }
    // Suppose ok_button and title_view are both missing. The cancel_button check passes, then the
    // ok_button check breaks out with id set to R.id.ok_button, so only that name appears in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
