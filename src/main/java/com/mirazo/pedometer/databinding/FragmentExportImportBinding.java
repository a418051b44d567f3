/*
 * Binds the fragment_export_import layout, a LinearLayout root with an export button and progress
 * bar, an import button and progress bar, and a plain manual button. inflate creates the view tree
 * and passes it to bind. bind finds the five children by ID in declaration order and builds the
 * binding only when all are present. If any is missing it throws a NullPointerException naming
 * that view's resource, so callers never get a binding with an unset field.
 */
package com.mirazo.pedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.android.material.button.MaterialButton;
import com.mirazo.pedometer.R;

public final class FragmentExportImportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton exportBtn;

  @NonNull
  public final NumberProgressBar exportProgress;

  @NonNull
  public final MaterialButton importBtn;

  @NonNull
  public final NumberProgressBar importProgress;

  @NonNull
  public final Button manualBtn;

  private FragmentExportImportBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton exportBtn, @NonNull NumberProgressBar exportProgress,
      @NonNull MaterialButton importBtn, @NonNull NumberProgressBar importProgress,
      @NonNull Button manualBtn) {
    this.rootView = rootView;
    this.exportBtn = exportBtn;
    this.exportProgress = exportProgress;
    this.importBtn = importBtn;
    this.importProgress = importProgress;
    this.manualBtn = manualBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExportImportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExportImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with attach set to false lets the root pick up layout params
    // from parent, while addView below decides whether it is actually attached; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_export_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExportImportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run as export_btn, export_progress, import_btn, import_progress, manual_btn; the
      // first one returning null stops the search, so only that ID appears in the exception.
      MaterialButton exportBtn = ViewBindings.findChildViewById(rootView, R.id.export_btn);
      if (exportBtn == null) {
        id = R.id.export_btn;
        break missingId;
      }
      NumberProgressBar exportProgress = ViewBindings.findChildViewById(rootView, R.id.export_progress);
      if (exportProgress == null) {
        id = R.id.export_progress;
        break missingId;
      }
      MaterialButton importBtn = ViewBindings.findChildViewById(rootView, R.id.import_btn);
      if (importBtn == null) {
        id = R.id.import_btn;
        break missingId;
      }
      NumberProgressBar importProgress = ViewBindings.findChildViewById(rootView, R.id.import_progress);
      if (importProgress == null) {
        id = R.id.import_progress;
        break missingId;
      }
      Button manualBtn = ViewBindings.findChildViewById(rootView, R.id.manual_btn);
      if (manualBtn == null) {
        id = R.id.manual_btn;
        break missingId;
      }
      return new FragmentExportImportBinding((LinearLayout) rootView, exportBtn, exportProgress,
          importBtn, importProgress, manualBtn);
    }
    // getResourceName turns the integer ID into its package:type/name form so the exception text
    // shows a readable view name rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
