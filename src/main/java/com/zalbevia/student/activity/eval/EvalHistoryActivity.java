/*
 * Shows a paged list of the student's past results for one evaluation in a pull-to-refresh list.
 * The evaluation id comes in through the intent, and every request asks the API for pages of ten.
 * Refresh and retry reload page one and replace the adapter contents via HistoryLoadCallback,
 * while scrolling to the end appends the next page via HistoryMoreCallback. The listener and
 * callback classes reach back into the package-private fields adapter, historyList, listResponse
 * and loadingView.
 */
package com.zalbevia.student.activity.eval;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.zalbevia.student.R;
import com.zalbevia.student.activity.BaseActivity;
import com.zalbevia.student.evaluation.adapter.EvalHistoryAdapter;
import com.zalbevia.student.response.EvalListResponse;
import com.zalbevia.util.SpanUtils;
import com.zalbevia.view.pulllistview.PullListView;
import com.zalbevia.view.pulllistview.PullListViewHelper;

import java.util.ArrayList;

public class EvalHistoryActivity extends BaseActivity {

    PullListView historyList;
    EvalHistoryAdapter adapter;
    /**
     * Latest first-page response; HistoryLoadMoreListener compares its totalCount with the adapter
     * size to decide whether another page exists.
     */
    EvalListResponse listResponse;

    private View hintView;
    View loadingView;

    private int evalId;

    public static void start(Context context, int evalId) {
        Intent starter = new Intent(context, EvalHistoryActivity.class);
        starter.putExtra("EVAL_ID", evalId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_evalhistory);

        // extract params
        evalId = getIntent().getIntExtra("EVAL_ID", 0);
        // Views must be bound and the adapter set before loadHistory, because its callbacks write
        // into adapter and historyList.
        initViews();
        loadHistory(true);
    }

    private void initViews() {
        showHeaderLeftButton();
        setHeaderTitle("历史评测");

        hintView = findViewById(R.id.hintview);
        loadingView = findViewById(R.id.loadingview);

        initListView();
    }

    private void initListView() {
        // pull-refresh listview
        historyList = (PullListView) findViewById(R.id.pulllistview);
        PullListViewHelper.initPullListView(this, historyList);

        // A fixed 56dp gray spacer at the list end; passing false as selectable keeps it from
        // acting as a list item.
        View footerView = new View(this);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, SpanUtils.dpToPx(this, 56));
        footerView.setLayoutParams(layoutParams);
        footerView.setBackgroundColor(getResources().getColor(R.color.gray_a));

        historyList.addFooterView(footerView, null, false);

        // 初始化record list view
        adapter = new EvalHistoryAdapter(this, R.layout.item_evalhistory, new ArrayList<>());
        historyList.setAdapter(adapter);

        historyList.setRefreshListener(new HistoryRefreshListener(this));
        historyList.setMoreListener(new HistoryLoadMoreListener(this));
        historyList.setOnItemClickListener(new HistoryItemClickListener(this));
    }

    /**
     * Loads the first page of the history.
     * @param needShowLoading
     */
    void loadHistory(boolean needShowLoading) {
        if (needShowLoading) {
            showLoadingView(loadingView);
        }
        // Always requests page 1 of size 10; HistoryLoadCallback then replaces the list with the
        // result.
        api.getEvalList(1, 10, evalId, new HistoryLoadCallback(this));
    }

    public void loadMore() {
        // The page number comes from how many rows are loaded: with 23 rows, 23 / 10 + 1 = 3, so
        // page 3 is requested. This relies on every earlier page holding ten rows.
        int nextPage = adapter.getCount() / 10 + 1;
        api.getEvalList(nextPage, 10, evalId, new HistoryMoreCallback(this));
    }
}
