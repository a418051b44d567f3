/*
 * Checks the personal-best list in two states. With no stored days it shows the no-data label;
 * with three days it ranks them by total steps, highest first. For each row it checks the rank,
 * steps, date, distance and calories, then checks that the toolbar's button closes the screen.
 */
package com.mirazo.pedometer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mirazo.pedometer.model.Metrics;
import com.mirazo.pedometer.model.PersonalBest;
import com.mirazo.pedometer.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersonalBestTest {
    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsBestDaysRankedAndClosesOnBack() {
        Context context = RuntimeEnvironment.getApplication();
        // The database is still empty here, so the no-data label must be visible.
        PersonalBestActivity empty = Robolectric.buildActivity(PersonalBestActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_data_lbl).getVisibility());

        Date today = new Date();
        // The days are stored in an order unlike their ranking, so the list must sort them by
        // total, giving 15,000 first, then 12,000, then 8,000.
        Metrics m12 = TestData.day(context, DateUtil.appendDate(today, -3), 9, 12000);
        Metrics m8 = TestData.day(context, DateUtil.appendDate(today, -2), 9, 8000);
        Metrics m15 = TestData.day(context, DateUtil.appendDate(today, -1), 9, 15000);

        PersonalBestActivity activity = Robolectric.buildActivity(PersonalBestActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.no_data_lbl).getVisibility());
        // The list is the first child of the container.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        assertEquals(3, list.getAdapter().getCount());
        Metrics[] expected = {m15, m12, m8};
        String[] steps = {"15,000", "12,000", "8,000"};
        for (int i = 0; i < expected.length; i++) {
            // A null convertView makes the adapter build a fresh row for each position.
            View row = list.getAdapter().getView(i, null, list);
            // The expected date, distance and calorie text come from a PersonalBest built on the
            // same day, so the row must use that class's formatting and units.
            PersonalBest best = new PersonalBest(expected[i]);
            assertEquals(String.valueOf(i + 1), text(row, R.id.rank));
            assertEquals(steps[i], text(row, R.id.total_steps));
            assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(best.getMetricsDate()), text(row, R.id.date));
            assertEquals(best.getFormattedDistance() + " km", text(row, R.id.distance));
            assertEquals(best.getFormattedCalorie() + " kcal", text(row, R.id.calorie));
        }

        // Clicking every ImageButton in the toolbar includes its navigation button, which should
        // finish the activity.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
