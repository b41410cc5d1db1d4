package com.zalbevia.student.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zalbevia.student.R;
import com.zalbevia.student.activity.BaseActivity;
import com.zalbevia.student.adapter.ExerciseAdapter;
import com.zalbevia.student.manager.HomeworkManager;
import com.zalbevia.student.manager.StudentApi;
import com.zalbevia.student.response.StudentHwResponse;
import com.zalbevia.student.response.vo.StudentHomework;
import com.zalbevia.view.pulllistview.PullListView;
import com.zalbevia.view.pulllistview.PullListViewHelper;

import java.util.ArrayList;

/**
 * Shows a paged list of a student's exercises with pull-to-refresh, load-more and a selection
 * mode. It loads page 1 through ExerciseListCallback and later pages through ExerciseMoreCallback,
 * both fed by homeworkManager. The helper classes reach into its package-private fields. Tapping a
 * homework calls openHomework: it fetches the homework's info, prefetches its media with a
 * progress dialog driven by setProgress, and then opens the cover screen.
 */
public class ExerciseListFragment extends Fragment {
    /**
     * Set in onAttach; the cast throws ClassCastException if the host is not a BaseActivity.
     */
    BaseActivity activity;
    /**
     * API used for list and homework requests and for reporting their errors.
     */
    StudentApi homeworkManager;
    /**
     * Holds the opened homework and prefetches its media.
     */
    HomeworkManager manager;
    PullListView listView;
    ExerciseAdapter adapter;
    View footerView;

    View failView;
    private View hintView;
    View loadingView;
    private ProgressBar loadingProgress;

    /**
     * Last first-page response; null until page 1 first succeeds.
     */
    StudentHwResponse homeworkResponse;

    /**
     * Parsed from the HW_TYPE argument and sent with every list request.
     */
    private byte homeworkType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_exercise_list, null);

        // Data must be set up first, because initViews ends by loading page 1, which needs the API
        // and the homework type.
        initData();

        initViews(view);

        return view;
    }

    private void initData() {
        // The argument is a string; a missing argument or a value that is not a number in byte
        // range throws here.
        homeworkType = Byte.parseByte(getArguments().getString("HW_TYPE"));

        manager = HomeworkManager.getInstance(activity);
        homeworkManager = activity.getApi();
    }

    private void initViews(View view) {

        listView = (PullListView) view.findViewById(R.id.pullistview);
        hintView = view.findViewById(R.id.hintview);
        failView = view.findViewById(R.id.failview);
        loadingView = view.findViewById(R.id.loadingview);

        footerView = LayoutInflater.from(activity).inflate(R.layout.item_exercise_list_footer, null);
        PullListViewHelper.initPullListView(activity, listView);
        adapter = new ExerciseAdapter(activity, R.layout.item_exercise, new ArrayList<StudentHomework>(), this);
        listView.setAdapter(adapter);

        listView.setRefreshListener(new ExerciseRefreshListener(this));
        listView.setMoreListener(new ExerciseMoreListener(this));

        activity.showLoadingView(loadingView);
        loadFirstPage();
    }

    /**
     * Pages are 1-based and 15 items long; loadNextPage assumes the same page size.
     */
    final void loadFirstPage() {
        homeworkManager.getExerciseList(1, 15, homeworkType,
                new ExerciseListCallback(this));

    }

    final void loadNextPage() {
        // The next page follows from the items already shown: 30 items gives 30 / 15 + 1 = 3. A
        // partial page of 20 items gives page 2 again.
        int pageIndex = adapter.getCount() / 15 + 1;
        homeworkManager.getExerciseList(pageIndex, 15, homeworkType,
                new ExerciseMoreCallback(this));
    }

    public void openHomework(final StudentHomework homework) {
        showLoading();
        setProgress(0);
        // The dialog opened here stays up through the info request and the media prefetch, and is
        // closed by the callback chain.
        homeworkManager.getHwInfo(homework.id, homework.id,
                new HomeworkDownloadCallback(this, homework));
    }

    /**
     * Adding the footer and entering selection mode go together; hideFooter undoes both.
     */
    public void showFooter() {
        if (null != listView && null != footerView) {
            listView.addFooterView(footerView);
        }
        adapter.enterSelectionMode();
    }

    public void hideFooter() {
        if (null != listView && null != footerView) {
            listView.removeFooterView(footerView);
        }
        adapter.exitSelectionMode();
    }

    public void reload() {
        loadFirstPage();
    }

    final void showEmptyView() {
        hintView.setVisibility(View.VISIBLE);
        hintView.bringToFront();
        // A new listener is set each time the hint is shown.
        hintView.setOnClickListener(new ExerciseEmptyClickListener(this));
    }

    final void showFailView() {
        failView.setVisibility(View.VISIBLE);
        failView.bringToFront();
        failView.setOnClickListener(new ExerciseFailClickListener(this));
    }

    private void showLoading() {
        // Closing any open dialog first leaves at most one progress dialog tracked.
        dismissLoading();
        loadingProgress = activity.showProgress("作品加载中...");
    }

    /**
     * Progress is a fraction scaled to a percentage: 0.42 becomes 42. Calls with no open dialog
     * are ignored.
     */
    void setProgress(float progress) {
        if (loadingProgress != null) {
            loadingProgress.setProgress((int) (progress * 100));
        }
    }

    /**
     * Clearing the reference makes repeated calls a no-op, so both the failure paths and the
     * completion path can call it.
     */
    final void dismissLoading() {
        if (loadingProgress != null) {
            loadingProgress.setProgress(100);
            activity.dismissLoading();
            loadingProgress = null;
        }
    }

}
