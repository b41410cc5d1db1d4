/*
 * Stand-in for hackware's CommonNavigatorAdapter (no served jar): gives a CommonNavigator its
 * titles. The stand-in's title is a plain View; the navigator marks the current page's title
 * selected (setSelected), so a title shows its state through its selectors.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.view.View;

/** The number of titles and the view of each. */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    /**
     * The title of a page. A title without its own click listener turns the pager to its page
     * when tapped.
     */
    public abstract View getTitleView(Context context, int index);
}
