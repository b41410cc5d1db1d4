/*
 * Stand-in for imbryk's com.imbryk.viewPager.LoopViewPager (no served jar), on the ViewPager
 * stand-in: a pager whose last page is followed by the first again. Its adapter is wrapped with a
 * copy of the last page before the first and of the first after the last; on reaching a copy the
 * pager jumps, unseen, to the page it copies. Callers and listeners see the adapter's own positions.
 */
package com.imbryk.viewPager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A ViewPager that loops round its pages. */
public class LoopViewPager extends ViewPager {
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private OnPageChangeListener listener;
    private PagerAdapter adapter;
    private int lastSelected = -1;

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (OnPageChangeListener l : all()) {
                    l.onPageScrolled(toReal(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int real = toReal(position);
                // The jump from a copy to its page selects the same page again: told once.
                if (real != lastSelected) {
                    lastSelected = real;
                    for (OnPageChangeListener l : all()) {
                        l.onPageSelected(real);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int inner = LoopViewPager.super.getCurrentItem();
                int count = realCount();
                if (state == SCROLL_STATE_IDLE && count > 1 && (inner == 0 || inner == count + 1)) {
                    LoopViewPager.super.setCurrentItem(toReal(inner) + 1, false);
                }
                for (OnPageChangeListener l : all()) {
                    l.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private List<OnPageChangeListener> all() {
        List<OnPageChangeListener> all = new ArrayList<>(listeners);
        if (listener != null) {
            all.add(0, listener);
        }
        return all;
    }

    private int realCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /** The adapter's position of a pager position: with 3 pages, 0 is 2, 1..3 are 0..2, 4 is 0. */
    private int toReal(int inner) {
        int count = realCount();
        if (count <= 1) {
            return inner;
        }
        return ((inner - 1) % count + count) % count;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
        lastSelected = 0;
        if (realCount() > 1) {
            super.setCurrentItem(1, false);
        }
    }

    /** The adapter given to setAdapter, not its looping wrapper. */
    @Override
    public PagerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getCurrentItem() {
        return toReal(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(realCount() > 1 ? item + 1 : item, smoothScroll);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener l) {
        listener = l;
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener l) {
        listeners.add(l);
    }

    /** The given adapter with a copy of its last page in front and of its first page behind. */
    private final class LoopAdapter extends PagerAdapter {
        private final PagerAdapter real;

        LoopAdapter(PagerAdapter real) {
            this.real = real;
            real.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            int count = real.getCount();
            return count > 1 ? count + 2 : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return real.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return real.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            real.destroyItem(container, toReal(position), object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            real.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            real.finishUpdate(container);
        }

        /** Only "gone" is passed on: a position of the adapter's own says nothing of the copies. */
        @Override
        public int getItemPosition(Object object) {
            return real.getItemPosition(object) == POSITION_NONE ? POSITION_NONE : POSITION_UNCHANGED;
        }
    }
}
