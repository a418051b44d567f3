/*
 * Moves the app's SQLite database and its settings between the database path, the app's external
 * files directory, a user-picked document tree, and Google Drive. Backup builds a zip in the
 * external files directory from a copy of the database and a settings JSON, deletes earlier
 * archives of the same name on Drive, then uploads the new one. Restore downloads the newest
 * archive, extracts it into that same directory, copies the extracted files over the database and
 * into AppSettings, then empties the directory. The external files directory is shared scratch
 * space for every step, so cleanDir wipes whatever an earlier step left there. Drive calls run on
 * EXECUTOR through Play Services Tasks, and the sign-in helpers and buildDriveService both use the
 * appdata and file scopes.
 */
package com.mirazo.pedometer.backup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.documentfile.provider.DocumentFile;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.FileList;
import com.mirazo.pedometer.AppSettings;
import com.mirazo.pedometer.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import net.lingala.zip4j.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utilities for backup/restore/import/export.
 *
 */
public class BackupUtil {
    public static final String EXPORT_DIRECTORY_NAME = "uwmpo_data";
    /**
     * Single-file legacy backup kept in Drive's hidden appDataFolder space; restoring it writes
     * the raw bytes straight over the database file, with no archive step.
     */
    private static final String OLD_BACKUP_DATA_FILE_NAME = "mpo_backup.dat";
    /**
     * Zip archive name, used to build the file locally and to match it by name in the user-visible
     * "drive" space when fetching, deleting, uploading or restoring.
     */
    private static final String ARCHIVE_FILE_NAME = "mpo_backup.zip";
    /**
     * Name of the database copy in the external files directory and inside the archive; an import
     * directory counts as valid only if it holds a file with this name.
     */
    private static final String EXPORT_FILE_NAME = "mpo_export.data";
    /**
     * Settings JSON written next to the export file and zipped with it; imports from a document
     * tree treat it as optional.
     */
    private static final String APP_SETTINGS_JSON_FILE_NAME = "app_settings.json";
    /** Runs the backup work off the UI thread; its idle threads end on their own. */
    static final Executor EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Returns without doing anything when getExternalFilesDir gives null, which happens when
     * shared storage is unavailable; an IOException is logged rather than thrown, so callers are
     * never told it failed.
     */
    public static void prepare(Context context) {
        File dataDir = context.getExternalFilesDir(null);
        if (null == dataDir) return;

        try {
            dataDir.createNewFile();
        } catch(IOException e) {
            Logger.error("Failed to prepare export/import.", e);
        }
    }

    /**
     * Looks up the legacy backup's metadata without downloading it. Results are sorted by
     * createdTime ascending, so the last entry is the newest: with three matches, index 2 is
     * returned. Size is requested so callers can show it.
     */
    public static Task<com.google.api.services.drive.model.File> taskFetchOldTypeBackupFileFromGoogleDrive(Context context, GoogleSignInAccount googleSignInAccount) {
        final Drive driveService = BackupUtil.buildDriveService(context, googleSignInAccount);

        // Tasks.call runs the callable on EXECUTOR and turns any thrown exception into a failed
        // Task.
        return Tasks.call(EXECUTOR, new Callable<com.google.api.services.drive.model.File>() {
            @Override
            public com.google.api.services.drive.model.File call() throws Exception {
                FileList result = driveService.files().list()
                        .setQ("name = '" + OLD_BACKUP_DATA_FILE_NAME + "' and trashed = false")
                        .setSpaces("appDataFolder")
                        .setFields("files(id, name, createdTime, size)")
                        .setOrderBy("createdTime")
                        .execute();

                // No match fails the task with "no backup file" instead of completing with null,
                // so callers handle absence in their failure path.
                if (result.getFiles().isEmpty()) {
                    throw new Exception("no backup file");
                }

                return result.getFiles().get(result.getFiles().size() - 1);
            }
        });
    }

