/*
 * Paged homework list built on a support Fragment, so it creates its own StudentApi and carries
 * its own loading and hint helpers. onCreateView builds the views, then at once shows loading and
 * requests page one of 15 items. type chooses unfinished (1) or finished (2) homework and must be
 * set with setType before the view is created. The listener classes for refresh, load-more, item
 * taps and retries call back into loadFirstPage, loadPage and the view fields here.
 */
package com.zalbevia.student.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.zalbevia.student.R;
import com.zalbevia.student.adapter3.StudentHomeworkAdapter;
import com.zalbevia.student.manager.StudentApi;
import com.zalbevia.student.response.StudentHwResponse;
import com.zalbevia.util.SpanUtils;
import com.zalbevia.view.pulllistview.PullListView;
import com.zalbevia.view.pulllistview.PullListViewHelper;

import java.util.ArrayList;

public class HwListFragment extends Fragment {

    StudentApi apiManager;

    /**
     * HwListMoreListener compares this response's totalCount with the adapter size, and treats
     * null as no more pages.
     */
    StudentHwResponse response;

    /**
     * 1 selects unfinished homework and 2 finished; the adapter also receives this value when it
     * is built.
     */
    int type;

    private AnimationDrawable loadingAnim;

    private View dividerView;

    PullListView listView;

    StudentHomeworkAdapter adapter;

    View hintView;

    private ImageView hintImage;

    private View loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiManager = new StudentApi(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_hwlist, null);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews(View contentView) {
        // A 10dp non-selectable header that spaces the list from the top; it shifts item positions
        // by one, which HwListItemClickListener subtracts.
        dividerView = LayoutInflater.from(getContext()).inflate(R.layout.divider, null);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, SpanUtils.dpToPx(getContext(), 10));
        dividerView.setLayoutParams(layoutParams);
        listView = (PullListView) contentView.findViewById(R.id.pulllistview);
        // The helper's return value replaces the found list, so the rest of the setup works on
        // that instance.
        listView = PullListViewHelper.initPullListView(getActivity(), listView);
        adapter = new StudentHomeworkAdapter(getActivity(), R.layout.item_studenthw_list, new ArrayList<>(), type);
        listView.addHeaderView(dividerView, null, false);
        listView.setAdapter(adapter);
        listView.setRefreshListener(new HwListRefreshListener(this));
        listView.setOnItemClickListener(new HwListItemClickListener(this));
        listView.setMoreListener(new HwListMoreListener(this));

        hintView = contentView.findViewById(R.id.hintview);
        hintView.setOnClickListener(new HwListHintClickListener(this));
        hintImage = (ImageView) hintView.findViewById(R.id.hintview_image);

        loadingView = contentView.findViewById(R.id.loadingview);

        // Loading is shown before the request goes out, so the callbacks have an animation to
        // hide.
        showLoading();
        loadFirstPage();
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Types other than 1 and 2 request nothing and leave the loading view showing.
     */
    public void loadFirstPage() {
        if (type == 1) {
            apiManager.getUnfinishedHw(1, 15, new HomeworkListCallback(this));
        } else if (type == 2) {
            apiManager.getFinishedHw(1, 15, new HomeworkListFallbackCallback(this));
        }
    }

    /**
     * Any type other than 1 fetches finished homework here. The next page follows from the rows
     * already loaded: 30 rows give 30/15+1 = 3, and 20 rows give 20/15+1 = 2.
     */
    public void loadPage(int type) {
        if (type == 1) {
            int nextPage = adapter.getCount() / 15 + 1;
            apiManager.getUnfinishedHw(nextPage, 15, new HomeworkAppendCallback(this));
        } else {
            int nextPage = adapter.getCount() / 15 + 1;
            apiManager.getFinishedHw(nextPage, 15, new HomeworkAppendFallbackCallback(this));
        }
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.bringToFront();
        ImageView loadingImage = (ImageView) loadingView.findViewById(R.id.loadingview_image);
        loadingAnim = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnim.start();
    }

    public void hideLoading() {
        if (loadingAnim != null) {
            loadingAnim.stop();
            loadingAnim = null;
        }
        loadingView.setVisibility(View.GONE);
    }

    /**
     * List type 2 gets a HomeworkRetryClickListener on the hint, and any other type gets a
     * HwListNoNetRetryClickListener.
     */
    final void showNetError(int listType) {
        if (listType == 2) {
            hideLoading();
            showHint(R.drawable.bg_nonenet, new HomeworkRetryClickListener(this));
            return;
        }
        hideLoading();
        showHint(R.drawable.bg_nonenet, new HwListNoNetRetryClickListener(this));
    }

    /**
     * The listener goes on the hint image, while the surrounding hintView keeps the
     * HwListHintClickListener set in initViews.
     */
    final void showHint(int drawableId, View.OnClickListener listener) {
        hideLoading();
        hintView.setVisibility(View.VISIBLE);
        hintView.bringToFront();
        ImageView imageView = (ImageView) hintView.findViewById(R.id.hintview_image);
        imageView.setImageResource(drawableId);
        imageView.setOnClickListener(listener);
    }
}
