/*
 * Turns the physical-info layout into typed references to its two buttons and two text views.
 * Either inflate method builds the tree from R.layout.fragment_physical_info and passes its root
 * to bind. bind looks up each view by id beneath that root and builds an instance only when all
 * four are found; otherwise it throws and names the first missing id. Every field is final, so an
 * instance keeps pointing at the views of the one tree it was built from.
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

public final class FragmentPhysicalInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backButton1;

  @NonNull
  public final TextView heightView;

  @NonNull
  public final Button nextButton2;

  @NonNull
  public final TextView weightView;

  /**
   * Private, so instances come only from bind, after every view has been found and the root has
   * been cast.
   */
  private FragmentPhysicalInfoBinding(@NonNull LinearLayout rootView, @NonNull Button backButton1,
      @NonNull TextView heightView, @NonNull Button nextButton2, @NonNull TextView weightView) {
    this.rootView = rootView;
    this.backButton1 = backButton1;
    this.heightView = heightView;
    this.nextButton2 = nextButton2;
    this.weightView = weightView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhysicalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree; the caller attaches getRoot() to a parent when it needs to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhysicalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. With true it would return the parent instead of
    // the layout root, and bind would search the wrong view. Attaching is done by hand below. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_physical_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhysicalInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.back_button_1;
      Button backButton1 = ViewBindings.findChildViewById(rootView, id);
      if (backButton1 == null) {
        break missingId;
      }

      id = R.id.height_view;
      TextView heightView = ViewBindings.findChildViewById(rootView, id);
      if (heightView == null) {
        break missingId;
      }

      id = R.id.next_button_2;
      Button nextButton2 = ViewBindings.findChildViewById(rootView, id);
      if (nextButton2 == null) {
        break missingId;
      }

      id = R.id.weight_view;
      TextView weightView = ViewBindings.findChildViewById(rootView, id);
      if (weightView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here, after all four lookups have passed.
      return new FragmentPhysicalInfoBinding((LinearLayout) rootView, backButton1, heightView,
          nextButton2, weightView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
