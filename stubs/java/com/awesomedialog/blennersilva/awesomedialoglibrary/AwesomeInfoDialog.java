// Stand-in for AwesomeDialog (not served by any registry here): only the members this app calls.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

/**
 * A dialog with an icon on a coloured circle, a title, a message and up to three buttons (shown
 * once given a text). A button runs its Closure, then closes the dialog. The buttons carry the
 * app's ids btDialogYes, btDialogNeutral and btDialogNo.
 */
public class AwesomeInfoDialog {
    private final Context context;
    private final Dialog dialog;
    private final ImageView icon;
    private final TextView title;
    private final TextView message;
    private final Button positiveButton;
    private final Button neutralButton;
    private final Button negativeButton;
    private Closure positiveClick;
    private Closure neutralClick;
    private Closure negativeClick;

    public AwesomeInfoDialog(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(pad, pad, pad, pad);

        icon = new ImageView(context);
        icon.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
        layout.addView(icon, new LinearLayout.LayoutParams((int) (72 * density), (int) (72 * density)));

        title = new TextView(context);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, pad / 2, 0, pad / 2);
        layout.addView(title);

        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, 0, 0, pad / 2);
        layout.addView(message);

        positiveButton = addButton(layout, "btDialogYes");
        neutralButton = addButton(layout, "btDialogNeutral");
        negativeButton = addButton(layout, "btDialogNo");

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.9),
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private Button addButton(LinearLayout layout, String idName) {
        final Button button = new Button(context);
        button.setId(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
        button.setVisibility(View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Closure closure = button == positiveButton ? positiveClick
                        : button == neutralButton ? neutralClick : negativeClick;
                if (closure != null) {
                    closure.exec();
                }
                dialog.dismiss();
            }
        });
        layout.addView(button, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return button;
    }

    public AwesomeInfoDialog setTitle(int titleResId) {
        title.setText(titleResId);
        return this;
    }

    public AwesomeInfoDialog setMessage(int messageResId) {
        message.setText(messageResId);
        return this;
    }

    public AwesomeInfoDialog setColoredCircle(int colorResId) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(context.getColor(colorResId));
        icon.setBackground(circle);
        return this;
    }

    public AwesomeInfoDialog setDialogIconOnly(int iconResId) {
        icon.setImageResource(iconResId);
        return this;
    }

    public AwesomeInfoDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonText(String text) {
        positiveButton.setText(text);
        positiveButton.setVisibility(View.VISIBLE);
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonTextColor(int colorResId) {
        positiveButton.setTextColor(context.getColor(colorResId));
        return this;
    }

    public AwesomeInfoDialog setNeutralButtonText(String text) {
        neutralButton.setText(text);
        neutralButton.setVisibility(View.VISIBLE);
        return this;
    }

    public AwesomeInfoDialog setNeutralButtonTextColor(int colorResId) {
        neutralButton.setTextColor(context.getColor(colorResId));
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonText(String text) {
        negativeButton.setText(text);
        negativeButton.setVisibility(View.VISIBLE);
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonTextColor(int colorResId) {
        negativeButton.setTextColor(context.getColor(colorResId));
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonClick(Closure closure) {
        positiveClick = closure;
        return this;
    }

    public AwesomeInfoDialog setNeutralButtonClick(Closure closure) {
        neutralClick = closure;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonClick(Closure closure) {
        negativeClick = closure;
        return this;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }
}
