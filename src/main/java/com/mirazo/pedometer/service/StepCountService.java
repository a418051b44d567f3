/*
 * Foreground service that turns step counter sensor readings into per-minute step counts and
 * stores them. Each reading's increase over the last one, scaled by the adjustment factor, is
 * added to the current minute's count in ServiceStatus; when a reading arrives in a new minute, or
 * on a write request, shutdown or destroy, writePendingSteps stores that count as a RawData row
 * and recalculates the day's Metrics. Bound clients register through the Messenger and receive
 * today's total, the stored total plus the pending minute, whenever it changes, and the
 * notification is rebuilt with it.
 */
package com.mirazo.pedometer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.RemoteViews;

import com.mirazo.pedometer.AppSettings;
import com.mirazo.pedometer.AppStatus;
import com.mirazo.pedometer.MetricsActivity;
import com.mirazo.pedometer.R;
import com.mirazo.pedometer.ServiceStatus;
import com.mirazo.pedometer.StepsWidget;
import com.mirazo.pedometer.model.Metrics;
import com.mirazo.pedometer.model.RawData;
import com.mirazo.pedometer.util.DateUtil;
import com.mirazo.pedometer.util.Logger;
import com.mirazo.pedometer.util.RuntimePermissionUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Counts steps from the step counter sensor in the foreground. The steps of the current minute are
 * held in ServiceStatus and stored as one RawData row of that day's Metrics when the minute ends.
 * Clients bound through the Messenger get the count of today (message 3).
 */
public class StepCountService extends Service implements SensorEventListener {
    /**
     * Broadcast action that makes the service write the pending minute at once.
     */
    public static final String ACTION_WRITE_FORCE = "com.mirazo.pedometer.service:write_force";
    private static final String CHANNEL_ID = "step_count";
    private static final int NOTIFICATION_ID = 1;
    /**
     * One minute in milliseconds; reading times are floored to a multiple of it to key the pending
     * minute.
     */
    private static final long MINUTE = 60 * 1000;

    /**
     * The live instance, set in onCreate and cleared in onDestroy, so the static
     * notifySystemShutdown can reach it; null while the service is not running.
     */
    private static StepCountService runningService;

    private final Messenger messenger = new Messenger(new IncomingHandler());
    /**
     * Reply messengers of registered clients; a client is dropped when sending to it fails.
     */
    private final List<Messenger> clients = new ArrayList<>();
    private ServiceStatus status;
    /**
     * Cached database total of today, reloaded after each write and when the date changes.
     */
    private int storedStepsOfToday;
    // {year, month, day} of the date whose total storedStepsOfToday holds
    private int[] storedStepsDay;
    // Hundredths of a step that the adjustment left over, carried to the next reading.
    private int adjustedRemainder;

