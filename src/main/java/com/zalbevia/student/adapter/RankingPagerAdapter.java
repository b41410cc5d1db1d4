/*
 * Supplies one RankingListFragment page per RankingTag, titled with the tag's name.
 * FragmentPagerAdapter calls getItem only for pages whose fragment the FragmentManager does not
 * already hold.
 */
package com.zalbevia.student.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalbevia.student.fragment.RankingListFragment;
import com.zalbevia.student.response.vo.RankingTag;
import com.zalbevia.util.PrefsUtils;

import java.util.List;
import java.util.Map;

public class RankingPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    /**
     * Page order and count come straight from this list; getItem indexes it by position.
     */
    private List<RankingTag> tags;
    private Map cache;

    public RankingPagerAdapter(Context context, FragmentManager fm, List<RankingTag> tags, Map cache) {

        super(fm);
        this.context = context;
        this.tags = tags;
        this.cache = cache;
    }

    @Override
    public Fragment getItem(int position) {

        return createFragment(tags.get(position));
    }

    @Override
    public int getCount() {

        return tags.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return tags.get(position).name;
    }

    /**
     * The tag is passed to the fragment as a JSON string; the fragment takes the shared cache map
     * from its RankingActivity.
     */
    public RankingListFragment createFragment(RankingTag tag) {

        RankingListFragment fragment = new RankingListFragment();

        Bundle bundle = new Bundle();
        // Arguments set before the fragment is added survive its re-creation, unlike constructor
        // parameters.
        bundle.putString("RANKING_TAG", PrefsUtils.toJson(tag));
        fragment.setArguments(bundle);

        return fragment;
    }
}
