/*
 * Binds the walking-time setting dialog layout under a ConstraintLayout root. The children are two
 * radio buttons, two text views, a text field and its input layout. inflate turns the layout
 * resource into a view tree, and bind looks up all six children by id. bind stops at the first one
 * that is absent and throws with its resource name. The private constructor is reached only from
 * bind, so every public field is non-null on any instance. Nothing here links the radio buttons'
 * checked state to the text field, so any coupling between them is left to the caller.
 */
package com.mirazo.pedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mirazo.pedometer.R;

public final class DialogWalkingTimeSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton radioFixedSpeed;

  @NonNull
  public final RadioButton radioUseSensor;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  /**
   * The text field and walkSpeedInputLayout are bound as two separate fields, each found by its
   * own id in bind.
   */
  @NonNull
  public final TextInputEditText walkSpeedFld;

  @NonNull
  public final TextInputLayout walkSpeedInputLayout;

  private DialogWalkingTimeSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton radioFixedSpeed, @NonNull RadioButton radioUseSensor,
      @NonNull TextView textView, @NonNull TextView textView2,
      @NonNull TextInputEditText walkSpeedFld, @NonNull TextInputLayout walkSpeedInputLayout) {
    this.rootView = rootView;
    this.radioFixedSpeed = radioFixedSpeed;
    this.radioUseSensor = radioUseSensor;
    this.textView = textView;
    this.textView2 = textView2;
    this.walkSpeedFld = walkSpeedFld;
    this.walkSpeedInputLayout = walkSpeedInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWalkingTimeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWalkingTimeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, because attachToRoot is false. Attaching is done
    // below when requested, and a null parent with attachToParent true then throws in addView.
    View root = inflater.inflate(R.layout.dialog_walking_time_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWalkingTimeSettingBinding bind(@NonNull View rootView) {
    // Looks up each required child; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      id = R.id.radio_fixed_speed;
      RadioButton radioFixedSpeed = ViewBindings.findChildViewById(rootView, id);
      if (radioFixedSpeed == null) {
        break missingId;
      }

      id = R.id.radio_use_sensor;
      RadioButton radioUseSensor = ViewBindings.findChildViewById(rootView, id);
      if (radioUseSensor == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.walk_speed_fld;
      TextInputEditText walkSpeedFld = ViewBindings.findChildViewById(rootView, id);
      if (walkSpeedFld == null) {
        break missingId;
      }

      id = R.id.walk_speed_input_layout;
      TextInputLayout walkSpeedInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (walkSpeedInputLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding fails with a ClassCastException when the
      // layout's root is any other type.
      return new DialogWalkingTimeSettingBinding((ConstraintLayout) rootView, radioFixedSpeed,
          radioUseSensor, textView, textView2, walkSpeedFld, walkSpeedInputLayout);
    }
    // getResourceName turns the int id into its full resource name, so the message names the
    // missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
