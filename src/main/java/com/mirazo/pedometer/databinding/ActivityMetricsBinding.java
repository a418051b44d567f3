/*
 * Gives typed access to the views of activity_metrics: an ad container, a MetricsLoopViewPager, a
 * start/pause control with its icon and title, and the toolbar. Either inflate overload builds the
 * tree and calls bind. bind looks up six ids in a fixed order and passes them to the private
 * constructor, so every public field is set once an instance exists. A missing id raises
 * NullPointerException with that id's resource name.
 */
package com.mirazo.pedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirazo.pedometer.R;
import com.mirazo.pedometer.view.MetricsLoopViewPager;

public final class ActivityMetricsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * Typed as the app's MetricsLoopViewPager, so the view with R.id.pager must be of that class or
   * a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MetricsLoopViewPager pager;

  /**
   * The start/pause control is a LinearLayout rather than a Button, so click handling has to be
   * set on this container; its icon and title are separate fields.
   */
  @NonNull
  public final LinearLayout startPauseBtn;

  @NonNull
  public final ImageView startPauseIcon;

  @NonNull
  public final TextView startPauseTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so the only path to an instance is bind, after its six lookups have returned views.
   */
  private ActivityMetricsBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull MetricsLoopViewPager pager, @NonNull LinearLayout startPauseBtn,
      @NonNull ImageView startPauseIcon, @NonNull TextView startPauseTitle,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.pager = pager;
    this.startPauseBtn = startPauseBtn;
    this.startPauseIcon = startPauseIcon;
    this.startPauseTitle = startPauseTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMetricsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMetricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, and attached below only when attachToParent is true; in that case a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_metrics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMetricsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow alphabetical id order, so with start_pause_icon and toolbar both missing,
      // the exception names start_pause_icon.
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.pager;
      MetricsLoopViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.start_pause_btn;
      LinearLayout startPauseBtn = ViewBindings.findChildViewById(rootView, id);
      if (startPauseBtn == null) {
        break missingId;
      }

      id = R.id.start_pause_icon;
      ImageView startPauseIcon = ViewBindings.findChildViewById(rootView, id);
      if (startPauseIcon == null) {
        break missingId;
      }

      id = R.id.start_pause_title;
      TextView startPauseTitle = ViewBindings.findChildViewById(rootView, id);
      if (startPauseTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new ActivityMetricsBinding((LinearLayout) rootView, adContainer, pager, startPauseBtn,
          startPauseIcon, startPauseTitle, toolbar);
    }
    // Turns the numeric id left in id into its full resource name, in package:type/entry form, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
