// Stand-in for LoopViewPager (not served by any registry here): only the members this app calls.
package com.uphyca.android.loopviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose pages loop: past the last page comes the first again. The pager runs on a
 * wrapped adapter with LOOPS rounds of the real pages and starts in the middle; getAdapter,
 * getCurrentItem and the page change listener deal in real positions 0..count-1.
 */
public class LoopViewPager extends ViewPager {
    private static final int LOOPS = 10000;

    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private boolean muted;

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (listener != null && !muted) {
                    listener.onPageScrolled(toReal(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (listener != null && !muted) {
                    listener.onPageSelected(toReal(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null && !muted) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Shows real page 0. The listener hears nothing of this switch.
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        muted = true;
        if (adapter == null) {
            super.setAdapter(null);
        } else {
            // The wrapper is set while it is still empty, so no page gets laid out at wrapped
            // position 0 before the jump to the middle.
            LoopAdapter loopAdapter = new LoopAdapter(adapter);
            super.setAdapter(loopAdapter);
            loopAdapter.looping = true;
            loopAdapter.notifyDataSetChanged();
            super.setCurrentItem(adapter.getCount() * (LOOPS / 2), false);
        }
        muted = false;
    }

    @Override
    public PagerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getCurrentItem() {
        return toReal(super.getCurrentItem());
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int toReal(int position) {
        int count = adapter == null ? 0 : adapter.getCount();
        return count == 0 ? position : position % count;
    }

    /**
     * Maps wrapped positions to real ones. A real page is instantiated once and shared by every
     * wrapped position showing it; it is destroyed at the end of an update only when no wrapped
     * position holds it any more.
     */
    private static class LoopAdapter extends PagerAdapter {
        private final PagerAdapter real;
        private final SparseArray<Object> objects = new SparseArray<>();
        private final SparseIntArray uses = new SparseIntArray();
        private boolean looping;
        private boolean moved;

        LoopAdapter(PagerAdapter real) {
            this.real = real;
        }

        @Override
        public int getCount() {
            return looping ? real.getCount() * LOOPS : 0;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            real.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int r = position % real.getCount();
            Object object = objects.get(r);
            if (object == null) {
                object = real.instantiateItem(container, r);
                objects.put(r, object);
            } else {
                // a live page takes another wrapped position: its view must be laid out anew
                moved = true;
            }
            uses.put(r, uses.get(r) + 1);
            return object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int r = position % real.getCount();
            uses.put(r, uses.get(r) - 1);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            real.setPrimaryItem(container, position % real.getCount(), object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            for (int i = objects.size() - 1; i >= 0; i--) {
                int r = objects.keyAt(i);
                if (uses.get(r) <= 0) {
                    real.destroyItem(container, r, objects.valueAt(i));
                    objects.removeAt(i);
                }
            }
            real.finishUpdate(container);
            if (moved) {
                moved = false;
                container.requestLayout();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return real.isViewFromObject(view, object);
        }
    }
}
