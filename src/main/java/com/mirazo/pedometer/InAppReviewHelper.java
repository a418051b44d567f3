/*
 * Requests and launches the Google Play in-app review flow for an activity by chaining two
 * asynchronous tasks: the review request must succeed before its ReviewInfo can be passed to the
 * launch call. A failure at either step is only logged, and nothing is reported back to the
 * caller.
 */
package com.mirazo.pedometer;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.mirazo.pedometer.util.Logger;

public class InAppReviewHelper {

    /**
     * Returns at once; the work happens in completion listeners that keep a reference to the
     * activity, so the activity should still be alive when the request finishes.
     */
    static void showInAppReviewDialog(Activity activity) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(request_complete_task -> {
            if (request_complete_task.isSuccessful()) {

                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = request_complete_task.getResult();

                Task<Void> launch_task = manager.launchReviewFlow(activity, reviewInfo);
                launch_task.addOnCompleteListener(flow_complete_task -> {
                    // The flow has finished; only the outcome is logged.
                    if ( flow_complete_task.isSuccessful() ) {
                        Logger.info("Success launchReviewFlow");
                    } else {
                        Logger.info("Error in launchReviewFlow: " + flow_complete_task.getException());
                    }
                });
            } else {
                // There was some problem, log the error.
                Logger.info("Error in requestReviewFlow: " + request_complete_task.getException());
            }
        });
    }
}
