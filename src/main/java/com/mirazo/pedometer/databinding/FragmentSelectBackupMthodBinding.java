/*
 * Turns the layout R.layout.fragment_select_backup_mthod into typed references to its two
 * MaterialButtons. The inflate methods build the view tree and hand its root to bind. bind finds
 * both buttons by id beneath the root and returns an instance only when both are present;
 * otherwise it throws, naming the missing id. The root is kept for getRoot, and the buttons are
 * exposed as final public fields.
 */
package com.mirazo.pedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mirazo.pedometer.R;

public final class FragmentSelectBackupMthodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton useGoogleDriveBtn;

  @NonNull
  public final MaterialButton useQuickShareBtn;

  private FragmentSelectBackupMthodBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton useGoogleDriveBtn, @NonNull MaterialButton useQuickShareBtn) {
    this.rootView = rootView;
    this.useGoogleDriveBtn = useGoogleDriveBtn;
    this.useQuickShareBtn = useQuickShareBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectBackupMthodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectBackupMthodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the layout root, which bind needs.
    // Attaching happens afterwards, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_select_backup_mthod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectBackupMthodBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      // The two lookups run in this order, so when both buttons are absent only
      // use_google_drive_btn is named in the error.
      id = R.id.use_google_drive_btn;
      MaterialButton useGoogleDriveBtn = ViewBindings.findChildViewById(rootView, id);
      if (useGoogleDriveBtn == null) {
        break missingId;
      }

      id = R.id.use_quick_share_btn;
      MaterialButton useQuickShareBtn = ViewBindings.findChildViewById(rootView, id);
      if (useQuickShareBtn == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, even though both
      // buttons were found.
      return new FragmentSelectBackupMthodBinding((LinearLayout) rootView, useGoogleDriveBtn,
          useQuickShareBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
