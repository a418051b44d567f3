/*
 * Builds simple title-and-message dialogs as either platform or androidx DialogFragments and
 * routes their button clicks back to a host. The factories pack the title, the message, a confirm
 * flag and a cancelable flag into the fragment's arguments. When the fragment creates its dialog,
 * it reads them back, applies cancelability and hands them to createDialog. createDialog resolves
 * the texts, adds OK and Cancel for a confirm dialog or OK alone for an alert, and looks up the
 * listener once through find. Fragments must come from these factories, because onCreateDialog
 * reads getArguments() without a null check.
 */
package com.mirazo.pedometer.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Confirm and alert dialogs. A click is reported with the dialog's tag to the parent fragment,
 * else to the activity, whichever implements the listener.
 */
public class DialogUtil {
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_CONFIRM = "confirm";
    private static final String ARG_CANCELABLE = "cancelable";

    public interface ConfirmDialogListener {
        void onPositiveClicked(String tag);

        void onCancelClicked(String tag);
    }

    public interface AlertDialogListener {
        void onOKClicked(String tag);
    }

    /**
     * Confirm dialogs are always cancelable; the platform alert defaults to not cancelable unless
     * the three-argument overload says otherwise.
     */
    public static android.app.DialogFragment newConfirmDialog(int title, int message) {
        return withArgs(new MessageDialogFragment(), args(title, message, true, true));
    }

    public static android.app.DialogFragment newAlertDialog(int title, int message) {
        return newAlertDialog(title, message, false);
    }

    public static android.app.DialogFragment newAlertDialog(int title, int message, boolean cancelable) {
        return withArgs(new MessageDialogFragment(), args(title, message, false, cancelable));
    }

    public static DialogFragment newConfirmDialogX(int title, int message) {
        return withArgs(new MessageDialogFragmentX(), args(title, message, true, true));
    }

    public static DialogFragment newConfirmDialogX(String title, String message) {
        return withArgs(new MessageDialogFragmentX(), args(title, message, true, true));
    }

    /**
     * The androidx alerts are built not cancelable, so back and outside touches do not close them.
     */
    public static DialogFragment newAlertDialogX(int title, int message) {
        return withArgs(new MessageDialogFragmentX(), args(title, message, false, false));
    }

    public static DialogFragment newAlertDialogX(String title, String message) {
        return withArgs(new MessageDialogFragmentX(), args(title, message, false, false));
    }

    /**
     * There are two overloads because the platform and androidx fragments share no DialogFragment
     * supertype; the compiler picks one by the fragment's static type and returns that same type.
     */
    private static <T extends android.app.DialogFragment> T withArgs(T fragment, Bundle args) {
        fragment.setArguments(args);
        return fragment;
    }

    private static <T extends DialogFragment> T withArgs(T fragment, Bundle args) {
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Whether title and message go in as int or String decides how text() reads them back: an
     * Integer is taken as a string resource id.
     */
    private static Bundle args(int title, int message, boolean confirm, boolean cancelable) {
        Bundle args = flags(confirm, cancelable);
        args.putInt(ARG_TITLE, title);
        args.putInt(ARG_MESSAGE, message);
        return args;
    }

    private static Bundle args(String title, String message, boolean confirm, boolean cancelable) {
        Bundle args = flags(confirm, cancelable);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        return args;
    }

    private static Bundle flags(boolean confirm, boolean cancelable) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_CONFIRM, confirm);
        args.putBoolean(ARG_CANCELABLE, cancelable);
        return args;
    }

    /**
     * An Integer value is looked up as a string resource and anything else is cast to
     * CharSequence; for example, args("Steps", ...) yields "Steps", and a missing key gives null.
     */
    private static CharSequence text(Context context, Bundle args, String key) {
        Object value = args.get(key);
        return value instanceof Integer ? context.getString((Integer) value) : (CharSequence) value;
    }

    private static Dialog createDialog(Context context, Bundle args, String tag, Object parent, Object activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(text(context, args, ARG_TITLE))
                .setMessage(text(context, args, ARG_MESSAGE));
        if (args.getBoolean(ARG_CONFIRM)) {
            // The listener is resolved once per dialog creation, and both buttons report the
            // dialog's tag so that one listener can tell several dialogs apart. With no listener
            // the buttons only close the dialog, and a back-press or outside-touch dismissal calls
            // neither method.
            ConfirmDialogListener listener = find(ConfirmDialogListener.class, parent, activity);
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                if (listener != null) {
                    listener.onPositiveClicked(tag);
                }
            });
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                if (listener != null) {
                    listener.onCancelClicked(tag);
                }
            });
        } else {
            AlertDialogListener listener = find(AlertDialogListener.class, parent, activity);
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                if (listener != null) {
                    listener.onOKClicked(tag);
                }
            });
        }
        return builder.create();
    }

    private static <T> T find(Class<T> type, Object parent, Object activity) {
        // The parent fragment wins over the activity, so if both implement the type only the
        // fragment is called. A null parent fails isInstance and falls through to the activity;
        // null comes back when neither matches.
        if (type.isInstance(parent)) {
            return type.cast(parent);
        }
        return type.isInstance(activity) ? type.cast(activity) : null;
    }

    public static class MessageDialogFragment extends android.app.DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Cancelability is applied to the fragment before the dialog exists, so back and
            // outside touches follow the flag stored by the factory.
            setCancelable(getArguments().getBoolean(ARG_CANCELABLE));
            return createDialog(getActivity(), getArguments(), getTag(), getParentFragment(), getActivity());
        }
    }

    public static class MessageDialogFragmentX extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            setCancelable(getArguments().getBoolean(ARG_CANCELABLE));
            // requireContext throws if the fragment is not attached, whereas the platform variant
            // passes getActivity() straight through.
            return createDialog(requireContext(), getArguments(), getTag(), getParentFragment(), getActivity());
        }
    }
}
