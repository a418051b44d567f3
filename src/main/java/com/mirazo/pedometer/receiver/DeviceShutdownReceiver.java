/*
 * Passes a shutdown notice to the step counting service through a static call, without starting or
 * stopping it.
 */
package com.mirazo.pedometer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirazo.pedometer.service.StepCountService;
import com.mirazo.pedometer.util.Logger;

public class DeviceShutdownReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info("Device will be shutdown.");
		// No Intent or context is passed, so the notice does not depend on a running service
		// instance.
		StepCountService.notifySystemShutdown();
	}
}
