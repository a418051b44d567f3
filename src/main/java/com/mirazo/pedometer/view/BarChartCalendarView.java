/*
 * Draws a month calendar as a seven-column grid in which each day cell carries a bar scaled from
 * its chart value, and turns taps and long presses on a cell into listener calls with that day's
 * data. setYearMonth drives everything: it rebuilds the day list for the month, padded to whole
 * weeks with days of the neighbouring months, then asks the data source for entries and pairs them
 * to cells by date. onMeasure sizes cells from that list and onDraw paints from it, so a month
 * must be set before the view is laid out. One cell index is shared by the day list, the chart
 * data list and the touch handling.
 */
package com.mirazo.pedometer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.mirazo.pedometer.AppTheme;
import com.mirazo.pedometer.Holiday;
import com.mirazo.pedometer.R;
import com.mirazo.pedometer.util.DateUtil;
import com.mirazo.pedometer.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BarChartCalendarView extends View {

    /**
     * Reports long presses; onTouchEvent feeds it every event before its own tap handling.
     */
    private GestureDetector longPressGesture;

    /**
     * Cell size in pixels, set in onMeasure and used both for drawing and for mapping a touch
     * point to a cell index.
     */
    private float cellWidth;
    private float cellHeight;

    /**
     * Days in grid order, in Sunday-first rows of seven, so index i sits at column i % 7 and row i
     * / 7; months here are 1-based.
     */
    private List<DateInfo> dayInfoList;

    /**
     * Same length and order as dayInfoList, holding ChartCalendarData.NULL where no entry matched;
     * null when setYearMonth ran without a data source.
     */
    private List<ChartCalendarData> chartDatas;
    /**
     * A value equal to this fills a cell's full height; see onDraw for values above it.
     */
    private int maxValue = 100;

    private int year;
    private int month;

    private float startPosX;
    private float startPosY;

    /**
     * Cell index under the finger at ACTION_DOWN, or -1 when no cell is highlighted; that cell
     * gets the selectedDay overlay.
     */
    private int touchdownDayIdx = -1;
    private int touchupDayIdx = -1;

    private Paint gridLine = new Paint();
    private Paint dayText = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    private Paint selectedDay = new Paint();

    private Paint otherMonthDay = new Paint();
    private Paint todayBg = new Paint();
    private Paint barChart = new Paint();
    private Paint barChart2 = new Paint();

    private Paint chartText = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);

    private Paint bestMark = new Paint();


    private int colorGrid = Color.LTGRAY;
    private int colorWeekday = Color.BLACK;
    private int colorSunday = Color.RED;
    private int colorSaturday = Color.BLUE;

    private int colorOtherMonthDay = Color.parseColor("#99e9e9e9");

    private float dispDensity;

    private BarChartCalendarListener listener;

    /**
     * Without one, setYearMonth leaves chartDatas null, so no bars are drawn and no listener calls
     * happen.
     */
    private ChartCalendarDataSource dataSource;

    /**
     * Cell of the displayed month with the highest value, marked with a laurel; null when there is
     * none.
     */
    private DateInfo monthlyBestDay;

    public BarChartCalendarView(Context context) {
        super(context);
        dayInfoList = new ArrayList<>();

        dispDensity = getResources().getDisplayMetrics().density;

        init();
    }

    public BarChartCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dayInfoList = new ArrayList<>();

        dispDensity = getResources().getDisplayMetrics().density;

        init();
    }

    private void init() {
        gridLine.setColor(colorGrid);
        gridLine.setStrokeWidth(1);

        dayText.setColor(colorWeekday);
        otherMonthDay.setColor(colorOtherMonthDay);
        chartText.setColor(Color.parseColor("#191919"));

        AppTheme appTheme = AppTheme.currentTheme(getContext());
        todayBg.setColor(appTheme.darkColor());
        barChart.setColor(appTheme.lightColor());
        barChart2.setColor(appTheme.color());

        int trans_color = appTheme.color();
        // 40% opacity in integer math: 40 * 255 / 100 = 102.
        int alpha = 40 * 255 / 100;

        int transparentColor = Color.argb(alpha, Color.red(trans_color), Color.green(trans_color), Color.blue(trans_color));
        selectedDay.setColor(transparentColor);

        // SRC_IN keeps the laurel bitmap's shape and fills it with the theme's laurel color.
        ColorFilter filter = new PorterDuffColorFilter(appTheme.laurelLeafColor(), PorterDuff.Mode.SRC_IN);
        bestMark.setColorFilter(filter);

        longPressGesture = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress(MotionEvent e) {
                Logger.debug("long press");
                if (listener != null) {
                    final float posY = e.getY();

                    // Same cell mapping as onTouchEvent; the size checks keep a press below the
                    // last row from indexing past either list.
                    int column = (int) (e.getX() / cellWidth) + 1;
                    int row = (int) (posY / cellHeight);
                    int touchDownIdx = row * 7 + column - 1;

                    if (chartDatas != null && touchDownIdx < dayInfoList.size() && touchDownIdx < chartDatas.size()) {
                        DateInfo info = dayInfoList.get(touchDownIdx);
                        ChartCalendarData chartCalendarData = chartDatas.get(touchDownIdx);
                        listener.onLongPressDate(info.getYear(), info.getMonth(), info.getDay(), chartCalendarData);
                    }
                }
                // The finger's lift after a long press is no tap.
                offHighlight();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        cellWidth = widthSize / 7.0f;
        // Rows needed, rounded up: 35 cells give 5 and 36 give 6. Once reLayout has filled whole
        // weeks this is 4 to 6; a 28-day February starting on Sunday gives 4.
        int rowCount = (dayInfoList.size() / 7) + (dayInfoList.size() % 7 == 0 ? 0 : 1);
        // Integer division, so 601 px over 5 rows gives 120 px rows.
        cellHeight = heightSize / rowCount;

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Text sizes follow the cell width, so labels scale with the view.
        dayText.setTextSize(cellWidth * 0.3f);
        Paint.FontMetrics dateFm = dayText.getFontMetrics();

        chartText.setTextSize(cellWidth * 0.25f);
        Paint.FontMetrics chartFm = chartText.getFontMetrics();

        DateInfo today = DateInfo.todayInstance();

        for (int i = 0; i < dayInfoList.size(); i++) {

            DateInfo info = dayInfoList.get(i);

            // Drawing order per cell is bar, today box, laurel, day number, then the highlight or
            // other-month overlay on top of them all.
            final float posX = (i % 7) * cellWidth;
            final float posY = (i / 7) * cellHeight;
            if (chartDatas != null) {
                ChartCalendarData chartData = chartDatas.get(i);
                if (chartData != ChartCalendarData.NULL) {
                    RectF rect;
                    // The ratio is drawn in two layers: up to 1.0 in the light color, then the
                    // part above 1.0, capped at another 1.0, in the theme color over it from the
                    // cell bottom. A ratio of 1.5 fills the cell and then overlays its lower half.
                    double barValue = chartData.getValue() / maxValue;

                    rect = calcBarChartRect(posX, posY, barValue > 1.0f ? 1.0f : barValue);
                    canvas.drawRect(rect, barChart);

                    if (barValue > 1.0f) {
                        double v = barValue - 1.0f;
                        if (v > 1.0f) v = 1.0f;
                        rect = calcBarChartRect(posX, posY, v);
                        canvas.drawRect(rect, barChart2);
                    }

                    // The label is centered in the cell just above the top of the last bar drawn.
                    float labelWidth = chartText.measureText(chartData.getLabel());
                    float labelX = rect.left + (cellWidth * 0.5f) - (labelWidth * 0.5f);
                    float labelY = rect.top - dip(1);

                    // When the bar top reaches the corner box where today's background goes, the
                    // label moves just below that box so it does not collide with the day number.
                    // This applies to every cell, not only today's.
                    if (rect.top < calcTodayBGRect(posX, posY).bottom) {
                        labelY = calcTodayBGRect(posX, posY).bottom - chartFm.ascent + dip(1);
                    }

                    canvas.drawText(chartData.getLabel(), labelX, labelY, chartText);
                }
            }

            if (info.isSameDate(today)) {
                RectF rect = calcTodayBGRect(posX, posY);
                canvas.drawRect(rect, todayBg);
            }

            if (monthlyBestDay != null && info.isSameDate(monthlyBestDay)) {
                RectF rect = calcMonthlyBestMarkRect(posX, posY);
                Bitmap bmLaurel = BitmapFactory.decodeResource(getResources(), R.drawable.laurel_small);
                canvas.drawBitmap(bmLaurel, null, rect, bestMark);
            }

            // Today's number is white so it stands out on todayBg.
            int color = info.isSameDate(today) ? Color.WHITE : dayColor(info);
            dayText.setColor(color);

            // Two-digit days start closer to the left edge: 2 dp instead of 5 dp.
            int dayIndent = 5;
            if (info.getDay() > 9) dayIndent = 2;

            canvas.drawText(String.valueOf(info.getDay()), dip(dayIndent) + posX, posY - dateFm.ascent + dip(1), dayText);

            // The touch highlight takes precedence, so a highlighted cell of another month gets
            // only the highlight overlay.
            if (i == touchdownDayIdx) {
                RectF rect = calcDayCellRect(posX, posY);
                canvas.drawRect(rect, selectedDay);
            } else if (info.getMonth() != this.month) {
                RectF rect = calcDayCellRect(posX, posY);
                canvas.drawRect(rect, otherMonthDay);
            }
        }

        // Vertical lines run from x = 0 to six columns across; the right edge gets none.
        for (int i = 0; i < 7; i++) {
            canvas.drawLine(i * cellWidth, 0, i * cellWidth, getHeight(), gridLine);
        }

        // One more line than there are rows, so both the top and bottom edges are drawn.
        int lineCount = (dayInfoList.size() / 7) + (dayInfoList.size() % 7 == 0 ? 0 : 1) + 1;
        for (int i = 0; i < lineCount; i++) {
            canvas.drawLine(0, i * cellHeight, getWidth(), i * cellHeight, gridLine);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the gesture detector reports as handled skip the tap tracking below.
        if (longPressGesture.onTouchEvent(event)) return false;

        final float posX = event.getX();
        final float posY = event.getY();

        int column = (int) (event.getX() / cellWidth) + 1; // 1 ~ 7
        int row = (int) (posY / cellHeight);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // row * 7 + column - 1 equals row * 7 + x / cellWidth: with 100 px cells, a touch
                // at (250, 130) gives column 3, row 1 and index 9.
                touchdownDayIdx = row * 7 + column - 1;
                startPosX = posX;
                startPosY = posY;
                invalidate();

                break;

            case MotionEvent.ACTION_MOVE:

                // Moving more than 10 dp from the down point on either axis clears the highlight.
                // That sets touchdownDayIdx to -1, so the coming ACTION_UP cannot match and no
                // date is selected.
                if (Math.abs(startPosX - posX) > dip(10) || Math.abs(startPosY - posY) > dip(10)) {
                    offHighlight();
                }
                break;

            case MotionEvent.ACTION_UP:
                int touchUpDayIdx = row * 7 + column - 1;

                // A tap counts only when the finger lifts in the cell where it went down;
                // chartDatas is non-null only when a data source was present, so without one taps
                // select nothing.
                if (touchdownDayIdx == touchUpDayIdx) {
                    touchupDayIdx = touchUpDayIdx;

                    if (listener != null && chartDatas != null && touchdownDayIdx < dayInfoList.size() && touchupDayIdx < chartDatas.size()) {
                        DateInfo info = dayInfoList.get(touchupDayIdx);
                        ChartCalendarData chartCalendarData = chartDatas.get(touchupDayIdx);
                        listener.onSelectDate(info.getYear(), info.getMonth(), info.getDay(), chartCalendarData);
                    }
                }

                offHighlight();
                break;

            // Other actions, such as ACTION_CANCEL, drop the highlight.
            default:
                offHighlight();
        }

        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    /**
     * Order matters: the fields are set first because reLayout builds the grid from year and
     * month, and the data list is then sized from the rebuilt grid.
     */
    public void setYearMonth(final int newYear, final int newMonth) {
        year = newYear;
        month = newMonth;
        monthlyBestDay = null;
        offHighlight();
        reLayout();

        chartDatas = null;
        if (dataSource != null) {
            // Every cell starts as ChartCalendarData.NULL, so cells with no entry draw no bar.
            chartDatas = new ArrayList<>(dayInfoList.size());
            for (int i = 0; i < dayInfoList.size(); i++) {
                chartDatas.add(ChartCalendarData.NULL);
            }

            int dataCountOfMonth = 0;

            // The returned list is consumed: each matched entry is removed, so it fills at most
            // one cell and later searches scan fewer items. The data source must therefore return
            // a list that allows removal.
            List<ChartCalendarData> newData = dataSource.getChartCalendarData(year, month);

            // Starting at 0 with a strict comparison means only positive values can win, and on a
            // tie the earliest day keeps the mark; days of neighbouring months never win.
            double monthlyBestValue = 0;

            for (int i = 0; i < dayInfoList.size(); i++) {
                DateInfo info = dayInfoList.get(i);
                for (int j = 0; j < newData.size(); j++) {
                    ChartCalendarData calData = newData.get(j);
                    if (info.getYear() == calData.getYear() && info.getMonth() == calData.getMonth() && info.getDay() == calData.getDay()) {
                        chartDatas.set(i, calData);
                        newData.remove(j);

                        if (info.getMonth() == this.month) {
                            double newValue = calData.getValue();
                            if (newValue > monthlyBestValue) {
                                monthlyBestValue = newValue;
                                monthlyBestDay = info;
                            }
                        }

                        // Counts the cells of the displayed month that received an entry.
                        if (info.year == newYear && info.month == newMonth)
                            dataCountOfMonth++;

                        break;
                    }
                }
            }

            // When the displayed year and month equal those DateUtil returns for now, the mark
            // needs entries on at least two days of the month, so a single day's data shows no
            // laurel.
            int[] ymd = DateUtil.getIntegerYearMonthDayFromDate(new Date());

            if (ymd[0] == newYear && ymd[1] == newMonth) {
                if (dataCountOfMonth < 2)
                    monthlyBestDay = null;
            }

        }
    }

    /**
     * Builds the grid in order: the month's days, then earlier days inserted in front, then later
     * days appended. Both padding steps read the first and last entries, so the month's days must
     * already be in place. It then flags holidays and requests a new measure and draw, since the
     * row count may change.
     */
    public void reLayout() {
        dayInfoList.clear();

        int endDay = getEndDayOfMonth(year, month);
        for (int i = 0; i < endDay; i++) {
            DateInfo info = new DateInfo(year, month, i + 1, false);
            dayInfoList.add(info);
        }
        onTopPreviousMonthDays();
        appendNextMonthDays();

        Holiday holiday = Holiday.instance(getContext());

        for (DateInfo dateInfo : dayInfoList) {
            // Holiday keys are year-month-day without zero padding, as keyString builds them.
            if (holiday.isHoliday(dateInfo.keyString())) {
                dateInfo.setHoliday(true);
            }
        }

        requestLayout();
        invalidate();
    }

    public void setDataSource(ChartCalendarDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setListener(BarChartCalendarListener listener) {
        this.listener = listener;
    }

    /**
     * Clearing both indexes removes the highlight overlay on the next draw.
     */
    private void offHighlight() {
        touchdownDayIdx = -1;
        touchupDayIdx = -1;
        invalidate();
    }

    /**
     * The laurel mark sits in the cell's top-left corner, 42% of the cell wide and 21% high.
     */
    private RectF calcMonthlyBestMarkRect(float posX, float posY) {
        return new RectF(posX, posY, posX + cellWidth * 0.42f, posY + cellHeight * 0.21f);
    }

    /**
     * The bar rises from the cell bottom: a value of 0.25 in a 120 px cell starts 90 px below the
     * cell top.
     */
    private RectF calcBarChartRect(float posX, float posY, double value) {
        return new RectF(posX, posY + (float) (cellHeight * (1.0f - value)), posX + cellWidth, posY + cellHeight);
    }

    /**
     * A box behind the day number, sized from the cell width on both axes: 40% by 34%.
     */
    private RectF calcTodayBGRect(float posX, float posY) {
        return new RectF(posX, posY, posX + cellWidth * 0.4f, posY + cellWidth * 0.34f);
    }

    private RectF calcDayCellRect(float posX, float posY) {
        return new RectF(posX, posY, posX + cellWidth, posY + cellHeight);
    }

    /**
     * Converts dp to pixels with the display density, so 10 dp at density 2.0 is 20 px.
     */
    private float dip(float dpValue) {
        return dpValue * dispDensity;
    }

    /**
     * Holidays take the Sunday color; otherwise Sundays and Saturdays get their own colors and
     * other days stay black.
     */
    private int dayColor(DateInfo info) {
        int color = colorWeekday;
        if (info.isHoliday) {
            color = colorSunday;
        } else {
            switch (info.getWeekDay()) {
                case Calendar.SUNDAY:
                    color = colorSunday;
                    break;

                case Calendar.SATURDAY:
                    color = colorSaturday;
                    break;
            }
        }
        return color;
    }

    /**
     * Prepends the days of the previous month that fill the first row. DAY_OF_WEEK runs from
     * Sunday 1 to Saturday 7, so a month starting on Wednesday (4) gets 3 days. Inserting endDay,
     * endDay - 1 and endDay - 2, each at index 0, leaves them in ascending order. January wraps to
     * December of the prior year.
     */
    private void onTopPreviousMonthDays() {
        int targetYear = month == 1 ? year - 1 : year;
        int targetMonth = month == 1 ? 12 : month - 1;

        int prevCount = dayInfoList.get(0).getWeekDay() - 1;
        int endDayOfPrevMonth = getEndDayOfMonth(targetYear, targetMonth);

        for (int i = 0; i < prevCount; i++) {
            DateInfo info = new DateInfo(targetYear, targetMonth, endDayOfPrevMonth - i, false);
            dayInfoList.add(0, info);
        }
    }

    /**
     * Appends next-month days until the last row ends on Saturday: a last day on Thursday (5) adds
     * 2, and one on Saturday adds none. December wraps to January of the next year.
     */
    private void appendNextMonthDays() {
        int targetYear = month == 12 ? year + 1 : year;
        int targetMonth = month == 12 ? 1 : month + 1;

        int nextCount = 7 - dayInfoList.get(dayInfoList.size() - 1).getWeekDay();

        for (int i = 0; i < nextCount; i++) {
            DateInfo info = new DateInfo(targetYear, targetMonth, i + 1, false);
            dayInfoList.add(info);
        }
    }

    /**
     * Takes a 1-based month and uses it as Calendar's 0-based index of the following month; day 0
     * then rolls back to that month's last day. Passing 2 sets March, so day 0 gives the last day
     * of February, and passing 12 rolls into January of the next year, giving 31.
     */
    private int getEndDayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DATE, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal.get(Calendar.DATE);
    }

    /**
     * One grid day. Its month is 1-based: todayInstance adds 1 to Calendar.MONTH and getWeekDay
     * subtracts it.
     */
    private static class DateInfo {
        private int year;
        private int month;
        private int day;
        private int weekDay;
        private boolean isHoliday;

        public static DateInfo todayInstance() {
            Calendar cal = Calendar.getInstance();
            return new DateInfo(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE), false);
        }

        DateInfo(int year, int month, int day, boolean isHoliday) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.isHoliday = isHoliday;
        }

        public int getYear() {
            return this.year;
        }

        public int getMonth() {
            return this.month;
        }

        public int getDay() {
            return this.day;
        }

        public boolean isHoliday() {
            return this.isHoliday;
        }

        /**
         * Recomputed through Calendar on every call; returns Calendar.SUNDAY (1) through
         * Calendar.SATURDAY (7).
         */
        public int getWeekDay() {
            Calendar cal = Calendar.getInstance();
            cal.set(this.year, this.month - 1, this.day);
            this.weekDay = cal.get(Calendar.DAY_OF_WEEK);
            return this.weekDay;
        }

        /**
         * Compares year, month and day only, ignoring holiday state.
         */
        public boolean isSameDate(DateInfo info) {
            return this.year == info.year && this.month == info.month && this.day == info.day;
        }

        public String keyString() {
            StringBuilder builder = new StringBuilder();
            builder.append(this.year).append("-").append(this.month).append("-").append(this.day);
            return builder.toString();
        }

        public void setHoliday(boolean holiday) {
            this.isHoliday = holiday;
        }
    }

    /**
     * Both callbacks receive the cell's date and its chart entry, which is ChartCalendarData.NULL
     * for a day without data. They fire only when the last setYearMonth call had a data source.
     */
    public interface BarChartCalendarListener {

        void onSelectDate(int year, int month, int day, ChartCalendarData chartCalendarData);

        void onLongPressDate(int year, int month, int day, ChartCalendarData chartCalendarData);
    }
}
