/*
 * Turns the layout R.layout.steps_widget into typed references to its root RelativeLayout and two
 * ImageViews. The inflate methods build the tree and pass its root to bind. bind uses the root
 * itself as containerLayout and looks up the two images by id beneath it. It returns an instance
 * only when both images exist and otherwise throws, naming the missing id. rootView and
 * containerLayout therefore refer to the same object.
 */
package com.mirazo.pedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirazo.pedometer.R;

public final class StepsWidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final ImageView contentImage;

  @NonNull
  public final ImageView contentImageNight;

  private StepsWidgetBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout containerLayout, @NonNull ImageView contentImage,
      @NonNull ImageView contentImageNight) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.contentImage = contentImage;
    this.contentImageNight = contentImageNight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepsWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepsWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the widget root. When attachToParent is true, parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.steps_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepsWidgetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      // The root layout itself serves as the container.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      id = R.id.content_image;
      ImageView contentImage = ViewBindings.findChildViewById(rootView, id);
      if (contentImage == null) {
        break missingId;
      }

      // If both images are absent, only content_image is reported, because the block exits at the
      // first failed lookup.
      id = R.id.content_image_night;
      ImageView contentImageNight = ViewBindings.findChildViewById(rootView, id);
      if (contentImageNight == null) {
        break missingId;
      }

      // rootView is cast a second time here; the same object is passed as both the root and the
      // container.
      return new StepsWidgetBinding((RelativeLayout) rootView, containerLayout, contentImage,
          contentImageNight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
