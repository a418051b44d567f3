/*
 * Shows whether an app backup exists on Google Drive and lets a user who has purchased the app
 * back up, restore, or restore an old-format backup. When the activity is created, it wires the
 * buttons and fetches the latest backup file to show its date and size, falling back to the
 * old-format file. Backup and restore each pass through a confirm dialog whose tag
 * onPositiveClicked maps to a silent sign-in; if that fails, an interactive sign-in is started and
 * onActivityResult resumes the same operation by request code. The three operations share the
 * onBackupRestore flag and sign out when they finish.
 */
package com.mirazo.pedometer.backup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.button.MaterialButton;
import com.google.api.services.drive.model.File;
import com.mirazo.pedometer.AppStatus;
import com.mirazo.pedometer.AppTheme;
import com.mirazo.pedometer.R;
import com.mirazo.pedometer.util.DateUtil;
import com.mirazo.pedometer.util.DialogUtil;
import com.mirazo.pedometer.util.Logger;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class BackupGoogleDriveFragment extends Fragment
        implements DialogUtil.ConfirmDialogListener, DialogUtil.AlertDialogListener
{
    /**
     * Request codes for the interactive sign-in, one per pending action, so onActivityResult can
     * continue the action that asked for the account.
     */
    public static final int REQ_FETCH_INFO = 223;
    public static final int REQ_BACKUP = 110;
    public static final int REQ_RESTORE = 111;
    public static final int REQ_RESTORE_OLD_TYPE = 1113;

    /**
     * Set when a backup or restore task starts and cleared in its completion listener, so a second
     * request made while one is running is ignored.
     */
    private boolean onBackupRestore = false;

    public static BackupGoogleDriveFragment newInstance() {
        BackupGoogleDriveFragment fragment = new BackupGoogleDriveFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle inBundle) {
        super.onCreate(inBundle);
        getArguments();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle inState) {
        return inflater.inflate(R.layout.fragment_backup_google_drive, parent, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Button btnManual = getActivity().findViewById(R.id.manual_btn);
        btnManual.setOnClickListener(view -> {
            // The Japanese manual is chosen only when the default locale's language is "ja"; every
            // other language gets the English manual.
            String lang = Locale.getDefault().getLanguage().toLowerCase();
            String url = lang.equals("ja") ? "http://www.pedometer-maker.example/pdf/mpo_android_gd_backup_v1.pdf" : "http://www.pedometer-maker.example/pdf/mpo_android_gd_backup_en_v1.pdf";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "application/pdf");
            // Without an app that can view PDFs, the error is logged and the tap has no visible
            // effect.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.error("No app to open the manual.", e);
            }
        });

        Button btnBackup = getActivity().findViewById(R.id.backup_btn);
        btnBackup.setOnClickListener(view -> {
            // The purchase check comes before the confirm dialog, so free users see only the
            // paid-version alert.
            if (!AppStatus.instance(getActivity()).isPurchased()) {
                showNeedPaidVersionMessage();
                return;
            }

            DialogFragment dialog = DialogUtil.newConfirmDialogX(R.string.backup, R.string.message_confirm_backup);
            // This tag is the key onPositiveClicked matches to start the backup.
            dialog.show(getChildFragmentManager(), "confirm_backup");
        });

        Button btnReStore = getActivity().findViewById(R.id.restore_btn);
        btnReStore.setOnClickListener(view -> {
            if (!AppStatus.instance(getActivity()).isPurchased()) {
                showNeedPaidVersionMessage();
                return;
            }

            DialogFragment dialog = DialogUtil.newConfirmDialogX(R.string.restore, R.string.message_confirm_restore);
            dialog.show(getChildFragmentManager(), "confirm_restore");
        });

        // Starts in the "no backup" state, with restore hidden, until updateLastBackupInfo reveals
        // the details after a successful fetch.
        requireActivity().findViewById(R.id.bk_date_lbl).setVisibility(View.INVISIBLE);
        requireActivity().findViewById(R.id.bk_size_lbl).setVisibility(View.INVISIBLE);
        requireActivity().findViewById(R.id.no_bk_lbl).setVisibility(View.VISIBLE);
        requireActivity().findViewById(R.id.restore_btn).setVisibility(View.INVISIBLE);

        Button btnReStoreOldType = getActivity().findViewById(R.id.old_type_restore_btn);
        btnReStoreOldType.setOnClickListener(view -> {
            if (!AppStatus.instance(getActivity()).isPurchased()) {
                showNeedPaidVersionMessage();
                return;
            }

            DialogFragment dialog = DialogUtil.newConfirmDialogX(R.string.restore, R.string.message_confirm_restore_old_ver);
            dialog.show(getChildFragmentManager(), "confirm_restore_old_type");
        });

        // Tries a silent sign-in first; if it fails, the sign-in screen is launched with
        // REQ_FETCH_INFO, and onActivityResult then calls fetchBackupFile with the returned
        // account.
        BackupUtil.taskSingInGoogle(requireActivity()).addOnSuccessListener(account -> {
            Logger.debug("success sign in.");
            fetchBackupFile(account);
        }).addOnFailureListener(e -> startActivityForResult(BackupUtil.intentSignInGoogle(requireActivity()), REQ_FETCH_INFO));

        applyTheme();
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent resultIntent) {
        super.onActivityResult(reqCode, resCode, resultIntent);

        // A non-OK result, such as a cancelled sign-in, leaves the screen and any pending action
        // untouched.
        if (reqCode == REQ_FETCH_INFO) {
            if (resCode == Activity.RESULT_OK) {
                GoogleSignInAccount account = BackupUtil.accountFromIntent(resultIntent);
                fetchBackupFile(account);
            }
        }
        else if (reqCode == REQ_BACKUP) {
            if (resCode == Activity.RESULT_OK) {
                GoogleSignInAccount account = BackupUtil.accountFromIntent(resultIntent);
                doBackup(getActivity(), account);
            }
        }
        else if (reqCode == REQ_RESTORE) {
            if (resCode == Activity.RESULT_OK) {
                GoogleSignInAccount account = BackupUtil.accountFromIntent(resultIntent);
                doRestore(getActivity(), account);
            }
        }
        else if (reqCode == REQ_RESTORE_OLD_TYPE) {
            if (resCode == Activity.RESULT_OK) {
                GoogleSignInAccount account = BackupUtil.accountFromIntent(resultIntent);
                doRestoreOldType(getActivity(), account);
            }
        }
    }

    private void fetchBackupFile(GoogleSignInAccount account) {
        // Callbacks can arrive after the fragment is detached; requireContext would throw then.
        if (!isAdded()) return;

        // On success the current backup's details are shown; on failure the "no backup" text is
        // set and the old-format lookup starts.
        BackupUtil.taskFetchBackupFileFromGoogleDrive(requireContext(), account).addOnSuccessListener(file -> {
            Logger.debug(file.getName() + ": "+ file.getSize() + ", "+ file.getCreatedTime());
            updateLastBackupInfo(file);
        }).addOnFailureListener(e -> {
            Logger.error("Failed to fetch backup file from Google Drive.", e);
            if (!isAdded()) return;
            TextView noBackupLbl = getActivity().findViewById(R.id.no_bk_lbl);
            noBackupLbl.setText(R.string.no_backup);
            // No current backup: look for one in the old format instead
            fetchOldBackupFile(account);
        });
    }

    private void fetchOldBackupFile(GoogleSignInAccount account) {
        // A failed old-format lookup is ignored, so the old-backup card stays as the layout
        // defines it.
        BackupUtil.taskFetchOldTypeBackupFileFromGoogleDrive(requireContext(), account).addOnSuccessListener(this::showOldBackupInfo)
               .addOnFailureListener(e -> { });
    }

    private void showOldBackupInfo(File file) {
        if (!isAdded()) return;
        // The old-backup card becomes visible only after an old-format file has been found.
        requireActivity().findViewById(R.id.old_type_backup_info_card).setVisibility(View.VISIBLE);

        // getCreatedTime holds milliseconds since the epoch, which Date accepts directly.
        Date date = new Date(file.getCreatedTime().getValue());
        String dateInfo = DateUtil.stringFromDate(date, getString(R.string.format_date_time), TimeZone.getDefault());
        TextView tvDate = requireActivity().findViewById(R.id.old_type_bk_date_lbl);
        tvDate.setText(dateInfo);

        String lblSize;
        // Sizes use decimal units: 523456 bytes gives 523.46 KB, and 2500000 bytes gives 2.50 MB.
        // String.format uses the default locale, so the decimal separator can be a comma.
        if (file.getSize() < 1000000L) {
            float kb = file.getSize().longValue() / 1000.0f;
            lblSize = String.format("%.2f", kb) + " KB";
        }
        else {
            float mb = file.getSize().longValue() / 1000000.0f;
            lblSize = String.format("%.2f", mb) + " MB";
        }
        TextView tvSize = requireActivity().findViewById(R.id.old_type_bk_size_lbl);
        tvSize.setText(lblSize);
    }

    private void updateLastBackupInfo(File file) {
        Logger.debug(file.getName() + ": "+ file.getSize() + " " + file.getCreatedTime());
        // The task can finish after the user has left this screen.
        if (!isAdded()) return;

        // Swaps the "no backup" label for the date and size labels, and shows the restore button
        // now that a backup exists.
        Activity activity = requireActivity();
        activity.findViewById(R.id.no_bk_lbl).setVisibility(View.INVISIBLE);
        activity.findViewById(R.id.bk_date_lbl).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.bk_size_lbl).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.restore_btn).setVisibility(View.VISIBLE);

        Date date = new Date(file.getCreatedTime().getValue());
        String dateInfo = DateUtil.stringFromDate(date, getString(R.string.format_date_time), TimeZone.getDefault());
        TextView tvDate = activity.findViewById(R.id.bk_date_lbl);
        tvDate.setText(dateInfo);

        String lblSize;
        if (file.getSize() < 1000000L) {
            float kb = file.getSize().longValue() / 1000.0f;
            lblSize = String.format("%.2f", kb) + " KB";
        }
        else {
            float mb = file.getSize().longValue() / 1000000.0f;
            lblSize = String.format("%.2f", mb) + " MB";
        }
        TextView tvSize = activity.findViewById(R.id.bk_size_lbl);
        tvSize.setText(lblSize);
    }

    private void showNeedPaidVersionMessage() {
        DialogFragment dialog = DialogUtil.newAlertDialogX(R.string.message, R.string.message_need_paid_version);
        // The empty tag matches nothing in onOKClicked, so closing this alert does nothing
        // further.
        dialog.show(getChildFragmentManager(), "");
    }

    /**
     * The theme's dark color fills the backup button and sets the restore button's outline and
     * text; the cast requires restore_btn to be a MaterialButton.
     */
    private void applyTheme() {
        AppTheme theme = AppTheme.currentTheme(getActivity());

        Button btnBackup = getActivity().findViewById(R.id.backup_btn);
        int darkColor = theme.darkColor();
        btnBackup.setBackgroundColor(theme.darkColor());

        Button btnRestore = getActivity().findViewById(R.id.restore_btn);
        ((MaterialButton)btnRestore).setStrokeColor(ColorStateList.valueOf(darkColor));
        btnRestore.setTextColor(theme.darkColor());
    }

    private void doRestoreOldType(Activity activity, GoogleSignInAccount account) {
        // Only one backup or restore may run at a time; a request made while one is running
        // returns here without a task.
        if (onBackupRestore) return;
        onBackupRestore = true;

        BackupUtil.taskRestoreOldTypeFromGoogleDrive(activity, account).addOnSuccessListener(b -> {
            Logger.info("Restore old type from Google Drive success.");
            try {
                // The "restore_success" tag makes onOKClicked restart the app. Showing the dialog
                // throws IllegalStateException if the fragment is no longer in a state to show
                // one, so that case is only logged.
                DialogUtil.newAlertDialogX(R.string.message, R.string.message_restore_success).show(
                        getChildFragmentManager(), "restore_success");
            }
            catch (java.lang.IllegalStateException e) {
                Logger.warn("Do not display dialog for Fragment termination.");
            }
        }).addOnFailureListener(e -> {
            Logger.error("Restore old type from Google Drive failed.", e);
            // getString needs an attached fragment, so the error dialog is skipped once the
            // fragment is gone.
            if (!isAdded()) return;
            String title = getString(R.string.error);
            String msg = getString(R.string.message_restore_failed) + "\n" + e.getMessage();
            try {
                DialogUtil.newAlertDialogX(title, msg).show(getChildFragmentManager(), "");
            }
            catch (java.lang.IllegalStateException e2) {
                Logger.warn("Do not display dialog for Fragment termination.");
            }
        }).addOnCompleteListener(task -> {
            // Runs after either success or failure: it signs out of Google and clears the flag so
            // the next operation can start.
            BackupUtil.taskSignOutGoogle(activity).addOnSuccessListener(b -> Logger.info("Sign out success."));
            onBackupRestore = false;
        });
    }

    private void doRestore(Activity activity, GoogleSignInAccount account) {
        // Same flow as doRestoreOldType, using the current backup format.
        if (onBackupRestore) return;
        onBackupRestore = true;

        BackupUtil.taskRestoreFromGoogleDrive(activity, account).addOnSuccessListener(b -> {
            Logger.info("Restore from Google Drive success.");
            try {
                DialogUtil.newAlertDialogX(R.string.message, R.string.message_restore_success).show(
                        getChildFragmentManager(), "restore_success");
            }
            catch (java.lang.IllegalStateException e) {
                Logger.warn("Do not display dialog for Fragment termination.");
            }
        }).addOnFailureListener(e -> {
            Logger.error("Restore from Google Drive failed.", e);
            if (!isAdded()) return;
            String title = getString(R.string.error);
            String msg = getString(R.string.message_restore_failed) + "\n" + e.getMessage();
            try {
                DialogUtil.newAlertDialogX(title, msg).show(getChildFragmentManager(), "");
            }
            catch (java.lang.IllegalStateException e2) {
                Logger.warn("Do not display dialog for Fragment termination.");
            }
        }).addOnCompleteListener(task -> {
            BackupUtil.taskSignOutGoogle(activity).addOnSuccessListener(b -> Logger.info("Sign out success."));
            onBackupRestore = false;
        });
    }

    /**
     * On success, the backup info card is refreshed with the new file before the dialog appears.
     * The dialog's empty tag means closing it does not restart the app.
     */
    private void doBackup(Activity activity, GoogleSignInAccount account) {
        if (onBackupRestore) return;
        onBackupRestore = true;

        BackupUtil.taskBackupOnGoogleDrive(activity, account).addOnSuccessListener(file -> {
            Logger.info("Backup on Google Drive success: "+ file.getName() + " " + file.getId());
            updateLastBackupInfo(file);
            try {
                DialogUtil.newAlertDialogX(R.string.message, R.string.message_backup_success).show(getChildFragmentManager(), "");
            }
            catch (java.lang.IllegalStateException e) {
                Logger.warn("Do not display dialog for Fragment termination.");
            }
        }).addOnFailureListener(e -> {
            Logger.error("Backup on Google Drive failed.", e);
            if (!isAdded()) return;
            String title = getString(R.string.error);
            String msg = getString(R.string.message_backup_failed) + "\n" + e.getMessage();
            try {
                DialogUtil.newAlertDialogX(title, msg).show(getChildFragmentManager(), "");
            }
            catch (java.lang.IllegalStateException e2) {
                Logger.warn("Do not display dialog for Fragment termination.");
            }
        }).addOnCompleteListener(task -> {
            BackupUtil.taskSignOutGoogle(activity).addOnSuccessListener(b -> Logger.info("Sign out success."));
            onBackupRestore = false;
        });
    }

    @Override
    public void onOKClicked(String tag) {
        // Only the restore-success dialog leads here with effect: a local "action_restart_app"
        // broadcast is sent and this activity is finished so restored data is reloaded.
        if (tag.equals("restore_success") && getActivity() != null) {
            Intent intent = new Intent("action_restart_app");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            getActivity().finish();
        }
    }

    @Override
    public void onPositiveClicked(String tag) {
        if (tag.equals("confirm_backup")) {
            BackupUtil.taskSingInGoogle(getActivity()).addOnSuccessListener(account -> {
                Logger.info("Sign in Google success.");
                doBackup(getActivity(), account);
            }).addOnFailureListener(e -> {
                Logger.info("Sign in Google failed.");
                startActivityForResult(BackupUtil.intentSignInGoogle(getActivity()), REQ_BACKUP);
            });
        }
        else if (tag.equals("confirm_restore")) {
            BackupUtil.taskSingInGoogle(getActivity()).addOnSuccessListener(account -> {
                Logger.info("Sign in Google success.");
                doRestore(getActivity(), account);
            }).addOnFailureListener(e -> {
                Logger.info("Sign in Google failed.");
                startActivityForResult(BackupUtil.intentSignInGoogle(getActivity()), REQ_RESTORE);
            });
        }
        else if (tag.equals("confirm_restore_old_type")) {
            BackupUtil.taskSingInGoogle(getActivity()).addOnSuccessListener((account) -> {
                Logger.info("Sign in Google success.");
                doRestoreOldType(getActivity(), account);
            }).addOnFailureListener((e) -> {
                Logger.info("Sign in Google failed.");
                startActivityForResult(BackupUtil.intentSignInGoogle(getActivity()), REQ_RESTORE_OLD_TYPE);
            });
        }
    }

    @Override
    public void onCancelClicked(String tag) {
    }
}
