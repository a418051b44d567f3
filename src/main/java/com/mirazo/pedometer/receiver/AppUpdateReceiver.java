/*
 * Starts the step counting service in the foreground when this broadcast arrives, but only if app
 * configuration is finished and the service status allows a restart after an app update.
 */
package com.mirazo.pedometer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirazo.pedometer.AppStatus;
import com.mirazo.pedometer.ServiceStatus;
import com.mirazo.pedometer.service.StepCountService;
import com.mirazo.pedometer.util.Logger;

public class AppUpdateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info("app updated.");

		AppStatus appStatus = AppStatus.instance(context);
		ServiceStatus serviceStatus = ServiceStatus.instance(context);

		// Configuration is checked first, so an unfinished setup never starts the service here,
		// whatever the restart flag holds.
		if (appStatus.isConfigurationFinished() && serviceStatus.getRestartServiceOnAppUpdate()) {
			context.startForegroundService(new Intent(context, StepCountService.class));
		}
	}
}