    /**
     * Same lookup as the legacy one, but for the zip archive in the "drive" space, again returning
     * the newest match.
     */
    public static Task<com.google.api.services.drive.model.File> taskFetchBackupFileFromGoogleDrive(Context context, GoogleSignInAccount googleSignInAccount) {
        final Drive driveService = BackupUtil.buildDriveService(context, googleSignInAccount);

        return Tasks.call(EXECUTOR, new Callable<com.google.api.services.drive.model.File>() {
            @Override
            public com.google.api.services.drive.model.File call() throws Exception {
                FileList result = driveService.files().list()
                        .setQ("name = '" + ARCHIVE_FILE_NAME + "' and trashed = false")
                        .setSpaces("drive")
                        .setFields("files(id, name, createdTime, size)")
                        .setOrderBy("createdTime")
                        .execute();

                if (result.getFiles().isEmpty()) {
                    throw new Exception("no backup file");
                }

                return result.getFiles().get(result.getFiles().size() - 1);
            }
        });
    }

    /**
     * Completes without UI only when an earlier sign-in already granted these options; otherwise
     * the task fails, and intentSignInGoogle is the interactive route.
     */
    public static Task<GoogleSignInAccount> taskSingInGoogle(Activity context) {
        final GoogleSignInClient googleSignInClient = buildGoogleSignInClient(context);
        return googleSignInClient.silentSignIn();
    }

    /**
     * Each helper builds a fresh client with the same options, so sign-out and revoke act on the
     * account these options were granted to.
     */
    public static Task<Void> taskSignOutGoogle(Activity context) {
        final GoogleSignInClient googleSignInClient = buildGoogleSignInClient(context);

        return googleSignInClient.signOut();
    }

    public static Intent intentSignInGoogle(Activity context) {
        final GoogleSignInClient googleSignInClient = buildGoogleSignInClient(context);

        return googleSignInClient.getSignInIntent();
    }

    public static Task<Void> taskRevokeAccess(Activity context) {
        final GoogleSignInClient googleSignInClient = buildGoogleSignInClient(context);

        return googleSignInClient.revokeAccess();
    }

    /**
     * Reads the extra keyed "googleSignInAccount"; the result is null when the intent carries no
     * such extra.
     */
    public static GoogleSignInAccount accountFromIntent(Intent intent) {
        return intent.getParcelableExtra("googleSignInAccount");
    }

