package com.zalbevia.student.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ai;
import android.support.v4.app.z;

import com.zalbevia.student.fragment.RankingListFragment;
import com.zalbevia.student.response.vo.RankingTag;
import com.zalbevia.util.PrefsUtils;

import java.util.List;
import java.util.Map;

/**
 * Builds one RankingListFragment per ranking tag.
 */
public class RankingPagerAdapter extends ai {

    private Context context;
    private List<RankingTag> tags;
    private Map cache;

    public RankingPagerAdapter(Context context, z fm, List<RankingTag> tags, Map cache) {

        super(fm);
        this.context = context;
        this.tags = tags;
        this.cache = cache;
    }

    @Override
    public Fragment a(int position) {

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
     * The tag and the shared cache map are passed to the fragment as JSON strings, not as object
     * references.
     */
    public RankingListFragment createFragment(RankingTag tag) {

        RankingListFragment fragment = new RankingListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("RANKING_TAG", PrefsUtils.toJson(tag));
        // The cache is copied into the arguments when the fragment is created; changes made to it
        // afterwards do not reach that fragment.
        bundle.putString("CACHE_MAP", PrefsUtils.toJson(cache));
        fragment.setArguments(bundle);

        return fragment;
    }
}
