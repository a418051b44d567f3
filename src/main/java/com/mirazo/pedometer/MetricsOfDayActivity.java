/*
 * Shows the metrics of one day inside a MetricsFragment tagged "metrics"; the day arrives as epoch
 * milliseconds in the intent. The toolbar's modify item opens CorrectStepsActivity with the day's
 * year, month and day. When that screen reports RESULT_MODIFIED, the fragment reloads its metrics
 * and this activity returns RESULT_METRICS_CHANGED to its own caller. The toolbar and status bar
 * take the current AppTheme color.
 */
package com.mirazo.pedometer;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mirazo.pedometer.fragment.MetricsFragment;
import com.mirazo.pedometer.model.Metrics;

import java.util.Date;

public class MetricsOfDayActivity extends AppCompatActivity {
    /**
     * Intent extra key for the day as milliseconds since the epoch; it is read with a default of
     * 0.
     */
    public static final String ARG_DATE_LONG = "date_long";
    /**
     * Result code handed to the caller once steps were corrected, so it knows to reload its own
     * data.
     */
    public static final int RESULT_METRICS_CHANGED = 943;
    private static final int REQ_CORRECT_STEPS = 432;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metrics_of_day);

        // A missing extra or a value of 0 or less leaves date null, and then no fragment is added.
        long dateLong = getIntent().getLongExtra(ARG_DATE_LONG, 0);
        Date date = null;
        if (dateLong > 0) {
            date = new Date(dateLong);
        }

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_metrics);
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.modify) {
                    openCorrectedStepsActivity();
                }
                // Every menu click counts as handled, including item ids other than modify.
                return true;
            }
        });

        // A recreated activity already holds the restored "metrics" fragment.
        if (date != null && getFragmentManager().findFragmentByTag("metrics") == null) {
            FragmentManager fm = getFragmentManager();
            MetricsFragment fragment = MetricsFragment.newInstance(date);

            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.container, fragment, "metrics");
            ft.commit();
        }

        // Status bar coloring needs the system-bar-background flag set and the translucent-status
        // flag cleared, or setStatusBarColor shows no effect.
        AppTheme theme = AppTheme.currentTheme(this);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(theme.color());
        Toolbar actionBar = findViewById(R.id.toolbar);
        actionBar.setBackgroundColor(theme.color());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CORRECT_STEPS) {
            // Sent back by CorrectStepsActivity when the steps were updated
            if (resultCode == CorrectStepsActivity.RESULT_MODIFIED) {
                // Found by the same tag used when the fragment was added in onCreate.
                MetricsFragment f = (MetricsFragment)getFragmentManager().findFragmentByTag("metrics");
                f.refreshMetrics();

                // Set only when the steps actually changed; a cancelled correction leaves the
                // result as it was.
                setResult(RESULT_METRICS_CHANGED);
            }
        }
    }

    private void openCorrectedStepsActivity() {
        // The date fields come from the fragment's loaded Metrics, not from the intent extra.
        Metrics metrics = ((MetricsFragment)getFragmentManager().findFragmentByTag("metrics")).getMetrics();
        Intent intent = new Intent(this, CorrectStepsActivity.class);
        intent.putExtra("year", metrics.getYear());
        intent.putExtra("month", metrics.getMonth());
        intent.putExtra("day", metrics.getDay());
        startActivityForResult(intent, REQ_CORRECT_STEPS);
    }
}
