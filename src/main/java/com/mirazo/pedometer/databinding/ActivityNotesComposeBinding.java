/*
 * Binds the activity_notes_compose layout to an EditText, a TextView and a Toolbar under a
 * LinearLayout root. inflate builds the tree and hands it to bind. bind resolves the three ids in
 * order and creates the instance only when all three are found. A failed lookup stops bind with a
 * NullPointerException that names the first missing id.
 */
package com.mirazo.pedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirazo.pedometer.R;

public final class ActivityNotesComposeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as an EditText, so the view with R.id.content_edit_field must be an EditText or subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditText contentEditField;

  /**
   * Found under its own id, separate from the edit field, so the two are distinct views even
   * though EditText is itself a TextView.
   */
  @NonNull
  public final TextView contentTxtv;

  @NonNull
  public final Toolbar toolbar;

  private ActivityNotesComposeBinding(@NonNull LinearLayout rootView,
      @NonNull EditText contentEditField, @NonNull TextView contentTxtv,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentEditField = contentEditField;
    this.contentTxtv = contentTxtv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotesComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotesComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the view joins the parent through addView only when requested, and
    // a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_notes_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotesComposeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups go in alphabetical id order: with content_txtv and toolbar both missing, the error
      // names content_txtv.
      id = R.id.content_edit_field;
      EditText contentEditField = ViewBindings.findChildViewById(rootView, id);
      if (contentEditField == null) {
        break missingId;
      }

      id = R.id.content_txtv;
      TextView contentTxtv = ViewBindings.findChildViewById(rootView, id);
      if (contentTxtv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a LinearLayout.
      return new ActivityNotesComposeBinding((LinearLayout) rootView, contentEditField, contentTxtv,
          toolbar);
    }
    // Reached only after a break, with id set to the lookup that returned null; its resource name
    // is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
