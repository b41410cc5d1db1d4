/*
 * Stand-in for hackware's net.lucode.hackware.magicindicator.MagicIndicator (no served jar): holds a
 * CommonNavigator and hands it the page changes of the ViewPager that ViewPagerHelper binds.
 */
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/** Shows a navigator of page titles that follows a pager. */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator navigator;
    ViewPager pager;

    public MagicIndicator(Context context) {
        this(context, null);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        this.navigator = navigator;
        removeAllViews();
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        navigator.onAttachToMagicIndicator();
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    /** A title was tapped: the bound pager turns to its page. */
    public void selectPage(int position) {
        if (pager != null) {
            pager.setCurrentItem(position);
        }
    }
}
