/*
 * Loops metrics pages, one per date, and holds the latest live step count with the time it was
 * counted, pushing that count into any page that shows the same date. Pages are found in the
 * hosting Activity's FragmentManager by the loop adapter's tag for this view's id and a position,
 * so loops skip positions without a fragment. Touch events pass through a filter that can hold
 * back drags toward the next page. The step count and its time survive state saving.
 */
package com.mirazo.pedometer.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.uphyca.android.loopviewpager.FragmentPagerAdapter;
import com.uphyca.android.loopviewpager.LoopViewPager;
import com.mirazo.pedometer.fragment.MetricsFragment;
import com.mirazo.pedometer.model.Metrics;
import com.mirazo.pedometer.util.DateUtil;

import java.util.Date;

public class MetricsLoopViewPager extends LoopViewPager {


    /**
     * Latest count from setCurrentSteps; it is meaningful only together with countedAt.
     */
    private int currentSteps;
    private Date countedAt;
    /**
     * When false, holdBackNextPage stops leftward drags.
     */
    private boolean scrollNextPageEnabled = true;
    private float touchDownX;

    public MetricsLoopViewPager(Context context) {
        super(context);
    }

    public MetricsLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableScrollNextPage() {
        scrollNextPageEnabled = true;
    }

    public void disableScrollNextPage() {
        scrollNextPageEnabled = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(holdBackNextPage(ev));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(holdBackNextPage(ev));
    }

    /**
     * While the next page is disabled, a drag toward it (to the left) is held where it began.
     */
    private MotionEvent holdBackNextPage(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.getX();
        } else if (!scrollNextPageEnabled && ev.getX() < touchDownX) {
            ev.setLocation(touchDownX, ev.getY());
        }
        return ev;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedStateIn ss = new SavedStateIn(superState);
        ss.currentSteps = currentSteps;

        // A missing countedAt is saved as 0; on restore, values of 0 or less count as absent and
        // leave countedAt as it was.
        if (countedAt != null) ss.timeCountedAt = countedAt.getTime();
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from this class's onSaveInstanceState; the wrapped superState
        // goes back to LoopViewPager.
        SavedStateIn ss = (SavedStateIn) state;
        super.onRestoreInstanceState(ss.superState);

        currentSteps = ss.currentSteps;

