/*
 * Robolectric tests that drive the app's Google Drive backup screen against a LocalDriveServer,
 * started before each test and stopped after it. The app reaches that server through the
 * "drive.root_url" system property. The test's own Drive client reads and plants files on the same
 * server. Each test opens settings, taps the backup/restore row and the Google Drive button, then
 * signs in through the SignInActivity the app starts and confirms dialogs with pressOk. The tests
 * cover a backup-then-restore round trip, an old ".dat" database backup that is refused until
 * purchase, and leaving the screen while Drive work is still running.
 */
package com.mirazo.pedometer.backup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.auth.api.signin.SignInActivity;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.mirazo.pedometer.AppSettings;
import com.mirazo.pedometer.AppSettingsActivity;
import com.mirazo.pedometer.AppStatus;
import com.mirazo.pedometer.MainActivity;
import com.mirazo.pedometer.MetricsActivity;
import com.mirazo.pedometer.R;
import com.mirazo.pedometer.TestData;
import com.mirazo.pedometer.model.Metrics;
import com.mirazo.pedometer.model.RawData;
import com.mirazo.pedometer.util.DateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import drivestub.LocalDriveServer;

import static com.mirazo.pedometer.TestData.await;
import static com.mirazo.pedometer.TestData.clickRow;
import static com.mirazo.pedometer.TestData.pressOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GoogleDriveBackupTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets a fresh server and
     * client in these fields.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final LocalDriveServer server = new LocalDriveServer();
    /**
     * Built with a null request initializer, and used only to list files the app uploaded and to
     * plant files the app should find.
     */
    private Drive drive;

    @Before
    public void startDrive() throws IOException {
        server.start(0);
        // Set before any activity is built, so any code reading the property during the test sees
        // this run's server URL.
        System.setProperty("drive.root_url", server.getRootUrl());
        drive = new Drive.Builder(new NetHttpTransport(), new GsonFactory(), null)
                .setApplicationName("test").setRootUrl(server.getRootUrl()).build();
    }

    @After
    public void stopDrive() {
        // Cleared before stopping, so no later test in the same JVM inherits the URL of a stopped
        // server.
        System.clearProperty("drive.root_url");
        server.stop();
    }

    @Test
    public void backupThenRestoreBringsTheDataBack() throws Exception {
        setPurchased();
        TestData.finishSetup(context);
        // The 3000 comes back later as the expected restored step total for this day, which proves
        // the raw data travelled through the archive.
        Metrics yesterday = TestData.day(context, DateUtil.appendDate(new Date(), -1), 8, 3000);
        AppSettings settings = AppSettings.instance(context);
        // Saved as 172.5 before backup and changed to 150 before restore, so reading 172.5
        // afterwards shows that the settings are part of the backup.
        settings.setPhysicalHeight(172.5f);
        settings.save();

        MetricsActivity main = Robolectric.buildActivity(MetricsActivity.class).setup().get();
        // Going through the toolbar menu makes main record the started intent, which then builds
        // the settings screen; main is later checked for finishing.
        main.<Toolbar>findViewById(R.id.toolbar).getMenu().performIdentifierAction(R.id.settings, 0);
        Activity screen = openDriveScreen(Robolectric.buildActivity(AppSettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get());
        signIn(screen);
        // With an empty server the screen shows the no-backup text and keeps the restore button
        // hidden.
        assertEquals(context.getString(R.string.no_backup), screen.<TextView>findViewById(R.id.no_bk_lbl).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_bk_lbl).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.restore_btn).getVisibility());

        screen.findViewById(R.id.backup_btn).performClick();
        pressOk(context.getString(R.string.message_confirm_backup));
        pressOk(context.getString(R.string.message_backup_success));
        assertEquals("mpo_backup.zip", drive.files().list().execute().getFiles().get(0).getName());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.no_bk_lbl).getVisibility());
        // The date label must have the form year/month/day hour:minute, with a four-digit year and
        // two-digit other parts.
        assertTrue(screen.<TextView>findViewById(R.id.bk_date_lbl).getText().toString().matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
        // The size label accepts either decimal mark, for example "1.50 KB" or "1,50 KB".
        assertTrue(screen.<TextView>findViewById(R.id.bk_size_lbl).getText().toString().matches("\\d+[.,]\\d\\d KB"));

        // Removing the day's raw data and changing the height gives the restore something to bring
        // back.
        RawData.deleteByMetricsId(context, yesterday.getId());
        settings.setPhysicalHeight(150f);
        settings.save();

        screen.findViewById(R.id.restore_btn).performClick();
        pressOk(context.getString(R.string.message_confirm_restore));
        // The restore asks for a second sign-in after its confirmation, before it reports success.
        signIn(screen);
        pressOk(context.getString(R.string.message_restore_success));
        assertEquals(3000, RawData.totalStepsByMetricsId(context, yesterday.getId()));
        assertEquals(172.5f, AppSettings.instance(context).getPhysicalHeight(), 0);
        assertTrue(main.isFinishing());
        // After a restore the metrics activity finishes and starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oldTypeBackupRestoresTheDatabaseForPaidUsersOnly() throws Exception {
        TestData.finishSetup(context);
        Metrics yesterday = TestData.day(context, DateUtil.appendDate(new Date(), -1), 8, 3000);
        // The old backup holds the raw SQLite file copied from the app's database path. It is
        // written before the day's data is deleted, so it still contains the 3000 steps.
        File oldType = new File().setName("mpo_backup.dat").setParents(Collections.singletonList("appDataFolder"));
        drive.files().create(oldType, new FileContent("application/octet-stream",
                context.getDatabasePath("maipo.sqlite"))).execute();
        RawData.deleteByMetricsId(context, yesterday.getId());

        Activity screen = openDriveScreen(Robolectric.buildActivity(AppSettingsActivity.class).setup().get());
        signIn(screen);
        // The backup info arrives after the sign-in, so the test polls until the old-backup card
        // appears.
        await(() -> screen.findViewById(R.id.old_type_backup_info_card).getVisibility() == View.VISIBLE,
                () -> "No old-type card");

        screen.findViewById(R.id.backup_btn).performClick();
        pressOk(context.getString(R.string.message_need_paid_version));
        screen.findViewById(R.id.old_type_restore_btn).performClick();
        pressOk(context.getString(R.string.message_need_paid_version));
        // While unpaid, the refused backup and the refused old restore leave no listed file and no
        // restored steps.
        assertEquals(0, drive.files().list().execute().getFiles().size());
        assertEquals(0, RawData.totalStepsByMetricsId(context, yesterday.getId()));

        setPurchased();
        // Only the purchase flag changed, so the same screen now lets the old restore go through.
        screen.findViewById(R.id.old_type_restore_btn).performClick();
        pressOk(context.getString(R.string.message_confirm_restore_old_ver));
        pressOk(context.getString(R.string.message_restore_success));
        assertEquals(3000, RawData.totalStepsByMetricsId(context, yesterday.getId()));
    }

    @Test
    public void leavingTheScreenWhileDriveWorkRuns() throws Exception {
        setPurchased();
        TestData.finishSetup(context);
        TestData.day(context, new Date(), 9, 1000);
        // the fetch of a first user's backup info
        Activity screen = openDriveScreen(Robolectric.buildActivity(AppSettingsActivity.class).setup().get());
        signIn(screen);
        // Back is pressed while the fetch of the backup info may still be running, and settle lets
        // that work report to a screen that has been left.
        screen.onBackPressed();
        settle();

        // a backup
        screen.findViewById(R.id.use_google_drive_btn).performClick();
        settle();
        screen.findViewById(R.id.backup_btn).performClick();
        pressOk(context.getString(R.string.message_confirm_backup));
        screen.onBackPressed();
        // The screen has been left, so the finished upload is detected by polling Drive directly.
        await(() -> !listFiles().isEmpty(), () -> "No backup");
        settle();

        // a restore that fails on a broken archive
        drive.files().create(new File().setName("mpo_backup.zip"),
                new ByteArrayContent("application/zip", new byte[] {1, 2, 3})).execute();
        screen.findViewById(R.id.use_google_drive_btn).performClick();
        signIn(screen);
        await(() -> screen.findViewById(R.id.restore_btn).getVisibility() == View.VISIBLE, () -> "No backup info");
        screen.findViewById(R.id.restore_btn).performClick();
        pressOk(context.getString(R.string.message_confirm_restore));
        screen.onBackPressed();
        settle();
    }

    /**
     * Turns IOException into AssertionError, so the await condition can call it without handling a
     * checked exception.
     */
    private List<File> listFiles() {
        try {
            return drive.files().list().execute().getFiles();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Gives work on other threads a second to finish and report to the main thread. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            // Idling runs main-looper tasks that are due within the advanced clock, and the real
            // sleep gives background threads wall-clock time to post their results. Ten rounds of
            // 100 ms make about one second.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    private void setPurchased() {
        AppStatus status = AppStatus.instance(context);
        status.setPurchased(true);
        // Saving makes the purchased state visible to instances read later by the screens under
        // test.
        status.save();
    }

    private Activity openDriveScreen(Activity settings) {
        clickRow(settings, context.getString(R.string.backup_restore));
        settings.findViewById(R.id.use_google_drive_btn).performClick();
        // Runs the posted work from the button click, so the app's sign-in request is started
        // before signIn reads it.
        ShadowLooper.idleMainLooper();
        return settings;
    }

    /** Signs in on the sign-in screen that the app starts, and hands its result back. */
    private static void signIn(Activity screen) throws InterruptedException {
        // Idles first so that the app's start of the sign-in activity has been recorded as the
        // next started intent.
        ShadowLooper.idleMainLooper();
        Intent request = shadowOf(screen).getNextStartedActivity();
        Activity signIn = Robolectric.buildActivity(SignInActivity.class, request).setup().get();
        pressOk("Sign in as");
        // Returns the sign-in activity's result code and intent to the screen as the answer to the
        // original request, the way Android would when the activity finishes.
        shadowOf(screen).receiveResult(request, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
    }
}
