/*
 * Lets the user export the app's data to a folder they pick and import it back, using dialogs, the
 * system folder picker and background tasks. A button click shows a dialog. That dialog's OK or
 * positive callback, routed by its tag, launches the folder picker with a request code.
 * onActivityResult then passes the chosen tree URI to doExport or doImport. Each of these starts a
 * task that copies on BackupUtil.EXECUTOR and reports back through a Handler, whose callbacks move
 * a progress bar, re-enable the buttons and show a result dialog. That dialog's tag again selects
 * the follow-up in onOKClicked, where a finished import sends a restart broadcast and finishes the
 * activity.
 */
package com.mirazo.pedometer.backup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.mirazo.pedometer.AppTheme;
import com.mirazo.pedometer.R;
import com.mirazo.pedometer.util.DialogUtil;
import com.mirazo.pedometer.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

public class ExportImportFragment extends Fragment implements DialogUtil.ConfirmDialogListener, DialogUtil.AlertDialogListener {
    /**
     * Request codes given to startActivityForResult; onActivityResult tells the export folder
     * result from the import one by these values, so the two must stay distinct.
     */
    public static final int REQ_EXPORT = 124;
    public static final int REQ_IMPORT = 421;

    public static ExportImportFragment newInstance() {
        return new ExportImportFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_export_import, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are found through the activity rather than the fragment's own view, so they must
        // already be attached when onActivityCreated runs.
        Button manualButton = getActivity().findViewById(R.id.manual_btn);
        manualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Locale locale = Locale.getDefault();
                String lang = locale.getLanguage().toLowerCase();
                String pdfUriString = null;
                // A Japanese language code gets the Japanese manual; every other language falls
                // through to the English one.
                switch (lang) {
                    case "ja":
                        pdfUriString = "http://www.vendor.example/pdf/mpo_android_migration_v3.pdf";
                        break;
                    default:
                        pdfUriString = "http://www.vendor.example/pdf/mpo_android_migration_en_v3.pdf";
                        break;
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(pdfUriString), "application/pdf");
                // If no installed app can view the PDF link, the error is only logged and the
                // click has no visible effect.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.error("No app to open the manual.", e);
                }
            }
        });

        Button exportButton = getActivity().findViewById(R.id.export_btn);
        exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only shows an explanatory alert; the folder picker opens later from
                // onOKClicked, when this dialog's "select_export_dir" tag comes back.
                DialogUtil.newAlertDialogX(R.string.export, R.string.message_select_export_folder)
                        .show(getChildFragmentManager(), "select_export_dir");
            }
        });

        Button importButton = getActivity().findViewById(R.id.import_btn);
        importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The import picker opens only after the user confirms, through onPositiveClicked
                // with the "confirm_import" tag.
                DialogUtil.newConfirmDialogX(R.string.Import, R.string.message_confirm_import)
                        .show(getChildFragmentManager(), "confirm_import");
            }
        });

        applyTheme();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, is ignored and leaves the
        // screen as it was.
        if (requestCode == REQ_EXPORT) {
            if (resultCode == Activity.RESULT_OK) {
                doExport(data);
            }
        } else if (requestCode == REQ_IMPORT) {
            if (resultCode == Activity.RESULT_OK) {
                doImport(data);
            }
        }
    }


    @Override
    public void onOKClicked(String tag) {
        // The tags are the ones given to the dialogs this fragment shows; any other tag falls
        // through with no action.
        switch (tag) {
            case "success_import":
                requireActivity().findViewById(R.id.import_progress).setVisibility(View.INVISIBLE);
                if(getActivity() != null) {
                    // Sends a local "action_restart_app" broadcast and then finishes the hosting
                    // activity.
                    Intent intent = new Intent("action_restart_app");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    getActivity().finish();
                }
                break;
            case "failed_import":
                requireActivity().findViewById(R.id.import_progress).setVisibility(View.INVISIBLE);
                break;
            case "select_export_dir":
                // Opens the system tree picker; the chosen folder comes back in onActivityResult
                // under REQ_EXPORT.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Suggests a starting folder to the picker through the INITIAL_URI extra.
                intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse("content://com.android.externalstorage.documents/tree/primary%3A/document/primary%3A"));
                startActivityForResult(intent, REQ_EXPORT);
                break;
            case "finish_export":
                requireActivity().findViewById(R.id.export_progress).setVisibility(View.INVISIBLE);
                break;
        }
    }


    /**
     * Cancel needs no action, because no picker or task has been started yet.
     */
    @Override
    public void onCancelClicked(String tag) {
    }

    @Override
    public void onPositiveClicked(String tag) {
        // The tag is compared by calling equals on it, so a null tag would throw here.
        if (tag.equals("confirm_import")) {
            // Launch ACTION_OPEN_DOCUMENT_TREE in folder picker mode
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse("content://com.android.externalstorage.documents/tree/primary%3A/document/primary%3A"));
            startActivityForResult(intent, REQ_IMPORT);
        }
    }


    /**
     * Export gets the theme's dark color and import its light color, on both the buttons and the
     * matching progress bars, so each bar matches its button.
     */
    private void applyTheme() {
        AppTheme appTheme = AppTheme.currentTheme(getActivity());
        Button exportButton = getActivity().findViewById(R.id.export_btn);
        exportButton.setBackgroundColor(appTheme.darkColor());
        Button importButton = getActivity().findViewById(R.id.import_btn);
        importButton.setBackgroundColor(appTheme.lightColor());
        NumberProgressBar exportProgress = getActivity().findViewById(R.id.export_progress);
        exportProgress.setReachedBarColor(appTheme.darkColor());
        NumberProgressBar importProgress = getActivity().findViewById(R.id.import_progress);
        importProgress.setReachedBarColor(appTheme.lightColor());
    }

    private void doExport(Intent intent) {
        // Both buttons stay disabled until a task callback re-enables them, so a second export or
        // import can't start while one is running.
        disableButtons();
        requireActivity().findViewById(R.id.export_progress).setVisibility(View.VISIBLE);
        Uri destDirUri = intent.getData();
        // The copy source is the app's external files directory (getExternalFilesDir(null)); the
        // destination is the picked tree.
        File srcFilesDir = requireContext().getExternalFilesDir(null);
        ExportTask exportTask = new ExportTask(requireContext(), srcFilesDir, destDirUri) {
            @Override
            void updateProgress(float progress) {
                // The task can finish after the user has left this screen.
                if (!isAdded()) return;
                NumberProgressBar bar = requireActivity().findViewById(R.id.export_progress);
                // Progress arrives as a percentage, and the cast truncates it: for example, 2 of 3
                // items gives 66.67, which shows as 66.
                bar.setProgress((int) progress);
            }

            @Override
            void success() {
                if (!isAdded()) return;
                // The "finish_export" tag makes onOKClicked hide the export bar once the user
                // dismisses the dialog.
                showAlert(DialogUtil.newAlertDialogX(R.string.export, R.string.message_finish_export), "finish_export");
                enableButtons();
            }

            @Override
            void failed(Exception error) {
                if (!isAdded()) return;
                // Failure uses the same tag as success, so the bar is hidden either way; the
                // exception message is added on a new line.
                showAlert(DialogUtil.newAlertDialogX(getString(R.string.error), getString(R.string.message_failed_export) + "\n" + error.getMessage()), "finish_export");
                enableButtons();
            }
        };
        exportTask.start();
    }


    private void doImport(Intent intent) {
        disableButtons();
        requireActivity().findViewById(R.id.import_progress).setVisibility(View.VISIBLE);
        Uri treeUri = intent.getData();
        ImportTask importTask = new ImportTask(requireContext(), treeUri) {
            @Override
            void updateProgress(float progress) {
                // Logged before the isAdded check, so progress is still recorded after the screen
                // is gone.
                Logger.debug("progress:" + progress);
                if (!isAdded()) return;
                NumberProgressBar bar = requireActivity().findViewById(R.id.import_progress);
                bar.setProgress((int) progress);
            }

            @Override
            void success() {
                if (!isAdded()) return;
                // The "success_import" tag makes onOKClicked hide the bar, send the restart
                // broadcast and finish the activity.
                showAlert(DialogUtil.newAlertDialogX(R.string.Import, R.string.message_finish_import), "success_import");
                enableButtons();
            }

            @Override
            void failed(Exception error) {
                if (!isAdded()) return;
                String message = null;
                // A FileNotFoundException, such as the one ImportTask throws when the picked
                // folder fails validation, gets a dedicated not-found message without the
                // exception detail.
                if (error instanceof FileNotFoundException) {
                    message = getString(R.string.message_import_data_not_found);
                } else {
                    message = getString(R.string.message_failed_import) + "\n" + error.getMessage();
                }
                showAlert(DialogUtil.newAlertDialogX(getString(R.string.error), message), "failed_import");
                enableButtons();
            }
        };
        importTask.start();
    }

    /**
     * Committed allowing state loss, so a screen sent to the background shows the dialog on its
     * return.
     */
    private void showAlert(DialogFragment dialog, String tag) {
        getChildFragmentManager().beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }

    private void disableButtons() {
        requireActivity().findViewById(R.id.export_btn).setEnabled(false);
        requireActivity().findViewById(R.id.import_btn).setEnabled(false);
    }

    private void enableButtons() {
        requireActivity().findViewById(R.id.export_btn).setEnabled(true);
        requireActivity().findViewById(R.id.import_btn).setEnabled(true);
    }

    /**
     * Base task that doImport overrides anonymously. start() runs the work on BackupUtil.EXECUTOR
     * and delivers updateProgress, success and failed through a Handler bound to the thread that
     * called start().
     */
    private static class ImportTask {
        private final Context context;
        private final Uri srcDirUri;
        /**
         * copyItemCount is the progress denominator and is written on the worker thread;
         * finishCopyItemCount counts handled messages on the callback thread.
         */
        private int copyItemCount = 0;
        private int finishCopyItemCount = 0;

        ImportTask(Context context, Uri srcDirUri) {
            this.context = context;
            this.srcDirUri = srcDirUri;
        }

        void start() {
            // Each empty message counts one finished item: with copyItemCount 2, the first message
            // gives 1 / 2 * 100 = 50 and the second gives 100.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    finishCopyItemCount++;
                    float progress = (float) finishCopyItemCount / (float) copyItemCount * 100;
                    updateProgress(progress);
                }
            };

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        DocumentFile srcDir = DocumentFile.fromTreeUri(context, srcDirUri);
                        // Validation runs before anything is imported, so a rejected folder
                        // changes nothing.
                        if (!BackupUtil.validateImportSourceDirectoryStructure(srcDir)) {
                            throw new FileNotFoundException("DB file not found.");
                        }
                        // db
                        // The total of both steps is set before the first progress message,
                        // matching the two messages.
                        copyItemCount = 2;
                        BackupUtil.importDBFile(context, srcDir);
                        handler.sendEmptyMessage(0);
                        BackupUtil.importAppSettings(context, srcDir);
                        handler.sendEmptyMessage(0);
                        // Success is posted half a second later, queued behind both progress
                        // messages, so the bar reaches 100 before the dialog appears.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                success();
                            }
                        }, 500L);
                    } catch (Exception e) {
                        Logger.error("error:", e);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                failed(e);
                            }
                        });
                    }
                }
            };

            // The shared backup executor keeps the copying off the UI thread.
            BackupUtil.EXECUTOR.execute(runnable);
        }

        /**
         * The three hooks do nothing by default; doImport overrides all of them.
         */
        void updateProgress(float progress) {
        }

        void success() {
        }

        void failed(Exception error) {
        }

    }

    /**
     * Export counterpart of ImportTask, with the same Handler and callback scheme; here the item
     * count comes from the files found in srcDir instead of a fixed number.
     */
    private static class ExportTask {
        private final Context context;
        private final File srcDir;
        private final Uri destDirUri;
        private int copyItemCount = 0;
        private int finishCopyItemCount = 0;

        ExportTask(Context context, File srcDir, Uri destDirUri) {
            this.context = context;
            this.srcDir = srcDir;
            this.destDirUri = destDirUri;
        }

        /**
         * Like ImportTask, the Handler binds to the thread calling start(), so callbacks run there
         * and not on the executor.
         */
        void start() {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    finishCopyItemCount++;
                    float progress = (float) finishCopyItemCount / (float) copyItemCount * 100;
                    updateProgress(progress);
                }
            };

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // db
                        BackupUtil.exportDBFile(context);
                        BackupUtil.exportAppSettings(context);
                        // estimate max count
                        copyItemCount = BackupUtil.fetchChildFiles(srcDir).size();
                        DocumentFile destDocFile = DocumentFile.fromTreeUri(context, destDirUri);
                        // Every copied file goes into a new "uwmpo_data" directory created inside
                        // the picked folder.
                        DocumentFile destToplDir = destDocFile.createDirectory("uwmpo_data");
                        BackupUtil.copyDirectory(context, srcDir, destToplDir, handler);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                success();
                            }
                        }, 500L);
                    } catch (Exception e) {
                        // The exception reaches failed on the handler's thread; unlike in
                        // ImportTask, it is not logged first.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                failed(e);
                            }
                        });
                    }
                }
            };

            BackupUtil.EXECUTOR.execute(runnable);
        }

        /**
         * The three hooks do nothing by default; doExport overrides all of them.
         */
        void updateProgress(float progress) {
        }

        void success() {
        }

        void failed(Exception error) {
        }
    }

}