        if (ss.timeCountedAt > 0) countedAt = new Date(ss.timeCountedAt);
    }

    /**
     * Stores the count first, then writes it into every loaded page whose date matches countedAt
     * and redraws that page.
     */
    public void setCurrentSteps(int currentSteps, Date countedAt) {
        this.currentSteps = currentSteps;
        this.countedAt = countedAt;
        int count = getAdapter().getCount();

        for (int i = 0; i < count; i++) {
            MetricsFragment fragment = getFragment(i);
            if (fragment != null && DateUtil.isSameDate(this.countedAt, fragment.getMetrics().getDate())) {
                fragment.getMetrics().setTotalSteps(currentSteps);
                fragment.updateViews();
            }
        }
    }

    /**
     * Reloads the page's data for the date, then puts back the held count when it was taken on
     * that day, so the live figure replaces the reloaded total. The page at index must exist.
     */
    public void reloadPage(int index, Date date) {
        MetricsFragment fragment = getFragment(index);
        fragment.reloadMetricsOfDate(date);

        if (countedAt != null && DateUtil.isSameDate(countedAt, date)) {
            fragment.getMetrics().setTotalSteps(currentSteps);
            fragment.updateViews();
        }
    }

    private MetricsFragment getFragment(int position) {
        String name = FragmentPagerAdapter.getFragmentTag(getId(), position);
        return (MetricsFragment) ((Activity) getContext()).getFragmentManager().findFragmentByTag(name);
    }

    public void removeAllPages(FragmentManager fragmentManager) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        int count = getAdapter().getCount();

        for (int idx = 0; idx < count; idx++) {
            MetricsFragment fragment = getFragment(idx);

            if (fragment != null)
                fragmentTransaction.remove(fragment);
        }
        fragmentTransaction.commit();
    }

    public void refreshTodayPage() {
        int count = getAdapter().getCount();

        for (int idx = 0; idx < count; idx++) {
            MetricsFragment fragment = getFragment(idx);

            if (fragment != null && DateUtil.isToday(fragment.getMetrics().getDate())) {
                fragment.refreshMetrics();
            }
        }
    }

    /**
     * Recalculates today's metrics in place and redraws them, unlike refreshTodayPage, which asks
     * the fragment to refresh itself.
     */
    public void reCalculateMetricsOfTodayPage() {
        int count = getAdapter().getCount();

        for (int idx = 0; idx < count; idx++) {
            MetricsFragment fragment = getFragment(idx);

            if (fragment != null && DateUtil.isToday(fragment.getMetrics().getDate())) {
                fragment.getMetrics().calculateMetrics(getContext(), true);
                fragment.updateViews();
            }
        }
    }

    /**
     * Reapplies the held count to matching pages without changing it; does nothing until a count
     * with a time has been set.
     */
    public void refreshCurrentStep() {
        int count = getAdapter().getCount();

        for (int idx = 0; idx < count; idx++) {
            MetricsFragment fragment = getFragment(idx);

            if (countedAt != null && fragment != null && DateUtil.isSameDate(countedAt, fragment.getMetrics().getDate())) {
                fragment.getMetrics().setTotalSteps(currentSteps);
                fragment.updateViews();
            }
        }
    }

    public void refreshSelectedPage() {
        MetricsFragment fragment = getFragment(getCurrentItem());
        if (fragment != null) {
            fragment.refreshMetrics();
        }
    }

    public void refreshAllPage() {
        int count = getAdapter().getCount();

        for (int idx = 0; idx < count; idx++) {
            MetricsFragment fragment = getFragment(idx);

            if (fragment != null)
                fragment.refreshMetrics();
        }
    }

    /**
     * Returns -1 when no count is held or the count was taken on another day.
     */
    public int getTodayStepCount() {

        if (countedAt != null && DateUtil.isToday(countedAt)) {
            return currentSteps;
        }
        return -1;
    }

    public Date getCountedAt() {
        return countedAt;
    }

    public void applyTheme() {
        int count = getAdapter().getCount();

        for (int idx = 0; idx < count; idx++) {
            MetricsFragment fragment = getFragment(idx);

            if (fragment != null)
                fragment.applyTheme();
        }
    }

    /**
     * Assumes the current page's fragment exists.
     */
    public Metrics getCurrentPageMetrics() {
        return getFragment(getCurrentItem()).getMetrics();
    }

    /**
     * Carries the pager's own state inside this object rather than as the parent of
     * BaseSavedState, which gets EMPTY_STATE. The Parcel constructor reads fields in the order
     * writeToParcel writes them: base, superState, step count, then time. Changing one side
     * without the other breaks restore.
     */
    private static class SavedStateIn extends BaseSavedState {
        Parcelable superState;
        int currentSteps;
        long timeCountedAt;

        public SavedStateIn(Parcelable superState) {
            super(EMPTY_STATE);
            this.superState = superState;
        }

        public SavedStateIn(Parcel in) {
            super(in);
            // Loads superState with LoopViewPager's class loader so that its saved state class can
            // be found.
            superState = in.readParcelable(LoopViewPager.SavedState.class.getClassLoader());
            currentSteps = in.readInt();
            timeCountedAt = in.readLong();
        }

        public static final Creator<SavedStateIn> CREATOR = new Creator<SavedStateIn>() {
            @Override
            public SavedStateIn createFromParcel(Parcel in) {
                return new SavedStateIn(in);
            }

            @Override
            public SavedStateIn[] newArray(int size) {
                return new SavedStateIn[size];
            }
        };

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeParcelable(superState, flags);
            out.writeInt(currentSteps);
            out.writeLong(timeCountedAt);
        }
    }
}
