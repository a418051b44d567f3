/*
 * Starts the step counting service in the foreground on this broadcast, provided configuration is
 * finished and the user's auto-start setting is on.
 */
package com.mirazo.pedometer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirazo.pedometer.AppSettings;
import com.mirazo.pedometer.AppStatus;
import com.mirazo.pedometer.service.StepCountService;
import com.mirazo.pedometer.util.Logger;

public class DeviceBootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug("device has been boot.");

		AppStatus appStatus = AppStatus.instance(context);
		AppSettings appSettings = AppSettings.instance(context);

		// With either condition false the receiver only logs, leaving the service stopped after
		// boot.
		if (appStatus.isConfigurationFinished() && appSettings.getAutoStart()) {
			// Android requires a service started this way to call startForeground soon after, or
			// the system stops it.
			context.startForegroundService(new Intent(context, StepCountService.class));
		}
	}
}
