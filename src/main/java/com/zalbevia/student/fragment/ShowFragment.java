/*
 * Paged list of homework shows that loads 20 items per page into a ShowListAdapter.
 * Pull-to-refresh, load-more and item taps are handled by listener classes in this package.
 * Loading starts as soon as the activity is created, and the no-network and no-data hints each
 * attach their own retry listener.
 */
package com.zalbevia.student.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbevia.student.R;
import com.zalbevia.student.adapter.ShowListAdapter;
import com.zalbevia.student.response.ShowListResponse;
import com.zalbevia.view.pulllistview.PullListView;
import com.zalbevia.view.pulllistview.PullListViewHelper;

import java.util.ArrayList;

public class ShowFragment extends BaseFragment {

    /**
     * This class keeps its own copy of the host, because BaseFragment's reference is private; it
     * serves as the context for the list setup.
     */
    private Activity activity;

    PullListView listView;

    View loadingView;

    View hintView;

    ShowListResponse listResponse;

    ShowListAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_show, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // super sets apiManager, which loadFirstPage needs at the end of this method.
        super.onActivityCreated(savedInstanceState);

        loadingView = getView().findViewById(R.id.frag_loadingview);
        hintView = getView().findViewById(R.id.hintview);

        listView = (PullListView) getView().findViewById(R.id.pulllistview);
        // Unlike NoticeFragment, the instance returned by initPullListView is not used here.
        PullListViewHelper.initPullListView(activity, listView);
        adapter = new ShowListAdapter(activity, R.layout.item_showlist, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setRefreshListener(new ShowRefreshListener(this));
        listView.setMoreListener(new ShowFragmentLoadMoreListener(this));
        listView.setOnItemClickListener(new ShowFragmentItemClickListener(this));
        showLoading(loadingView);
        loadFirstPage();
    }

    final void loadFirstPage() {
        apiManager.getHwShowList(1, 20, new ShowListCallback(this));
    }

    final void loadNextPage() {
        // The page number follows from the rows loaded so far: 40 rows request page 3, and 25 rows
        // request page 2.
        int page = adapter.getCount() / 20 + 1;
        apiManager.getHwShowList(page, 20, new ShowListMoreCallback(this));
    }

    final void showNoNet() {
        showHint(hintView, R.drawable.bg_nonenet, new ShowLoadClickListener(this));
    }

    /**
     * Uses the empty-data image with ShowFailClickListener, where showNoNet uses the no-network
     * image with ShowLoadClickListener.
     */
    final void showNoData(){
        showHint(hintView, R.drawable.img_nonedata, new ShowFailClickListener(this));
    }
}
