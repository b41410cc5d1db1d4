/*
 * Stand-in for hackware's net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator:
 * a scrollable row of the adapter's titles, the current page's one selected.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

/** A row of page titles. */
public class CommonNavigator extends FrameLayout {
    private final HorizontalScrollView scrollView;
    private final LinearLayout titles;
    private CommonNavigatorAdapter adapter;
    private boolean pivotScroll = true;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        titles = new LinearLayout(context);
        scrollView.addView(titles, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setLeftPadding(int padding) {
        titles.setPadding(padding, titles.getPaddingTop(), titles.getPaddingRight(), titles.getPaddingBottom());
    }

    public void setRightPadding(int padding) {
        titles.setPadding(titles.getPaddingLeft(), titles.getPaddingTop(), padding, titles.getPaddingBottom());
    }

    /** True: the selected title is scrolled to the middle; false: it is only scrolled into view. */
    public void setEnablePivotScroll(boolean enable) {
        pivotScroll = enable;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    /** Makes the titles; the indicator calls it once this navigator is set on it. */
    public void onAttachToMagicIndicator() {
        titles.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = adapter.getTitleView(getContext(), i);
            // The library adds no tap handling here and leaves it to the adapter's titles; this
            // stub gives each title without a listener one that turns the bound pager.
            if (!title.hasOnClickListeners()) {
                final int index = i;
                title.setOnClickListener(v -> {
                    if (getParent() instanceof MagicIndicator) {
                        ((MagicIndicator) getParent()).selectPage(index);
                    }
                });
            }
            // A title keeps the row params the adapter gave it (e.g. a weight), else wraps its content.
            titles.addView(title, title.getLayoutParams() instanceof LinearLayout.LayoutParams
                    ? title.getLayoutParams()
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        }
        onPageSelected(selected);
    }

    public void onPageSelected(int position) {
        selected = position;
        for (int i = 0; i < titles.getChildCount(); i++) {
            // The library tells each title of the change through its title-view interface's
            // onSelected and onDeselected; this stub only toggles View.setSelected.
            titles.getChildAt(i).setSelected(i == position);
        }
        if (position < titles.getChildCount()) {
            View title = titles.getChildAt(position);
            int x = pivotScroll ? title.getLeft() + title.getWidth() / 2 - scrollView.getWidth() / 2
                    : Math.max(0, Math.min(scrollView.getScrollX(), title.getLeft()));
            if (!pivotScroll && title.getRight() > scrollView.getScrollX() + scrollView.getWidth()) {
                x = title.getRight() - scrollView.getWidth();
            }
            scrollView.smoothScrollTo(x, 0);
        }
    }
}
