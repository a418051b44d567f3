/*
 * Follows one note through its whole life, starting from the day screen. It checks the notes
 * button icon before and after, that the compose screen is opened with the day's metrics id, that
 * saving is blocked while the text is empty, and that a note can be saved, shown, edited and
 * deleted. The day screen swaps its icon each time it receives the compose screen's result.
 */
package com.mirazo.pedometer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mirazo.pedometer.model.Metrics;
import com.mirazo.pedometer.model.Note;
import com.mirazo.pedometer.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the resource the button's drawable was created from, which tells the empty-note icon
     * (note) apart from the has-note icon (note_2).
     */
    private int icon(Activity activity) {
        ImageButton notesBtn = activity.findViewById(R.id.notes_btn);
        return shadowOf(notesBtn.getDrawable()).getCreatedFromResId();
    }

    private Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void writesEditsAndDeletesANote() {
        TestData.finishSetup(context);
        Date date = DateUtil.dateFromYMD(2024, 5, 14);
        // A fixed date and 300 steps at 9 o'clock give the day a metrics row to attach the note
        // to.
        Metrics metrics = TestData.day(context, date, 9, 300);
        Intent dayIntent = new Intent(context, MetricsOfDayActivity.class).putExtra("date_long", date.getTime());
        MetricsOfDayActivity day = Robolectric.buildActivity(MetricsOfDayActivity.class, dayIntent).setup().get();
        assertEquals(R.drawable.note, icon(day));

        day.findViewById(R.id.notes_btn).performClick();
        Intent intent = shadowOf(day).getNextStartedActivity();
        assertEquals(metrics.getId(), intent.getIntExtra("metrics_id", 0));
        NotesComposeActivity notes = Robolectric.buildActivity(NotesComposeActivity.class, intent).setup().get();
        EditText field = notes.findViewById(R.id.content_edit_field);
        // With an empty field, the save item is disabled and performing it returns false and
        // stores nothing.
        assertFalse(menu(notes).findItem(R.id.save_note).isEnabled());
        assertFalse(menu(notes).performIdentifierAction(R.id.save_note, 0));
        field.setText("Walked to the station");
        assertTrue(menu(notes).performIdentifierAction(R.id.save_note, 0));
        assertEquals("Walked to the station", Note.findByMetricsId(context, metrics.getId()).getBody());
        assertEquals(Activity.RESULT_OK, shadowOf(notes).getResultCode());
        // Passing the result back makes the day screen look the note up again and switch to the
        // note_2 icon.
        shadowOf(day).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(R.drawable.note_2, icon(day));

        // Reopening with an existing note shows it read-only in a text view instead of the edit
        // field.
        notes = Robolectric.buildActivity(NotesComposeActivity.class, intent).setup().get();
        TextView shown = notes.findViewById(R.id.content_txtv);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("Walked to the station", shown.getText().toString());
        // The edit action fills the field with the stored body, so the change below starts from
        // the saved text.
        menu(notes).performIdentifierAction(R.id.edit_note, 0);
        field = notes.findViewById(R.id.content_edit_field);
        assertEquals("Walked to the station", field.getText().toString());
        field.setText("Walked to the station and back");
        // Saving an edit updates both the displayed text and the stored row.
        menu(notes).performIdentifierAction(R.id.save_note, 0);
        assertEquals("Walked to the station and back", shown.getText().toString());
        assertEquals("Walked to the station and back", Note.findByMetricsId(context, metrics.getId()).getBody());

        // Deleting asks first, and only the positive button removes the row and finishes the
        // screen.
        menu(notes).performIdentifierAction(R.id.delete_note, 0);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(Note.findByMetricsId(context, metrics.getId()));
        assertTrue(notes.isFinishing());
        // With the note gone, the reloaded day screen falls back to the note icon.
        shadowOf(day).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(R.drawable.note, icon(day));
    }
}
