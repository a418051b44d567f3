/*
 * Binds the release-note layout, which pairs a WebView for content with a decline button under a
 * LinearLayout root. inflate builds the tree from the layout resource and calls bind. bind is the
 * only path to the private constructor, and it throws unless both children are found.
 */
package com.mirazo.pedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirazo.pedometer.R;

public final class ActivityReleaseNoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView releaseNoteContent;

  @NonNull
  public final Button releaseNoteNoThanksBtn;

  private ActivityReleaseNoteBinding(@NonNull LinearLayout rootView,
      @NonNull WebView releaseNoteContent, @NonNull Button releaseNoteNoThanksBtn) {
    this.rootView = rootView;
    this.releaseNoteContent = releaseNoteContent;
    this.releaseNoteNoThanksBtn = releaseNoteNoThanksBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReleaseNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReleaseNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against the parent for layout params only and is added by hand when
    // asked. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_release_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReleaseNoteBinding bind(@NonNull View rootView) {
    // Looks up each required child; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      id = R.id.release_note_content;
      WebView releaseNoteContent = ViewBindings.findChildViewById(rootView, id);
      if (releaseNoteContent == null) {
        break missingId;
      }

      id = R.id.release_note_no_thanks_btn;
      Button releaseNoteNoThanksBtn = ViewBindings.findChildViewById(rootView, id);
      if (releaseNoteNoThanksBtn == null) {
        break missingId;
      }

      // Both lookups have succeeded at this point. The root is cast to LinearLayout, which throws
      // if the layout's root is another type.
      return new ActivityReleaseNoteBinding((LinearLayout) rootView, releaseNoteContent,
          releaseNoteNoThanksBtn);
    }
    // If release_note_content is absent, the second lookup never runs, so the message names that
    // id even when the button is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
