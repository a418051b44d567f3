/*
 * Binds the backup screen layout under a ConstraintLayout root. Its children are three
 * MaterialButtons, two MaterialCardViews, a plain Button, a nested ConstraintLayout and eight
 * TextViews. inflate builds the tree from the layout resource and passes its root to bind. bind
 * looks up those fifteen children by id in a fixed order and throws with the resource name of the
 * first one that is absent. bind is the only caller of the private constructor, so every public
 * field is non-null on any instance. Showing, hiding or filling the cards, labels and buttons is
 * left entirely to the caller.
 */
package com.mirazo.pedometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.mirazo.pedometer.R;

public final class FragmentBackupGoogleDriveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton backupBtn;

  @NonNull
  public final TextView bkDateLbl;

  @NonNull
  public final TextView bkSizeLbl;

  /**
   * This is a ConstraintLayout child found by its own id and kept apart from rootView. Callers
   * that want the whole tree use getRoot instead.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final Button manualBtn;

  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final TextView noBkLbl;

  /**
   * The old-type card and its date label, size label and restore button are four separate fields.
   * bind requires all four to be present, like every other view here.
   */
  @NonNull
  public final MaterialCardView oldTypeBackupInfoCard;

  @NonNull
  public final TextView oldTypeBkDateLbl;

  @NonNull
  public final TextView oldTypeBkSizeLbl;

  @NonNull
  public final MaterialButton oldTypeRestoreBtn;

  @NonNull
  public final MaterialButton restoreBtn;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView8;

  /**
   * The parameters follow the same order as the lookups in bind. All sixteen views, root included,
   * must be non-null.
   */
  private FragmentBackupGoogleDriveBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton backupBtn, @NonNull TextView bkDateLbl, @NonNull TextView bkSizeLbl,
      @NonNull ConstraintLayout constraintLayout, @NonNull Button manualBtn,
      @NonNull MaterialCardView materialCardView, @NonNull TextView noBkLbl,
      @NonNull MaterialCardView oldTypeBackupInfoCard, @NonNull TextView oldTypeBkDateLbl,
      @NonNull TextView oldTypeBkSizeLbl, @NonNull MaterialButton oldTypeRestoreBtn,
      @NonNull MaterialButton restoreBtn, @NonNull TextView textView10,
      @NonNull TextView textView11, @NonNull TextView textView8) {
    this.rootView = rootView;
    this.backupBtn = backupBtn;
    this.bkDateLbl = bkDateLbl;
    this.bkSizeLbl = bkSizeLbl;
    this.constraintLayout = constraintLayout;
    this.manualBtn = manualBtn;
    this.materialCardView = materialCardView;
    this.noBkLbl = noBkLbl;
    this.oldTypeBackupInfoCard = oldTypeBackupInfoCard;
    this.oldTypeBkDateLbl = oldTypeBkDateLbl;
    this.oldTypeBkSizeLbl = oldTypeBkSizeLbl;
    this.oldTypeRestoreBtn = oldTypeRestoreBtn;
    this.restoreBtn = restoreBtn;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBackupGoogleDriveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBackupGoogleDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout's own root. The parent only
    // provides layout params, and attachToParent true with a null parent throws at addView below.
    View root = inflater.inflate(R.layout.fragment_backup_google_drive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBackupGoogleDriveBinding bind(@NonNull View rootView) {
    // Looks up each required child; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      id = R.id.backup_btn;
      MaterialButton backupBtn = ViewBindings.findChildViewById(rootView, id);
      if (backupBtn == null) {
        break missingId;
      }

      id = R.id.bk_date_lbl;
      TextView bkDateLbl = ViewBindings.findChildViewById(rootView, id);
      if (bkDateLbl == null) {
        break missingId;
      }

      id = R.id.bk_size_lbl;
      TextView bkSizeLbl = ViewBindings.findChildViewById(rootView, id);
      if (bkSizeLbl == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.manual_btn;
      Button manualBtn = ViewBindings.findChildViewById(rootView, id);
      if (manualBtn == null) {
        break missingId;
      }

      id = R.id.materialCardView;
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      id = R.id.no_bk_lbl;
      TextView noBkLbl = ViewBindings.findChildViewById(rootView, id);
      if (noBkLbl == null) {
        break missingId;
      }

      id = R.id.old_type_backup_info_card;
      MaterialCardView oldTypeBackupInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (oldTypeBackupInfoCard == null) {
        break missingId;
      }

      id = R.id.old_type_bk_date_lbl;
      TextView oldTypeBkDateLbl = ViewBindings.findChildViewById(rootView, id);
      if (oldTypeBkDateLbl == null) {
        break missingId;
      }

      id = R.id.old_type_bk_size_lbl;
      TextView oldTypeBkSizeLbl = ViewBindings.findChildViewById(rootView, id);
      if (oldTypeBkSizeLbl == null) {
        break missingId;
      }

      id = R.id.old_type_restore_btn;
      MaterialButton oldTypeRestoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (oldTypeRestoreBtn == null) {
        break missingId;
      }

      id = R.id.restore_btn;
      MaterialButton restoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (restoreBtn == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      // The lookups follow sorted name order, which puts textView8 after textView10 and
      // textView11. That order decides which id is reported when several views are absent.
      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout. Any other root type throws a ClassCastException
      // here, after all fifteen lookups have succeeded.
      return new FragmentBackupGoogleDriveBinding((ConstraintLayout) rootView, backupBtn, bkDateLbl,
          bkSizeLbl, constraintLayout, manualBtn, materialCardView, noBkLbl, oldTypeBackupInfoCard,
          oldTypeBkDateLbl, oldTypeBkSizeLbl, oldTypeRestoreBtn, restoreBtn, textView10, textView11,
          textView8);
    }
    // Suppose restore_btn and textView8 are both missing. The eleven earlier checks pass, the
    // restore_btn check breaks out, and the message names restore_btn only. Once that view is
    // present, the next bind reports textView8.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
