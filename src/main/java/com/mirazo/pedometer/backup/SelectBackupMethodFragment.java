/*
 * Shows the choice of backup method and swaps in the screen for the chosen one. Each of the two
 * buttons replaces the content of R.id.container with a new BackupGoogleDriveFragment or
 * ExportImportFragment. The change is added to the back stack so that Back returns here. Both
 * buttons are tinted with the theme's light color.
 */
package com.mirazo.pedometer.backup;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mirazo.pedometer.AppTheme;
import com.mirazo.pedometer.R;

public class SelectBackupMethodFragment extends Fragment {
    public static SelectBackupMethodFragment newInstance() {
        SelectBackupMethodFragment fragment = new SelectBackupMethodFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The shared toolbar's title is set each time this screen's view is set up, including on
        // return from the back stack.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.backup_restore));
        Button googleDriveButton = getActivity().findViewById(R.id.use_google_drive_btn);
        googleDriveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackupGoogleDriveFragment fragment = BackupGoogleDriveFragment.newInstance();
                replaceFragment(fragment);
            }
        });

        Button useQuickShareButton = getActivity().findViewById(R.id.use_quick_share_btn);
        useQuickShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExportImportFragment fragment = ExportImportFragment.newInstance();
                replaceFragment(fragment);
            }
        });

        applyTheme();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_backup_mthod, container, false);
    }

    private void replaceFragment(Fragment newFragment) {
        // Uses the fragment manager that holds this fragment, so the new screen takes this one's
        // place in the same container.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Every screen pushed from here gets the tag "backup_restore", and the back-stack entry
        // gets a null name.
        transaction.replace(R.id.container, newFragment, "backup_restore");
        transaction.addToBackStack(null);
        // commit() runs asynchronously and throws if called after the activity has saved its
        // state.
        transaction.commit();
    }

    private void applyTheme() {
        Context context = requireContext();
        AppTheme appTheme = AppTheme.currentTheme(context);

        Button googleDriveButton = getActivity().findViewById(R.id.use_google_drive_btn);
        // A single-color ColorStateList applies the same tint in every button state, pressed and
        // disabled alike.
        googleDriveButton.setBackgroundTintList(ColorStateList.valueOf(appTheme.lightColor()));

        Button useQuickShareButton = getActivity().findViewById(R.id.use_quick_share_btn);
        useQuickShareButton.setBackgroundTintList(ColorStateList.valueOf(appTheme.lightColor()));
    }
}