    /**
     * With this filter, any action other than shutdown is ACTION_WRITE_FORCE, which only writes
     * the pending steps.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
                notifySystemShutdown();
            } else {
                writePendingSteps();
            }
        }
    };

    /**
     * Writes the pending steps and drops the sensor base, which starts again after the reboot.
     */
    public static void notifySystemShutdown() {
        // Without a running instance nothing is written or reset.
        if (runningService != null) {
            runningService.writePendingSteps();
            runningService.status.setSensorValue(-1);
            runningService.status.save();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        runningService = this;
        status = ServiceStatus.instance(this);
        // One-time copy of the sensor base, minute and pending steps from the older AppStatus
        // store into ServiceStatus; the flag is saved with the status so the copy is not repeated.
        if (!status.migrationCompleted) {
            AppStatus.StepCounterServiceState oldState = AppStatus.instance(this).getServiceState();
            if (oldState.isSavedStateExists()) {
                status.setSensorValue(oldState.sensorValue);
                status.setPeriodTimeLong(oldState.periodTimeLong);
                status.setStepsOfMinute(oldState.stepsOfMinute);
            }
            status.migrationCompleted = true;
        }
        status.setRestartServiceOnAppUpdate(true);
        status.save();
        storedStepsOfToday = loadStoredStepsOfToday();

        NotificationManager manager = getSystemService(NotificationManager.class);
        // Created here so the channel exists before onStartCommand posts the notification on it.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));

        SensorManager sensorManager = getSystemService(SensorManager.class);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // Without the sensor the service still runs but receives no readings, so no steps are
        // counted.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            Logger.warn("No step counter sensor.");
        }

        IntentFilter filter = new IntentFilter(ACTION_WRITE_FORCE);
        filter.addAction(Intent.ACTION_SHUTDOWN);
        // The export flag is only available from this release; earlier ones use the plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start request and rebuilds the notification each time; START_STICKY asks
        // the system to recreate the service after it is killed.
        startForeground(NOTIFICATION_ID, buildNotification());
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        writePendingSteps();
        // Steps walked while stopped are not counted: the first reading after a start is the base.
        status.setSensorValue(-1);
        getSystemService(SensorManager.class).unregisterListener(this);
        unregisterReceiver(receiver);
        status.setRestartServiceOnAppUpdate(false);
        status.save();
        runningService = null;
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The sensor reports the total since boot as a float; e.g. base 1000 and reading 1012 give
        // a delta of 12, while a reading of 40 after a reboot gives 0 and becomes the base.
        int value = (int) event.values[0];
        long now = System.currentTimeMillis();
        long minute = now - now % MINUTE;
        int sensorValue = status.getSensorValue();
        // Without a base, or after a reboot reset the counter, this reading becomes the new base.
        int delta = (sensorValue == -1 || value < sensorValue) ? 0 : value - sensorValue;
        status.setSensorValue(value);
        // A reading in a new minute first stores the previous minute's steps, so steps of a past
        // minute are not added to the new one.
        if (status.getPeriodTimeLong() != minute) {
            writePendingSteps();
            status.setPeriodTimeLong(minute);
            status.setStepsOfMinute(0);
        }
        int adjustmentFactor = AppSettings.instance(this).getAdjustmentFactor();
        // The factor is in hundredths: with 110, a delta of 7 gives 770, adding 7 steps and
        // keeping 70; a next delta of 3 gives 330 + 70 = 400, adding 4 and keeping 0.
        int adjusted = delta * adjustmentFactor + adjustedRemainder;
        adjustedRemainder = adjusted % 100;
        // A negative held count is treated as none.
        status.setStepsOfMinute(Math.max(status.getStepsOfMinute(), 0) + adjusted / 100);
        status.save();
        // A zero delta, such as the first reading, still saves the new base but sends no update.
        if (delta > 0) {
            onStepsChanged();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Forwards the sensor's accuracy to all clients as arg1 of message 4.
        sendToClients(Message.obtain(null, 4, accuracy, 0));
    }

    /**
     * Stores the steps held for the current minute as a RawData row of that minute's day.
     */
    private void writePendingSteps() {
        int steps = status.getStepsOfMinute();
        long periodTime = status.getPeriodTimeLong();
        // Nothing is written for an empty minute or when no minute was ever started; a call right
        // after a write returns here because the count was reset to 0.
        if (steps <= 0 || periodTime == -1) {
            return;
        }
        Date recordedAt = new Date(periodTime);
        Metrics metrics = Metrics.findByDate(this, recordedAt);
        // The day's Metrics row is created first when missing, so the RawData row has an id to
        // point to.
        if (metrics == null) {
            metrics = Metrics.emptyInstance(recordedAt);
            metrics.calculateMetrics(this, true);
            metrics.save(this);
        }
        RawData rawData = new RawData();
        rawData.setMetricsId(metrics.getId());
        rawData.setSteps(steps);
        rawData.setRecordedAt(recordedAt);
        rawData.save(this);
        // Recalculated after the row is saved so the day's totals include it.
        metrics.calculateMetrics(this, true);
        metrics.save(this);

        // Cleared only after the row is stored, so if saving throws the steps stay pending.
        status.setStepsOfMinute(0);
        status.save();
        storedStepsOfToday = loadStoredStepsOfToday();
        // Clients only get message 5 when the written minute belongs to today; widgets and the
        // step count are refreshed either way.
        if (DateUtil.isToday(recordedAt)) {
            sendToClients(Message.obtain(null, 5));
        }
        updateWidgets();
        onStepsChanged();
    }

    private int loadStoredStepsOfToday() {
        Date today = new Date();
        // Also records which date the total belongs to, so stepsOfToday can tell when the day has
        // changed.
        storedStepsDay = DateUtil.getIntegerYearMonthDayFromDate(today);
        Metrics metrics = Metrics.findByDate(this, today);
        return metrics == null ? 0 : metrics.getTotalSteps();
    }

    /**
     * Stored steps of today plus the steps of the current minute when it is today's.
     */
    private int stepsOfToday() {
        // After midnight the cached total of yesterday is replaced by today's stored total.
        if (!Arrays.equals(storedStepsDay, DateUtil.getIntegerYearMonthDayFromDate(new Date()))) {
            storedStepsOfToday = loadStoredStepsOfToday();
        }
        long periodTime = status.getPeriodTimeLong();
        boolean pendingToday = periodTime != -1 && DateUtil.isToday(new Date(periodTime));
        // E.g. 5,000 stored plus 37 pending in a minute of today gives 5,037; pending steps of a
        // minute from yesterday are not added.
        return storedStepsOfToday + (pendingToday ? Math.max(status.getStepsOfMinute(), 0) : 0);
    }

    private void onStepsChanged() {
        sendStepCount(null);
        getSystemService(NotificationManager.class).notify(NOTIFICATION_ID, buildNotification());
    }

    /**
     * Sends message 3 to the given client, or to every client when it is null.
     */
    private void sendStepCount(Messenger client) {
        Bundle data = new Bundle();
        data.putLong("counted_at", System.currentTimeMillis());
        // arg1 carries the count and the bundle the time it was taken; arg2 is 0.
        Message msg = Message.obtain(null, 3, stepsOfToday(), 0, data);
        if (client == null) {
            sendToClients(msg);
        } else {
            send(client, msg);
        }
    }

    private void sendToClients(Message msg) {
        // Iterates a copy because send removes failing clients from the list; each client gets its
        // own copy of the message, since a Message can be sent only once.
        for (Messenger client : new ArrayList<>(clients)) {
            send(client, Message.obtain(msg));
        }
    }

    private void send(Messenger client, Message msg) {
        try {
            client.send(msg);
        } catch (RemoteException e) {
            Logger.error("Failed to send message to a client.", e);
            clients.remove(client);
        }
    }

    private void updateWidgets() {
        // Sends the ids of all placed StepsWidget instances to StepsWidget in an explicit
        // broadcast.
        int[] ids = AppWidgetManager.getInstance(this)
                .getAppWidgetIds(new ComponentName(this, StepsWidget.class));
        Intent intent = new Intent(this, StepsWidget.class);
        intent.putExtra(StepsWidget.KEY_WIDGET_ID, ids);
        sendBroadcast(intent);
    }

    private Notification buildNotification() {
        int steps = stepsOfToday();
        int goal = AppSettings.instance(this).getStepsDailyGoal();
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.noty_stepcount);
        views.setTextViewText(R.id.steps_lbl, new DecimalFormat("#,###").format(steps));
        // The bar is capped at the goal; e.g. 12,000 steps with a goal of 8,000 shows it full.
        views.setProgressBar(R.id.goal_progress, goal, Math.min(steps, goal), false);

        Intent intent = new Intent(this, MetricsActivity.class);
        intent.putExtra(MetricsActivity.ARG_VIEW_TODAY, true);
        // Checked again each time the notification is built, so the flag follows the current
        // permission state.
        intent.putExtra(MetricsActivity.ARG_NEED_PERMISSION, !RuntimePermissionUtil.hasStepCountPermission(this));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.baseline_directions_walk_24)
                .setCustomContentView(views)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
    }

    private class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Registers msg.replyTo as a client and sends it the count at once; an arg1 of 1
                // first reloads the stored total.
                case 1:
                    if (msg.arg1 == 1) {
                        storedStepsOfToday = loadStoredStepsOfToday();
                    }
                    clients.add(msg.replyTo);
                    sendStepCount(msg.replyTo);
                    break;
                // Unregisters msg.replyTo; later updates are not sent to it.
                case 2:
                    clients.remove(msg.replyTo);
                    break;
                case 6:
                    // Writes the pending minute on request.
                    writePendingSteps();
                    break;
                case 9:
                    // Today was reset: the held steps of today are dropped with it.
                    if (DateUtil.isToday(new Date(status.getPeriodTimeLong()))) {
                        status.setStepsOfMinute(0);
                        status.save();
                    }
                    // Reloaded after dropping so the notification and clients get the new total.
                    storedStepsOfToday = loadStoredStepsOfToday();
                    onStepsChanged();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
}
