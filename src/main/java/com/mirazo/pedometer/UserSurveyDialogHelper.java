/*
 * Shows a satisfaction survey in a dialog that cannot be cancelled, so the user has to tap one of
 * its three buttons. Each button stores a rating in AppStatus and saves it at once: 1 for very
 * good, 2 for usually, 3 for bad. Only the very-good answer goes on to InAppReviewHelper's review
 * prompt. After the dialog is shown, the backgrounds of its three buttons are tinted with the
 * current theme color.
 */
package com.mirazo.pedometer;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PorterDuff;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class UserSurveyDialogHelper {

    public static void showDialog(final Activity activity) {
        final AppTheme appTheme = AppTheme.currentTheme(activity);

        Dialog alert = new AwesomeInfoDialog(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.in_app_review_message)
                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                .setDialogIconOnly(R.mipmap.ic_launcher_round)
                .setCancelable(false)
                .setPositiveButtonText(activity.getString(R.string.in_app_review_verygood))
                .setPositiveButtonTextColor(R.color.white)
                .setNeutralButtonText(activity.getString(R.string.in_app_review_usually))
                .setNeutralButtonTextColor(R.color.white)
                .setNegativeButtonText(activity.getString(R.string.in_app_review_bad))
                .setNegativeButtonTextColor(R.color.white)
                .setPositiveButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        {
                            // The rating is saved before the review prompt opens, so it is
                            // recorded whatever the user does in that prompt.
                            AppStatus appStatus = AppStatus.instance(activity);
                            appStatus.setUserSatisfaction(1);
                            appStatus.save();
                        }
                        InAppReviewHelper.showInAppReviewDialog(activity);
                    }
                })
                .setNeutralButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        AppStatus appStatus = AppStatus.instance(activity);
                        appStatus.setUserSatisfaction(2);
                        appStatus.save();
                    }
                })
                .setNegativeButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        AppStatus appStatus = AppStatus.instance(activity);
                        appStatus.setUserSatisfaction(3);
                        appStatus.save();
                    }
                })
                .show();

        // The tint is applied to the dialog returned by show(), by looking up its three button
        // views by id. SRC_IN replaces each background's color while keeping its shape.
        alert.findViewById(R.id.btDialogYes).getBackground().setColorFilter(appTheme.color(), PorterDuff.Mode.SRC_IN);
        alert.findViewById(R.id.btDialogNeutral).getBackground().setColorFilter(appTheme.color(), PorterDuff.Mode.SRC_IN);
        alert.findViewById(R.id.btDialogNo).getBackground().setColorFilter(appTheme.color(), PorterDuff.Mode.SRC_IN);
    }
}
