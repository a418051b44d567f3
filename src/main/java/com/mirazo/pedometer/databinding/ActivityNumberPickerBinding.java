/*
 * Binds the number-picker layout to typed fields. inflate turns the layout resource into a view
 * tree and hands its root to bind. bind finds six required children by id and passes them, with
 * the root cast to LinearLayout, to the private constructor. Since bind is the only way to reach
 * that constructor, every field on an instance is non-null. Callers use getRoot for the whole tree
 * and the public final fields for the buttons, the title and the two pickers.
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

public final class ActivityNumberPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextSizeVariableNumberPicker decimalPicker;

  @NonNull
  public final TextSizeVariableNumberPicker integerPicker;

  @NonNull
  public final Button okButton;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final TextView titleView;

  private ActivityNumberPickerBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull TextSizeVariableNumberPicker decimalPicker,
      @NonNull TextSizeVariableNumberPicker integerPicker, @NonNull Button okButton,
      @NonNull Button resetButton, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.decimalPicker = decimalPicker;
    this.integerPicker = integerPicker;
    this.okButton = okButton;
    this.resetButton = resetButton;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNumberPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNumberPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params come from it, but attachToRoot is always
    // false so the inflater returns the layout's own root; adding it to the parent happens below.
    View root = inflater.inflate(R.layout.activity_number_picker, parent, false);
    // When attachToParent is true and parent is null, parent.addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNumberPickerBinding bind(@NonNull View rootView) {
    // Looks up each required child; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.decimal_picker;
      TextSizeVariableNumberPicker decimalPicker = ViewBindings.findChildViewById(rootView, id);
      if (decimalPicker == null) {
        break missingId;
      }

      id = R.id.integer_picker;
      TextSizeVariableNumberPicker integerPicker = ViewBindings.findChildViewById(rootView, id);
      if (integerPicker == null) {
        break missingId;
      }

      id = R.id.ok_button;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.reset_button;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws a
      // ClassCastException here, before an instance exists.
      return new ActivityNumberPickerBinding((LinearLayout) rootView, cancelButton, decimalPicker,
          integerPicker, okButton, resetButton, titleView);
    }
    // This line is reached only through a break, and id still holds the failed lookup's id. For
    // example, if decimal_picker is absent, the cancel_button check passes, id becomes
    // R.id.decimal_picker, and that resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
