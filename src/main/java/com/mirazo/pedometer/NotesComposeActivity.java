/*
 * Lets the user write, view, edit and delete the note tied to one metrics record, whose id comes
 * in the intent. The screen toggles between an edit mode, with an EditText and the save menu, and
 * a display mode, with a read-only TextView and the edit and delete menus. Each switch rebuilds
 * the toolbar menu and copies the text from the visible view into the other. A note that loads
 * opens in display mode; otherwise editing starts at once. Saving and deleting go through Note and
 * set RESULT_OK so the caller can refresh, and deletion first waits for a confirm dialog answered
 * through onPositiveClicked.
 */
package com.mirazo.pedometer;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mirazo.pedometer.model.Note;
import com.mirazo.pedometer.util.DialogUtil;
import com.mirazo.pedometer.util.Logger;

import java.util.Date;

public class NotesComposeActivity extends AppCompatActivity implements DialogUtil.ConfirmDialogListener {
    public static final String ARG_METRICS_ID = "metrics_id";

    /**
     * Null until a note exists for metricsId; saveNote creates one on the first save.
     */
    private Note note;
    /**
     * Defaults to -1 when the intent carries no id.
     */
    private int metricsId;

    private EditText contentFld;
    private TextView contentTxtV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes_compose);

        metricsId = getIntent().getIntExtra(ARG_METRICS_ID, -1);
        note = Note.findByMetricsId(this, metricsId);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_notes);
        toolbar.setTitle(R.string.notes);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.save_note:
                        if (saveNote()) {
                            // Display mode follows only a successful save; on failure the editor
                            // stays open with its text.
                            switchDisplayMode(toolbar);
                        } else {
                            DialogUtil.newAlertDialog(R.string.error, R.string.message_failed_to_save_note)
                                    .show(getFragmentManager(), "alert");
                        }
                        return true;
                    case R.id.edit_note:
                        switchEditMode(toolbar);
                        return true;
                    case R.id.delete_note:
                        DialogUtil.newConfirmDialog(R.string.delete_note, R.string.message_confirm_delete_note)
                                .show(getFragmentManager(), "confirm_delete");
                        return true;
                }
                // Ids not handled here are left for other handlers.
                return false;
            }
        });
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        contentFld = findViewById(R.id.content_edit_field);
        if (note != null) {
            contentFld.setText(note.getBody());
        }
        contentFld.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Shows the soft keyboard when the editor gains focus and hides it when focus
                // leaves, as happens when switchDisplayMode clears focus.
                if (hasFocus) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v, 0);
                } else {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        contentFld.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The save item exists only in the edit menu, so it is null while the display menu
                // is inflated.
                MenuItem menuItem = toolbar.getMenu().findItem(R.id.save_note);
                if (menuItem != null) {
                    // Empty text disables the save item, so an empty body cannot be saved through
                    // the menu.
                    menuItem.setEnabled(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        contentTxtV = findViewById(R.id.content_txtv);
        if (note != null) {
            contentTxtV.setText(note.getBody());
        }

        if (note == null) {
            switchEditMode(toolbar);
        } else {
            switchDisplayMode(toolbar);
        }

        applyTheme();
    }

    @Override
    public void onPositiveClicked(String tag) {
        // Only the delete confirmation is acted on; other dialog tags are ignored.
        if (tag.equals("confirm_delete")){
            if (note != null) {
                deleteNote();
            }
        }
    }

    @Override
    public void onCancelClicked(String tag) {
        // nothing to do
    }

    private void applyTheme() {
        AppTheme theme = AppTheme.currentTheme(this);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(theme.color());
        Toolbar actionBar = findViewById(R.id.toolbar);
        actionBar.setBackgroundColor(theme.color());
    }

    private void switchEditMode(Toolbar toolbar) {
        // Clearing first keeps the new menu's items from being added next to the old ones.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_notes_edit);

        contentFld.setVisibility(View.VISIBLE);
        contentTxtV.setVisibility(View.GONE);
        contentFld.requestFocus();
        // Copies the displayed text into the editor so editing resumes from what was shown.
        contentFld.setText(contentTxtV.getText().toString());
    }

    private void switchDisplayMode(Toolbar toolbar) {
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_notes);

        contentFld.setVisibility(View.GONE);
        contentTxtV.setVisibility(View.VISIBLE);
        contentFld.clearFocus();
        // Copies the edited text to the display view, so after a save the view shows what was
        // stored.
        contentTxtV.setText(contentFld.getText().toString());
    }

    /** 注釈を保存する */
    private boolean saveNote() {
        // One timestamp serves as both createdAt and updatedAt for a new note.
        Date date = new Date();

        if (note == null) {
            note = new Note();
            note.setMetricsId(metricsId);
            note.setBody(contentFld.getText().toString());
            note.setCreatedAt(date);
            note.setUpdatedAt(date);
        } else {
            note.setBody(contentFld.getText().toString());
            note.setUpdatedAt(date);
        }

        // On failure setResult is left untouched, so the caller sees no change.
        boolean result = note.save(this);
        if (result) {
            Logger.info("success to save note.");
            setResult(RESULT_OK);
        } else {
            Logger.info("failed to save note.");
        }

        return result;
    }

    private void deleteNote() {
        boolean result = note.delete(this);
        if (result) {
            Logger.info("success to delete note.");
            setResult(RESULT_OK);
            // The screen closes only after a successful delete; a failure keeps the note on
            // screen.
            finish();
        } else {
            Logger.info("failed to delete note.");
        }
    }
}
