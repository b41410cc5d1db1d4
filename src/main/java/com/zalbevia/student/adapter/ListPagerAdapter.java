/*
 * Pages a fixed list of prebuilt views in a ViewPager, adding a view to the container when its
 * page is created and removing it when the page is destroyed.
 */
package com.zalbevia.student.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ListPagerAdapter extends PagerAdapter {

    private List<View> views = new ArrayList<>();

    public ListPagerAdapter(List<View> views) {

        // The caller's list is held by reference, so later changes to it show up after
        // notifyDataSetChanged.
        this.views = views;
    }

    @Override
    public int getCount() {

        return views.size();
    }

    @Override
    public int getItemPosition(Object object) {

        // POSITION_NONE makes the ViewPager treat every page as changed and rebuild them all on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = views.get(position);
        container.addView(view);

        return view;
    }

}
