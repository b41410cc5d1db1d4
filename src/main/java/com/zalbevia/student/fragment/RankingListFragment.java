/*
 * Shows one ranking list, chosen by a tag passed as a JSON argument, using a cache owned by the
 * hosting activity. On view creation it looks up the tag's scope and order in that cache. On a hit
 * it shows the cached rows at once; otherwise it shows loading and asks StudentApi for the list,
 * and the callback fills the cache and the adapter. Pull refresh and a tap on the hint both
 * request the list again.
 */
package com.zalbevia.student.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalbevia.student.R;
import com.zalbevia.student.activity.RankingActivity;
import com.zalbevia.student.adapter.RankingListAdapter;
import com.zalbevia.student.manager.StudentApi;
import com.zalbevia.student.response.RankingListResponse;
import com.zalbevia.student.response.vo.RankingCacheKey;
import com.zalbevia.student.response.vo.RankingTag;
import com.zalbevia.util.PrefsUtils;
import com.zalbevia.view.pulllistview.PullListView;
import com.zalbevia.view.pulllistview.PullListViewHelper;

import java.util.ArrayList;
import java.util.Map;

public class RankingListFragment extends Fragment {

    StudentApi rankingManager;

    RankingTag rankingTag;

    /**
     * Shared by every page of the same activity and keyed by scope and order. RankingListCallback
     * puts a reply here after each non-empty load.
     */
    Map<RankingCacheKey, RankingListResponse> rankingCache;

    /**
     * Stays null until this fragment's own request succeeds with rows. The callback shows the
     * error hint only while it is null.
     */
    RankingListResponse lastResponse;

    private AnimationDrawable loadingAnimation;

    PullListView listView;

    RankingListAdapter adapter;

    View hintView;

    ImageView hintImage;

    private View loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, which runs before onCreateView, so initViews can already request
        // the list.
        rankingManager = new StudentApi(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_rankinglist, null);
        Bundle bundle = getArguments();
        // The tag arrives as a JSON string; missing arguments make getArguments() null and this
        // throws.
        rankingTag = PrefsUtils.fromJson(bundle.getString("RANKING_TAG"), RankingTag.class);
        // The activity's own map, not a JSON copy: a copy's keys come back as strings that never
        // equal a RankingCacheKey, and what is put in a copy reaches no other page.
        rankingCache = ((RankingActivity) getActivity()).cacheByKey;
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews(View view) {
        listView = (PullListView) view.findViewById(R.id.pulllistview);
        // The helper's returned view replaces the one found in the layout, and the
        // adapter goes on that one.
        listView = PullListViewHelper.initPullListView(getActivity(), listView);
        // The adapter receives the tag's order when it is built, so one fragment shows a single
        // ordering.
        adapter = new RankingListAdapter(getActivity(), R.layout.item_rankinglist, new ArrayList<>(), rankingTag.order);
        listView.setAdapter(adapter);
        listView.setRefreshListener(new RankingRefreshListener(this));

        hintView = view.findViewById(R.id.hintview);
        hintView.setOnClickListener(new RankingHintClickListener(this));
        hintImage = (ImageView) hintView.findViewById(R.id.hintview_image);
        loadingView = view.findViewById(R.id.loadingview);
        RankingCacheKey key = new RankingCacheKey();
        key.scope = rankingTag.scope;
        key.order = rankingTag.order;
        // A cache hit skips both the loading view and the request.
        if (rankingCache.get(key) == null) {
            showLoading();
            loadRankingList();
        } else {
            adapter.clear();
            adapter.addAll(rankingCache.get(key).rankingLists);
            adapter.notifyDataSetChanged();
        }
    }

    public void loadRankingList() {
        rankingManager.getRankingList(rankingTag.scope, rankingTag.order, new RankingListCallback(this));
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.bringToFront();
        ImageView loadingImage = (ImageView) loadingView.findViewById(R.id.loadingview_image);
        // The image's drawable must be an AnimationDrawable, or this cast throws.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();
    }

    public void hideLoading() {
        // Because the field is cleared, a second hideLoading call stops no animation and only
        // hides the view again.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
        loadingView.setVisibility(View.GONE);
    }
}
