/*
 * Dialog for choosing whether walking time comes from the sensor or from a fixed speed, and for
 * entering that speed. onCreateDialog fills the two radio buttons and the speed field from
 * AppSettings, and the OK button calls save, which writes both settings back and notifies the
 * parent fragment if it implements Callback. Cancel closes the dialog without saving.
 */
package com.mirazo.pedometer.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.mirazo.pedometer.AppSettings;
import com.mirazo.pedometer.R;
import com.mirazo.pedometer.databinding.DialogWalkingTimeSettingBinding;

/**
 * Edits how the walking time is calculated: from the step counter sensor or from a fixed walking
 * speed in km/h. On OK the settings are saved and the parent fragment's Callback is told.
 */
public class WalkingTimeSettingDialogFragment extends DialogFragment {

    /**
     * Implemented by the fragment that shows this dialog as a child; it is told after the new
     * settings are saved.
     */
    public interface Callback {
        void onWalkingTimeSettingChanged();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Final so the listeners below can use it; the same binding is read again in save.
        final DialogWalkingTimeSettingBinding binding =
                DialogWalkingTimeSettingBinding.inflate(requireActivity().getLayoutInflater());
        AppSettings settings = AppSettings.instance(requireContext());

        boolean fixedSpeed = settings.getWalkingTimeCalculation() == AppSettings.WalkingTimeCalculation.FIXED_SPEED;
        binding.radioUseSensor.setChecked(!fixedSpeed);
        binding.radioFixedSpeed.setChecked(fixedSpeed);
        // The field starts with the stored speed, so leaving it unchanged saves the same value.
        binding.walkSpeedFld.setText(String.valueOf(settings.getWalkingSpeed()));

        // The two buttons exclude each other even when they are not in one RadioGroup.
        binding.radioUseSensor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) binding.radioFixedSpeed.setChecked(false);
            }
        });
        binding.radioFixedSpeed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) binding.radioUseSensor.setChecked(false);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(binding.getRoot());
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                save(binding);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        return builder.create();
    }

    private void save(DialogWalkingTimeSettingBinding binding) {
        AppSettings settings = AppSettings.instance(requireContext());
        // Anything but the fixed-speed button checked counts as sensor, including neither being
        // checked.
        settings.setWalkingTimeCalculation(binding.radioFixedSpeed.isChecked()
                ? AppSettings.WalkingTimeCalculation.FIXED_SPEED
                : AppSettings.WalkingTimeCalculation.USE_SENSOR);
        // An empty or unreadable speed keeps the stored one.
        CharSequence text = binding.walkSpeedFld.getText();
        try {
            float speed = Float.parseFloat(text == null ? "" : text.toString().trim());
            // Zero and negative speeds are ignored as well; e.g. "4.5" is saved, while "0" or "-3"
            // keeps the stored speed.
            if (speed > 0) {
                settings.setWalkingSpeed(speed);
            }
        } catch (NumberFormatException e) {
            // keep the stored speed
        }
        settings.save();

        // A parent that does not implement Callback, or no parent at all, gets no notice; the
        // settings are saved either way.
        Fragment parent = getParentFragment();
        if (parent instanceof Callback) {
            ((Callback) parent).onWalkingTimeSettingChanged();
        }
    }
}
