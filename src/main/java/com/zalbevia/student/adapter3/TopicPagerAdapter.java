/*
 * Supplies one HwMixFragment per topic to a pager. Each fragment receives only its page index in
 * its arguments under the key POSITION, and the topic list is read here only for the page count.
 */
package com.zalbevia.student.adapter3;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalbevia.student.activity.hw.HwMixActivity;
import com.zalbevia.student.fragment.HwMixFragment;
import com.zalbevia.student.response.vo.Topic;

import java.util.List;

public class TopicPagerAdapter extends FragmentPagerAdapter {

    private List<Topic> topics;
    private HwMixActivity activity;

    public TopicPagerAdapter(FragmentManager fm, Context context, List<Topic> topics) {
        super(fm);
        this.topics = topics;
        // The cast requires the context to be an HwMixActivity; any other context makes
        // construction throw ClassCastException.
        activity = (HwMixActivity) context;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    private Fragment createFragment(int position) {
        HwMixFragment fragment = new HwMixFragment();
        Bundle args = new Bundle();
        // The index travels in the arguments Bundle, which the FragmentManager restores when it
        // recreates the fragment, so the page keeps its position.
        args.putInt("POSITION", position);
        fragment.setArguments(args);
        return fragment;
    }

}
