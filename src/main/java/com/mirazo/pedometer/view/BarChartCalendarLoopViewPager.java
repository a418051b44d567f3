/*
 * Loops calendar bar-chart pages and reaches each page's fragment through a tag built from this
 * view's id and a position by the loop adapter. The tag is looked up in the hosting Activity's
 * FragmentManager, so the view's context must be an Activity. A page that has not been created yet
 * comes back null.
 */
package com.mirazo.pedometer.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.util.AttributeSet;

import com.uphyca.android.loopviewpager.FragmentPagerAdapter;
import com.uphyca.android.loopviewpager.LoopViewPager;
import com.mirazo.pedometer.fragment.BarChartCalendarFragment;

public class BarChartCalendarLoopViewPager extends LoopViewPager {

    public BarChartCalendarLoopViewPager(Context context) {
        super(context);
    }

    public BarChartCalendarLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Assumes the page at index exists; a missing fragment makes this call throw.
     */
    public void reloadPage(int year, int month, int index) {
        BarChartCalendarFragment fragment = getFragment(index);
        fragment.setYearMonty(year, month);
    }

    private BarChartCalendarFragment getFragment(int position) {
        String name = FragmentPagerAdapter.getFragmentTag(getId(), position);
        return (BarChartCalendarFragment) ((Activity) getContext()).getFragmentManager().findFragmentByTag(name);
    }

    /**
     * Gathers every existing page into one transaction and commits once; positions with no
     * fragment are skipped.
     */
    public void removeAllPages(FragmentManager fragmentManager) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        int count = getAdapter().getCount();
        for (int idx = 0; idx < count; idx++) {
            BarChartCalendarFragment fragment = getFragment(idx);
            if (fragment != null)
                fragmentTransaction.remove(fragment);
        }
        fragmentTransaction.commit();
    }

    /**
     * Hands the selected page its own year and month again, so it shows the same month anew.
     */
    public void reloadSelectedPage() {
        BarChartCalendarFragment fragment = getFragment(getCurrentItem());
        fragment.setYearMonty(fragment.getYear(), fragment.getMonth());
    }

    public BarChartCalendarFragment getSelectedPage() {
        return getFragment(getCurrentItem());
    }
}
