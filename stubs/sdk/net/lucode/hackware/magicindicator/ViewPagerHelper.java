/*
 * Stand-in for hackware's net.lucode.hackware.magicindicator.ViewPagerHelper: ties an indicator and
 * a pager together both ways.
 */
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

/** Binds a MagicIndicator to a ViewPager. */
public class ViewPagerHelper {

    /** Page changes mark the title, title taps turn the page. */
    public static void bind(final MagicIndicator indicator, ViewPager pager) {
        indicator.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        indicator.onPageSelected(pager.getCurrentItem());
    }
}
