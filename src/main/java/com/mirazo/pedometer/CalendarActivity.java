/*
 * Shows a month-by-month step calendar built from stored daily totals, with a header naming the
 * month and giving its step and calorie totals. A three-page looping pager holds one bar-chart
 * fragment per month; the activity is each fragment's data source and listener, and a page-change
 * listener reloads the off-screen page with the neighbouring month after each swipe. Choosing a
 * day opens the per-day metrics screen for a result. A banner ad is shown unless the purchase flag
 * is set, and the toolbar and status bar take the current theme's color.
 */
package com.mirazo.pedometer;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.uphyca.android.loopviewpager.FragmentPagerAdapter;
import com.uphyca.android.loopviewpager.LoopViewPager;
import com.mirazo.pedometer.dao.TotalStepsDao;
import com.mirazo.pedometer.fragment.BarChartCalendarFragment;
import com.mirazo.pedometer.model.Metrics;
import com.mirazo.pedometer.model.TotalSteps;
import com.mirazo.pedometer.util.DateUtil;
import com.mirazo.pedometer.view.BarChartCalendarLoopViewPager;
import com.mirazo.pedometer.view.BarChartCalendarView;
import com.mirazo.pedometer.view.ChartCalendarData;
import com.mirazo.pedometer.view.ChartCalendarDataSource;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarActivity extends AppCompatActivity implements ChartCalendarDataSource,
        BarChartCalendarView.BarChartCalendarListener{
    /**
     * Intent extra carrying today's live step count; getIntExtra falls back to -1 when it is
     * absent, and values of 0 or less leave the stored data unchanged in the chart.
     */
    public static final String ARG_TODAY_STEPS = "today_steps";
    private static final int REQ_METRICS = 200;
    /**
     * Set as this activity's result when a day's metrics changed, so the caller knows step data
     * may differ.
     */
    public static final int RESULT_STEPS_CHANGED = 332;
    private BarChartCalendarLoopViewPager pager;
    private int todayStepCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(null);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.refresh) {
                    // Refresh drops every page and rebuilds the adapter plus a new page-change
                    // listener, whose position counter starts at 0 to match the freshly created
                    // first page, so the view returns to the current month.
                    pager.removeAllPages(getFragmentManager());
                    pager.setAdapter(new BarChartCalendarFragmentPagerAdapter(getFragmentManager()));
                    pager.setOnPageChangeListener(new BarChartCalendarPageChangeListener());
                    int[] ymd = DateUtil.getIntegerYearMonthDayFromDate(new Date());
                    updateToolBar(ymd[0], ymd[1]);
                }
                return true;
            }
        });
        int[] ymd = DateUtil.getIntegerYearMonthDayFromDate(new Date());
        // The header can be filled before the pager is looked up because updateToolBar reads only
        // dates and stored metrics.
        updateToolBar(ymd[0], ymd[1]);
        pager = findViewById(R.id.pager);
        pager.setAdapter(new BarChartCalendarFragmentPagerAdapter(getFragmentManager()));
        pager.setOnPageChangeListener(new BarChartCalendarPageChangeListener());
        todayStepCount = getIntent().getIntExtra(ARG_TODAY_STEPS, -1);

        AppStatus appStatus = AppStatus.instance(this);
        if (!appStatus.isPurchased()) {
            // The banner width is fitted to the screen, and the container's height is set to the
            // ad's height before the view is added.
            AdSize adSize = getAdSize();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, adSize.getHeightInPixels(this));
            FrameLayout adContainer = findViewById(R.id.ad_container);
            adContainer.setLayoutParams(params);
            AdView adView = new AdView(this);
            // onDestroy finds the ad view by this tag in order to destroy it.
            adView.setTag("ad_view");
            adView.setAdSize(adSize);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            findViewById(R.id.ad_container).setVisibility(View.GONE);
        }

        AppTheme theme = AppTheme.currentTheme(this);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(theme.color());
        findViewById(R.id.toolbar).setBackgroundColor(theme.color());
    }

    /**
     * Converts the screen width from pixels to density-independent units for the adaptive banner;
     * for example, 1080 px at density 3.0 gives 360.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int)(widthPixels/density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_calendar, menu);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // No ad view exists when the purchase flag was set, so the tag lookup returns null and
        // destroy is skipped.
        FrameLayout adContainer = findViewById(R.id.ad_container);
        AdView adView = adContainer.findViewWithTag("ad_view");
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_METRICS) {
            // Only RESULT_METRICS_CHANGED from the day screen triggers a reload and passes
            // RESULT_STEPS_CHANGED up to this screen's caller.
            if (resultCode == MetricsOfDayActivity.RESULT_METRICS_CHANGED) {
                pager.reloadSelectedPage();
                updateToolBar(pager.getSelectedPage().getYear(), pager.getSelectedPage().getMonth());
                setResult(RESULT_STEPS_CHANGED);
            }
        }
    }

    /**
     * One entry per stored day of the month: the bar value is steps as a percentage of that day's
     * goal (7,500 of 10,000 gives 75.0), and the label is the raw count.
     */
    @Override
    public List<ChartCalendarData> getChartCalendarData(int year, int month) {
        List<ChartCalendarData> result = new ArrayList<>();
        TotalStepsDao dao = TotalStepsDao.instance(this);
        List<TotalSteps> models = dao.selectByMonth(year, month);
        dao.close();
        int[] ymd = DateUtil.getIntegerYearMonthDayFromDate(new Date());
        for (TotalSteps model : models) {
            ChartCalendarData chartdata = new ChartCalendarData();
            chartdata.setYear(model.getYear());
            chartdata.setMonth(model.getMonth());
            chartdata.setDay(model.getDay());
            chartdata.setValue(model.getSteps() / (double) model.getDailyGoalSteps() * 100.0);
            chartdata.setLabel(String.valueOf(model.getSteps()));

            // For today's entry, a positive live count from the intent replaces the stored count
            // in both value and label; if today has no stored row, no entry is created for it.
            if (todayStepCount > 0 && ((model.getYear() == ymd[0]) && (model.getMonth() == ymd[1]) &&
                    (model.getDay() == ymd[2]))) {
                chartdata.setValue(todayStepCount / (double) model.getDailyGoalSteps() * 100.0);
                chartdata.setLabel(String.valueOf(todayStepCount));
            }

            result.add(chartdata);
        }
        return result;
    }

    @Override
    public void onSelectDate(int year, int month, int day, ChartCalendarData cdata) {
        // Taps on a day whose data is the NULL marker are ignored, while a long press (below)
        // opens the day screen for any date.
        if (cdata == ChartCalendarData.NULL) {
            return;
        }

        Date selectedDate = DateUtil.dateFromYMD(year, month, day);
        Intent intent = new Intent(this, MetricsOfDayActivity.class);
        // The day screen gets the date as epoch milliseconds under date_long, and its result comes
        // back to onActivityResult under REQ_METRICS.
        intent.putExtra("date_long", selectedDate.getTime());
        startActivityForResult(intent, REQ_METRICS);
    }

    @Override
    public void onLongPressDate(int year, int month, int day, ChartCalendarData cdata) {
        Date selectedDate = DateUtil.dateFromYMD(year, month, day);
        Intent intent = new Intent(this, MetricsOfDayActivity.class);
        intent.putExtra("date_long", selectedDate.getTime());
        startActivityForResult(intent, REQ_METRICS);
    }

    private void updateToolBar(int year, int month) {
        String monthName = DateUtil.localizedMonthShortName(this, month);
        TextView v = findViewById(R.id.title_month_view);
        v.setText(monthName);
        String yearName = String.valueOf(year);
        v = findViewById(R.id.title_year_view);
        v.setText(yearName);

        // totalByMonth gives steps at index 0 and kilocalories at index 1; for example, 123456.0
        // and 210.456 show as 123,456 steps and 210.46 kcal.
        double[] total = Metrics.totalByMonth(this, year, month);
        DecimalFormat stepFormat = new DecimalFormat("#,###");
        v = findViewById(R.id.total_steps);
        v.setText(stepFormat.format(total[0]) + " steps");
        DecimalFormat calorieFormat = new DecimalFormat("0.00");
        v = findViewById(R.id.total_calorie);
        v.setText(calorieFormat.format(total[1]) + " kcal");
    }

    private enum ScrollDirection {
        NEXT, PREV, NONE
    }

    /**
     * Creates the three fragments the loop pager cycles through, each wired to this activity for
     * data and selection events.
     */
    private class BarChartCalendarFragmentPagerAdapter extends FragmentPagerAdapter {

        public BarChartCalendarFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Date date = new Date();
            // At first, page 0 is the current month, page 1 the next and page 2 the previous;
            // later months reach these pages through reloadPage in the listener, not through this
            // method.
            if (position == 0) {
                date = new Date();
            } else if (position == 1) {
                date = DateUtil.appendMonth(date, 1);
            } else if (position == 2) {
                date = DateUtil.appendMonth(date, -1);
            }
            int[] ymd = DateUtil.getIntegerYearMonthDayFromDate(date);
            BarChartCalendarFragment result =
                    BarChartCalendarFragment.newInstance(ymd[0], ymd[1]);
            result.setDataSource(CalendarActivity.this);
            result.setListener(CalendarActivity.this);
            return result;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    /**
     * Treats the three positions as a ring: moving 0 to 1, 1 to 2 or 2 to 0 is NEXT, the reverse
     * moves are PREV, and the one page that is neither old nor new is reloaded with the month
     * after or before the newly selected one.
     */
    private class BarChartCalendarPageChangeListener extends LoopViewPager.SimpleOnPageChangeListener {
        private int currentPostion = 0;
        @Override
        public void onPageSelected(int position) {
            // Finds the selected fragment by the tag the loop pager's adapter gives that position,
            // then shows its month in the header.
            String fragmentTag = FragmentPagerAdapter.getFragmentTag(pager.getId(), position);
            BarChartCalendarFragment fragment =
                    (BarChartCalendarFragment)getFragmentManager().findFragmentByTag(fragmentTag);
            updateToolBar(fragment.getYear(), fragment.getMonth());
            ScrollDirection direction = ScrollDirection.NONE;
            // The page beyond the newly selected one (in the scroll direction) gets the adjacent month
            int reloadPosition = 0;
            if (currentPostion == 0) {
                if (position == 1) {
                    direction = ScrollDirection.NEXT;
                    reloadPosition = 2;
                } else if (position == 2) {
                    direction = ScrollDirection.PREV;
                    reloadPosition = 1;
                }
            }
            if (currentPostion == 1) {
                if (position == 0) {
                    direction = ScrollDirection.PREV;
                    reloadPosition = 2;
                } else if (position == 2) {
                    direction = ScrollDirection.NEXT;
                    reloadPosition = 0;
                }
            }
            if (currentPostion == 2) {
                if (position == 0) {
                    direction = ScrollDirection.NEXT;
                    reloadPosition = 1;
                } else if (position == 1) {
                    direction = ScrollDirection.PREV;
                    reloadPosition = 0;
                }
            }

            int newYear = fragment.getYear();
            int newMonth = fragment.getMonth();
            // December of year Y becomes January of Y+1 for NEXT, and January becomes December of
            // Y-1 for PREV; with NONE, the selected fragment's own month is kept.
            if (direction == ScrollDirection.NEXT) {
                newYear = newMonth == 12 ? newYear + 1 : newYear;
                newMonth = newMonth == 12 ? 1 : newMonth + 1;
            } else if (direction == ScrollDirection.PREV) {
                newYear = newMonth == 1 ? newYear - 1 : newYear;
                newMonth = newMonth == 1 ? 12 : newMonth - 1;
            }
            // Example: going from position 0 showing March to position 1 showing April gives NEXT,
            // so page 2 is reloaded with May, ready for the next swipe.
            pager.reloadPage(newYear, newMonth, reloadPosition);
            // Remembered so the next selection can be compared with the page just left.
            currentPostion = position;
        }
    }
}
