/*
 * Drives backup and restore on the settings screen end to end: export writes the data and settings
 * into a folder the user picks, import reads them back, and a finished import restarts the app.
 * The system folder picker is played by pickFolder, which answers the screen's tree request with a
 * uri of FolderProvider, a content provider serving this machine's files by absolute path. Export
 * and import run off the main thread, so each step waits for its alert through TestData before
 * pressing OK. The second test also stops the screen during an export, leaves it during an import,
 * and opens the manual with nothing to show a PDF.
 */
package com.mirazo.pedometer.backup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import androidx.appcompat.widget.Toolbar;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.mirazo.pedometer.AppSettings;
import com.mirazo.pedometer.AppSettingsActivity;
import com.mirazo.pedometer.MainActivity;
import com.mirazo.pedometer.MetricsActivity;
import com.mirazo.pedometer.R;
import com.mirazo.pedometer.TestData;
import com.mirazo.pedometer.model.Metrics;
import com.mirazo.pedometer.model.RawData;
import com.mirazo.pedometer.util.DateUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static com.mirazo.pedometer.TestData.pressOk;
import static com.mirazo.pedometer.TestData.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ExportImportTest {
    /**
     * A fresh temporary folder per test is the export target, deleted afterwards.
     */
    @Rule
    public TemporaryFolder folders = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void exportThenImportBringsTheDataBack() throws Exception {
        // Registers the provider under its authority so the tree uris handed back by pickFolder
        // resolve to it; this has to happen before any pick.
        Robolectric.buildContentProvider(FolderProvider.class).create(FolderProvider.AUTHORITY);
        TestData.finishSetup(context);
        Date today = new Date();
        // Two days, 3,000 steps at 8:00 yesterday and 1,000 at 9:00 today, so the import can be
        // checked per day.
        Metrics yesterday = TestData.day(context, DateUtil.appendDate(today, -1), 8, 3000);
        Metrics todays = TestData.day(context, today, 9, 1000);
        AppSettings settings = AppSettings.instance(context);
        // A height other than the 150 set later tells whether the import restored the settings.
        settings.setPhysicalHeight(172.5f);
        settings.save();

        MetricsActivity main = Robolectric.buildActivity(MetricsActivity.class).setup().get();
        // The toolbar's settings item starts the settings screen, which is built from the started
        // intent.
        main.<Toolbar>findViewById(R.id.toolbar).getMenu().performIdentifierAction(R.id.settings, 0);
        Activity screen = Robolectric.buildActivity(AppSettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        clickRow(screen, context.getString(R.string.backup_restore));
        screen.findViewById(R.id.use_quick_share_btn).performClick();
        ShadowLooper.idleMainLooper();

        File picked = folders.newFolder();
        screen.findViewById(R.id.export_btn).performClick();
        // Export asks first, then opens the folder picker, then reports when finished; the presses
        // follow that order.
        pressOk(context.getString(R.string.message_select_export_folder));
        pickFolder(screen, picked);
        pressOk(context.getString(R.string.message_finish_export));
        assertEquals(100, screen.<NumberProgressBar>findViewById(R.id.export_progress).getProgress());
        // Export writes both files into a uwmpo_data folder it creates under the picked one.
        assertTrue(new File(picked, "uwmpo_data/mpo_export.data").isFile());
        assertTrue(new File(picked, "uwmpo_data/app_settings.json").isFile());

        // Clearing yesterday's rows and changing the height makes the import's effect visible.
        RawData.deleteByMetricsId(context, yesterday.getId());
        settings.setPhysicalHeight(150f);
        settings.save();

        // The picked folder holds uwmpo_data but no mpo_export.data itself.
        importFrom(screen, picked);
        pressOk(context.getString(R.string.message_import_data_not_found));
        // The failed import changed nothing: yesterday's rows stay empty and the height stays 150.
        assertEquals(0, RawData.totalStepsByMetricsId(context, yesterday.getId()));
        assertEquals(150f, AppSettings.instance(context).getPhysicalHeight(), 0);

        importFrom(screen, new File(picked, "uwmpo_data"));
        pressOk(context.getString(R.string.message_finish_import));
        assertEquals(3000, RawData.totalStepsByMetricsId(context, yesterday.getId()));
        assertEquals(1000, RawData.totalStepsByMetricsId(context, todays.getId()));
        assertEquals(172.5f, AppSettings.instance(context).getPhysicalHeight(), 0);

        // After a finished import both the settings and the metrics screens finish, and main
        // starts MainActivity, which with setup done goes on to the metrics screen.
        assertTrue(screen.isFinishing());
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity launch = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals(MetricsActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheScreenWhileExportOrImportRunsAndAManualWithNoPdfApp() throws Exception {
        Robolectric.buildContentProvider(FolderProvider.class).create(FolderProvider.AUTHORITY);
        TestData.finishSetup(context);
        TestData.day(context, new Date(), 9, 1000);
        ActivityController<AppSettingsActivity> controller = Robolectric.buildActivity(AppSettingsActivity.class).setup();
        Activity screen = controller.get();
        clickRow(screen, context.getString(R.string.backup_restore));
        screen.findViewById(R.id.use_quick_share_btn).performClick();
        ShadowLooper.idleMainLooper();

        // no app here opens a PDF
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.findViewById(R.id.manual_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Home while the export runs: its dialog waits for the screen's return
        File picked = folders.newFolder();
        screen.findViewById(R.id.export_btn).performClick();
        pressOk(context.getString(R.string.message_select_export_folder));
        pickFolder(screen, picked);
        controller.pause().stop();
        // Progress reaching 100 while the screen is stopped shows the export ran on; the finish
        // alert is pressed only after restart and resume.
        TestData.await(() -> screen.<NumberProgressBar>findViewById(R.id.export_progress).getProgress() == 100, () -> "Not exported");
        // Runs what the export posts to the main looper in the next second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        controller.restart().resume();
        pressOk(context.getString(R.string.message_finish_export));
        // A finished export leaves import available.
        assertTrue(screen.findViewById(R.id.import_btn).isEnabled());

        // Back while the import runs: it still completes
        AppSettings settings = AppSettings.instance(context);
        settings.setPhysicalHeight(150f);
        settings.save();
        importFrom(screen, new File(picked, "uwmpo_data"));
        screen.onBackPressed();
        // The export held the default height of 160, so 160 after setting 150 shows the import
        // finished after back was pressed.
        TestData.await(() -> AppSettings.instance(context).getPhysicalHeight() == 160f, () -> "Not imported");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Import asks to confirm first, and only then starts the folder picker.
     */
    private void importFrom(Activity screen, File folder) throws InterruptedException {
        screen.findViewById(R.id.import_btn).performClick();
        pressOk(context.getString(R.string.message_confirm_import));
        pickFolder(screen, folder);
    }

    /** Plays the system folder picker: the app's request is answered with the tree of this folder. */
    private static void pickFolder(Activity screen, File folder) {
        // The picker request must be the screen's next started activity; the tree uri answered
        // carries the folder's absolute path as its document id.
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.getAction());
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri(FolderProvider.AUTHORITY, folder.getAbsolutePath())));
    }

    /**
     * Stands for the system's storage behind the folder picker: serves this machine's folders
     * (document id = absolute path) in the form DocumentFile asks for them. A plain provider, as
     * Robolectric queries providers in the pre-O form a DocumentsProvider refuses.
     */
    public static class FolderProvider extends ContentProvider {
        static final String AUTHORITY = "test.folders";

        @Override
        public boolean onCreate() {
            return true;
        }

        /** One document, or the children of a folder. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            File file = new File(DocumentsContract.getDocumentId(uri));
            MatrixCursor cursor = new MatrixCursor(projection);
            // A uri ending in children lists the folder's files; any other uri describes the one
            // file.
            for (File row : uri.getLastPathSegment().equals("children") ? file.listFiles() : new File[] {file}) {
                // The cursor has only the projection's columns, so values for columns not asked
                // for are dropped. Folders report the directory MIME type and every file a generic
                // binary one; size is File.length.
                cursor.newRow()
                        .add(Document.COLUMN_DOCUMENT_ID, row.getAbsolutePath())
                        .add(Document.COLUMN_DISPLAY_NAME, row.getName())
                        .add(Document.COLUMN_MIME_TYPE, row.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream")
                        .add(Document.COLUMN_SIZE, row.length());
            }
            return cursor;
        }

        /** DocumentsContract.createDocument: the parent's uri comes and the new one goes under "uri". */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Other methods go to the default ContentProvider.call.
            if (!method.equals("android:createDocument")) {
                return super.call(method, arg, extras);
            }
            Uri parent = extras.getParcelable("uri");
            File file = new File(DocumentsContract.getDocumentId(parent), extras.getString(Document.COLUMN_DISPLAY_NAME));
            try {
                // mkdir for a folder, createNewFile otherwise; either returning false, as for a
                // name that already exists, throws instead of picking a new name.
                if (Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE)) ? !file.mkdir() : !file.createNewFile()) {
                    throw new IllegalStateException("Not created: " + file);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Bundle out = new Bundle();
            // The new document's uri lies under the parent's tree, with its absolute path as the
            // document id.
            out.putParcelable("uri", DocumentsContract.buildDocumentUriUsingTree(parent, file.getAbsolutePath()));
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The mode string, such as "r" or "w", is turned into ParcelFileDescriptor flags and
            // the file opened directly.
            return ParcelFileDescriptor.open(new File(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
