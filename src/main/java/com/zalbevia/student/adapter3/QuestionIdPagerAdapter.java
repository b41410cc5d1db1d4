/*
 * Pages through integer ids, creating a new HwListFragment for each position and configuring it
 * with setType on that id; the page count is the list size.
 */
package com.zalbevia.student.adapter3;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalbevia.student.fragment.HwListFragment;

import java.util.List;

public class QuestionIdPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference as passed in, so the page count follows the caller's list.
     */
    private List<Integer> ids;

    public QuestionIdPagerAdapter(FragmentManager fm, List<Integer> ids) {
        super(fm);
        this.ids = ids;
    }

    @Override
    public int getCount() {
        return ids.size();
    }

    @Override
    public Fragment getItem(int position) {
        HwListFragment fragment = new HwListFragment();
        fragment.setType(ids.get(position));

        return fragment;
    }

}