    /**
     * Restores the legacy single file. Sorting by createdTime descending puts the newest at index
     * 0. When nothing matches, the task still succeeds and the database is left untouched.
     */
    public static Task<Void> taskRestoreOldTypeFromGoogleDrive(final Context context, final GoogleSignInAccount googleSignInAccount) {
        final Drive driveService = BackupUtil.buildDriveService(context, googleSignInAccount);

        return Tasks.call(EXECUTOR, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                FileList result = driveService.files().list()
                        .setQ("name = '" + OLD_BACKUP_DATA_FILE_NAME + "' and trashed = false")
                        .setSpaces("appDataFolder")
                        .setFields("files(id, name, createdTime)")
                        .setOrderBy("createdTime desc")
                        .execute();

                if (result.getFiles().size() > 0) {
                    com.google.api.services.drive.model.File gdriveFile = result.getFiles().get(0);
                    Logger.debug("Restore: " + gdriveFile.getName() + " " + gdriveFile.getId());
                    // The whole download is buffered in memory and then written over the database
                    // file in one write.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    driveService.files().get(gdriveFile.getId()).executeMediaAndDownloadTo(baos);
                    FileOutputStream os = new FileOutputStream(BackupUtil.databaseFile(context));
                    os.write(baos.toByteArray());
                    os.flush();
                    os.close();
                }
                return null;
            }
        });
    }

    /**
     * Restores from the newest archive: save it as the local archive file, extract into the
     * external files directory, overwrite the database and settings from the extracted files, then
     * delete the scratch files. With no matching archive the task succeeds and nothing changes.
     */
    public static Task<Void> taskRestoreFromGoogleDrive(final Context context, final GoogleSignInAccount googleSignInAccount) {
        final Drive driveService = BackupUtil.buildDriveService(context, googleSignInAccount);

        return Tasks.call(EXECUTOR, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                FileList result = driveService.files().list()
                        .setQ("name = '" + ARCHIVE_FILE_NAME + "' and trashed = false")
                        .setSpaces("drive")
                        .setFields("files(id, name, createdTime)")
                        .setOrderBy("createdTime desc")
                        .execute();

                if (result.getFiles().size() > 0) {
                    com.google.api.services.drive.model.File gdriveFile = result.getFiles().get(0);
                    Logger.debug("Restore: " + gdriveFile.getName() + " " + gdriveFile.getId());
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    driveService.files().get(gdriveFile.getId()).executeMediaAndDownloadTo(baos);
                    // The download is written to the fixed archive path so ZipFile below can open
                    // it from there.
                    FileOutputStream os = new FileOutputStream(BackupUtil.getArchiveFile(context));
                    os.write(baos.toByteArray());
                    os.flush();
                    os.close();

                    File extractFolder = context.getExternalFilesDir(null);
                    ZipFile zipFile = new ZipFile(BackupUtil.getArchiveFile(context));
                    zipFile.extractAll(extractFolder.getAbsolutePath());

                    // Extraction must finish first: both imports read from fixed paths in the
                    // external files directory, where extraction places the zip's root entries.
                    BackupUtil.importDBFile(context, extractFolder);
                    BackupUtil.importAppSettings(context, extractFolder);

                    // Deletes every extracted file and the downloaded archive; empty
                    // subdirectories stay.
                    cleanDir(extractFolder);
                }
                return null;
            }
        });
    }


    /**
     * Backup flow: build the local archive, clear earlier archives on Drive, then upload it under
     * ARCHIVE_FILE_NAME.
     */
    public static Task<com.google.api.services.drive.model.File> taskBackupOnGoogleDrive(final Context context, final GoogleSignInAccount googleSignInAccount) {
        final Drive driveService = BackupUtil.buildDriveService(context, googleSignInAccount);

        Task<Void> mainTask = Tasks.call(EXECUTOR, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The archive is built first, so a failure there leaves the earlier archives on
                // Drive; only those are deleted.
                makeArchiveFile(context);

                // Every earlier archive with this name is listed, whatever its age.
                FileList result = driveService.files().list()
                        .setQ("name = '" + ARCHIVE_FILE_NAME + "' and trashed = false")
                        .setSpaces("drive")
                        .setFields("files(id, name, createdTime)")
                        .setOrderBy("createdTime")
                        .execute();

                // Files are deleted one by one; if a delete fails partway, mainTask fails with
                // some archives already removed and no upload follows.
                for (com.google.api.services.drive.model.File file : result.getFiles()) {
                    Logger.debug("Delete:" + file.getName() + ": " + file.getId() + " " + file.getCreatedTime());
                    driveService.files().delete(file.getId()).execute();
                }

                return null;
            }
        });

        // continueWith runs whether mainTask succeeded or failed; a failure fails the backup
        // before anything is uploaded.
        return mainTask.continueWith(EXECUTOR, new Continuation<Void, com.google.api.services.drive.model.File>() {
            @Override
            public com.google.api.services.drive.model.File then(Task<Void> task) throws Exception {
                // Rethrowing the stored exception makes the returned Task fail with the original
                // error instead of a generic one.
                if (!task.isSuccessful()) throw task.getException();
                // Only the name is set and no parent is given, so the upload lands at the top
                // level of the user's Drive, where the "drive"-space queries find it.
                com.google.api.services.drive.model.File metadata = new com.google.api.services.drive.model.File();
                metadata.setName(ARCHIVE_FILE_NAME);

                File file = getArchiveFile(context);
                // FileContent streams the local archive during upload rather than loading it into
                // memory.
                FileContent content = new FileContent("application/octet-stream", file);
                // The returned metadata, limited to the listed fields, becomes the result of the
                // whole backup task.
                return driveService.files().create(metadata, content)
                        .setFields("id, name, createdTime, size")
                        .execute();
            }
        });
    }

    /**
     * Builds a new client on every call. The credential is bound to the signed-in account with
     * both Drive scopes, matching the scopes requested at sign-in. The endpoint comes from the
     * "drive.root_url" system property when set, otherwise the library default.
     */
    private static Drive buildDriveService(Context context, GoogleSignInAccount googleSignInAccount){
        GoogleAccountCredential googleAccountCredential =
                GoogleAccountCredential.usingOAuth2(
                        context,
                        Arrays.asList(DriveScopes.DRIVE_APPDATA, DriveScopes.DRIVE_FILE)
                );
        googleAccountCredential.setSelectedAccount(googleSignInAccount.getAccount());

        return new Drive.Builder(
                AndroidHttp.newCompatibleTransport(),
                new GsonFactory(),
                googleAccountCredential
        ).setApplicationName("Maipo").setRootUrl(System.getProperty("drive.root_url", Drive.DEFAULT_ROOT_URL)).build();
    }

    /**
     * The requested scopes must match buildDriveService's, or the credential cannot get a token
     * for the Drive calls; email is requested as well.
     */
    private static GoogleSignInClient buildGoogleSignInClient(Activity context) {
        final GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(
                                new Scope(DriveScopes.DRIVE_APPDATA),
                                new Scope(DriveScopes.DRIVE_FILE)
                        )
                        .requestEmail()
                        .build();

        return GoogleSignIn.getClient(context, signInOptions);
    }

    /**
     * Verify the contents of the directory selected for "IMPORT".
     *
     * @return true if valid, false if not
     */
    public static boolean validateImportSourceDirectoryStructure(DocumentFile sourceRoot) {
        // Only the database export is required; a missing settings JSON is tolerated later by
        // importAppSettings.
        if(null == sourceRoot.findFile(EXPORT_FILE_NAME)) return false;

        return true;
    }

    /**
     * Copies the database to the export path, then compares byte lengths. For example, source
     * 40960 and destination 32768 bytes deletes the copy and throws. An IOException also deletes
     * any partial copy before being rethrown.
     */
    public static void exportDBFile(Context context) throws Exception {
        File dstFile = null;
        try {
            dstFile = getExportDBFile(context);
            dstFile.setReadable(true, false);
            dstFile.setWritable(true, false);
            // The file is created even when it already exists; the output stream opened below
            // truncates it either way.
            dstFile.createNewFile();
            File appFile = context.getDatabasePath("maipo.sqlite");
            copyFile(new FileInputStream(appFile), new FileOutputStream(dstFile));
            if (appFile.length() != dstFile.length()) {
                String exceptionMessage = "different file size: src=" + appFile.length() + " dest=" + dstFile.length();
                dstFile.delete();
                throw new Exception(exceptionMessage);
            }
        } catch (IOException e) {
            Logger.error("Failed to export db file.", e);
            if (null != dstFile) dstFile.delete();
            throw e;
        }
    }

    /**
     * Reads the export file from its fixed path, the one extraction writes to, and overwrites the
     * database byte by byte; the buffered streams keep the per-byte calls cheap.
     */
    private static void importDBFile(Context context, File extractFolder) throws IOException {
        File databaseFile = context.getDatabasePath("maipo.sqlite");
        InputStream is =
                new BufferedInputStream(
                        new FileInputStream(getExportDBFile(context))
                );
        BufferedOutputStream os =
                new BufferedOutputStream(
                        new FileOutputStream(databaseFile)
                );

        while (true) {
            int c = is.read();
            if (c == -1) break;

            os.write(c);
        }
        os.flush();

        os.close();
        is.close();
    }

    /**
     * Overwrites the database from the export file in the chosen document tree. A missing file
     * raises a RuntimeException, which skips the IOException handler and reaches the caller
     * unlogged.
     */
    public static void importDBFile(Context context, DocumentFile sourceRoot) throws Exception {
        try {
            DocumentFile appFile = sourceRoot.findFile(EXPORT_FILE_NAME);
            if (null == appFile) throw new RuntimeException("DB file to import not found.");

            File databaseFile = context.getDatabasePath("maipo.sqlite");
            // The ContentResolver opens the document URI, since files in a picked tree are not
            // reachable by plain path.
            InputStream is =
                    new BufferedInputStream(
                            context.getContentResolver().openInputStream(appFile.getUri())
                    );
            BufferedOutputStream os =
                    new BufferedOutputStream(
                            new FileOutputStream(databaseFile)
                    );

            while (true) {
                int c = is.read();
                if (c == -1) break;

                os.write(c);
            }
            os.flush();

            os.close();
            is.close();

        } catch (IOException e) {
            Logger.error("Failed to import db file.", e);
            throw e;
        }
    }

    /**
     * Writes the settings JSON to its fixed path. FileWriter uses the platform default charset,
     * which matches the default used by new String(bytes) when importing.
     */
    public static void exportAppSettings(Context context) throws IOException {
        JSONObject jsonObject = AppSettings.instance(context).toJSON();
        try {
            FileWriter fileWriter = new FileWriter(getAppSettingsJSONFile(context));
            fileWriter.write(jsonObject.toString());
            fileWriter.flush();
            fileWriter.close();

        } catch (IOException e) {
            Logger.error("Error:", e);
            throw e;
        }
    }

    /**
     * A missing JSON file is logged and the method returns normally. An IOException is logged and
     * swallowed, so the caller sees success; a JSONException still reaches the caller.
     */
    public static void importAppSettings(Context context, DocumentFile sourceRoot) throws JSONException {
        try {
            DocumentFile appSettingJsonFile = sourceRoot.findFile(APP_SETTINGS_JSON_FILE_NAME);
            if (null == appSettingJsonFile) {
                Logger.info("AppSettings JSON file to import not found.");
                return;
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            InputStream is =
                    new BufferedInputStream(
                            context.getContentResolver().openInputStream(appSettingJsonFile.getUri())
                    );

            while (true) {
                int c = is.read();
                if (c == -1) break;

                baos.write(c);
            }

            // The whole file is buffered and decoded in one go, and settings are applied before
            // the streams are closed.
            AppSettings.importFromJSON(context, new String(baos.toByteArray()));

            baos.flush();
            baos.close();
            is.close();
        } catch (IOException e) {
            Logger.error("Error:", e);
        }
    }

    /**
     * Archive-restore variant: reads from the fixed JSON path and, unlike the document-tree
     * variant, lets IOException reach the caller so the restore task fails.
     */
    private static void importAppSettings(Context context, File extractFolder) throws IOException, JSONException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        InputStream is =
                new BufferedInputStream(
                        new FileInputStream(getAppSettingsJSONFile(context))
                );

        while (true) {
            int c = is.read();
            if (c == -1) break;

            baos.write(c);
        }

        AppSettings.importFromJSON(context, new String(baos.toByteArray()));

        baos.flush();
        baos.close();
        is.close();
    }

    private static File getAppSettingsJSONFile(Context context) {
        File dataDir = context.getExternalFilesDir(null);
        return new File(dataDir, APP_SETTINGS_JSON_FILE_NAME);
    }

    /**
     * Scan all the files under "srcDir" and copy them to "destDir".
     *
     * The directory structure relative to "srcDir" is replicated under "destDir".
     */
    public static void copyDirectory(
            Context context,
            File srcDir,
            DocumentFile destDir,
            Handler uiHandler) throws IOException {

        // Recurses depth-first; each file copied posts one message to uiHandler while directories
        // post none, so the message count equals the file count.
        for(File file:srcDir.listFiles()) {
            if(file.isDirectory()) {
                DocumentFile destSubDir = destDir.createDirectory(file.getName());
                copyDirectory(context, file, destSubDir, uiHandler);
            } else {
                copyFile(context, file, destDir, uiHandler);
            }
        }
    }

    /**
     * Flattens the tree depth-first into a list of files only; directories are entered but never
     * added.
     */
    public static List<File> fetchChildFiles(File parent) {
        List<File> children = new ArrayList<File>();
        for (File child : parent.listFiles()) {
            if (child.isDirectory()) children.addAll(fetchChildFiles(child));
            else children.add(child);
        }
        return children;
    }

    /**
     * Clears the scratch directory first so the zip below is created anew and no export from an
     * earlier run remains. Each step depends on the one before it: the archive can only hold the
     * export and JSON after both are written. Errors are logged and rethrown so the backup task
     * fails.
     */
    private static void makeArchiveFile(Context context) throws Exception {
        try {
            File dataDir = context.getExternalFilesDir(null);
            cleanDir(dataDir);

            BackupUtil.exportDBFile(context);
            BackupUtil.exportAppSettings(context);

            ZipFile zipFile = new ZipFile(getArchiveFile(context));
            // Both entries go in under their file names at the archive root, which is why
            // extraction into the external files directory puts them back at their fixed paths.
            zipFile.addFile(getExportDBFile(context));
            zipFile.addFile(getAppSettingsJSONFile(context));

        } catch (Exception e) {
            Logger.error("Error:", e);
            throw e;
        }
    }

    /**
     * Deletes every file at any depth but keeps directories; File.delete reports failure only by
     * returning false, so a file that cannot be removed is skipped silently.
     */
    private static void cleanDir(File dataDir) {
        for (File child : fetchChildFiles(dataDir)) {
            child.delete();
        }
    }

    /**
     * The archive, export file and JSON all sit directly in the external files directory, the
     * folder cleanDir empties and extraction writes into.
     */
    private static File getArchiveFile(Context context) {
        File dataDir = context.getExternalFilesDir(null);
        return new File(dataDir, ARCHIVE_FILE_NAME);
    }

    private static File getExportDBFile(Context context) {
        File dataDir = context.getExternalFilesDir(null);
        return new File(dataDir, EXPORT_FILE_NAME);
    }

    /**
     * Picks the MIME type from the lower-cased extension: "Photo.JPG" gives image/jpeg,
     * "notes.txt" gives text/plain, and "mpo_export.data" falls back to application/octet-stream.
     */
    private static void copyFile(
            Context context,
            File file,
            DocumentFile parent,
            Handler uiHandler
    ) throws IOException {
        String mimeType = null;
        
        String lowerFileName = file.getName().toLowerCase();
        if(lowerFileName.endsWith(".txt")) {
            mimeType = "text/plain";
        } else if(lowerFileName.endsWith(".jpg")
                ||lowerFileName.endsWith(".jpeg")) {
            mimeType = "image/jpeg";
        } else {
            mimeType = "application/octet-stream";
        }

        DocumentFile destFile = parent.createFile(mimeType, file.getName());

        // The ContentResolver opens the new document's URI for writing; copying goes byte by byte
        // through buffered streams.
        OutputStream out =
                new BufferedOutputStream(
                        context.getContentResolver().openOutputStream(destFile.getUri()));
        InputStream is =
                new BufferedInputStream(
                        new FileInputStream(file));
        while(true) {
            int c = is.read();
            if(c == -1) break;

            out.write(c);
        }
        out.flush();

        out.close();
        is.close();

        // Sends an empty message with what 0 to the handler's thread once this file is fully
        // written and closed.
        uiHandler.sendEmptyMessage(0);
    }

    /**
     * The same database path that the export and import methods build inline.
     */
    private static File databaseFile(Context context) {
        return context.getDatabasePath("maipo.sqlite");
    }

    /**
     * Copies the whole source in one channel transfer starting at position 0; exportDBFile
     * compares the two lengths afterwards, so a copy that ended early is detected there.
     */
    private static void copyFile(FileInputStream src, FileOutputStream dest) throws IOException{
        try (
                FileChannel inChannel = src.getChannel();
                FileChannel outChannel = dest.getChannel();
        ) {
            // Try-with-resources closes both channels when the transfer finishes or throws.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
    }
}
