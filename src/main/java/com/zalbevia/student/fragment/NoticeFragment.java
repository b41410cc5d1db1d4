/*
 * Notice tab: a pull list whose header sums up the latest organization announcement and credit
 * change with unread badges, followed by news items. refresh requests the notice home through
 * NoticeHomeCallback, while loadFirstNewsPage and loadMoreNews fetch news 15 at a time. Notice and
 * credit events from the bus rerun refresh behind the loading view. updateHeader also reports
 * unread state to the host TabActivity, which is why the fragment keeps a typed reference to it.
 */
package com.zalbevia.student.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.activity.TabActivity;
import com.zalbevia.student.adapter.NewsAdapter;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.response.NewsListResponse;
import com.zalbevia.student.response.NoticeHomeResponse;
import com.zalbevia.view.pulllistview.PullListView;
import com.zalbevia.view.pulllistview.PullListViewHelper;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class NoticeFragment extends BaseFragment {

    /**
     * Typed copy of the host, set in onAttach; updateHeader uses it to report unread state.
     */
    private TabActivity tabActivity;

    private View orgNoticeContainer;
    private TextView orgNoticeMessage;
    TextView orgNoticeNew;

    private View studentNoticeContainer;
    private TextView studentNoticeMessage;
    TextView studentNoticeNew;

    PullListView listView;

    View headerView;

    NewsAdapter adapter;

    NoticeHomeResponse noticeHome;

    NewsListResponse newsList;

    //status view
    View hintView;
    View loadingView;

    /**
     * Set when a bus event starts a reload; nothing in this class resets them.
     */
    private boolean noticeUpdated;
    private boolean creditUpdated;

    /**
     * A notice event marks notices as updated and reloads the tab behind the loading view.
     */
    @Subscribe
    public void onEventMainThread(ResponseHolders.NoticeEvent event) {
        noticeUpdated = true;
        showLoading(loadingView);
        refresh();
    }

    /**
     * Same reload as for notices, but it flags a credit change instead.
     */
    @Subscribe
    public void onEventMainThread(ResponseHolders.CreditEvent event) {
        creditUpdated = true;
        showLoading(loadingView);
        refresh();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Because of this cast, a host other than TabActivity fails at attach time with a
        // ClassCastException.
        this.tabActivity = (TabActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_notice, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters. super supplies the apiManager that refresh uses, and the list must
        // exist before the header and adapter are attached to it. The header goes in before
        // setAdapter, which older ListView versions require. The status views are looked up before
        // showLoading uses loadingView.
        super.onActivityCreated(savedInstanceState);
        initListView();
        initHeaderView();
        initAdapter();
        hintView = getView().findViewById(R.id.frag_hintview);
        loadingView = getView().findViewById(R.id.frag_loadingview);
        showLoading(loadingView);
        refresh();
    }

    /**
     * Only the notice home is requested here; news pages load through loadFirstNewsPage and
     * loadMoreNews.
     */
    public void refresh() {
        loadNoticeHome();
    }

    /**
     * PullListViewHelper.initPullListView may hand back a different instance, so the returned one is kept.
     */
    private void initListView() {
        listView = (PullListView) getView().findViewById(R.id.pulllistview);
        listView = PullListViewHelper.initPullListView(getActivity(), listView);
        listView.setMoreEnable(true);
        listView.setRefreshListener(new NoticeRefreshListener(this));
        listView.setMoreListener(new NoticeLoadMoreListener(this));
    }

    private void initHeaderView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_notice, null);
        // The header starts hidden, and each of its two rows gets its own click listener below.
        headerView.setVisibility(View.GONE);

        orgNoticeContainer = headerView.findViewById(R.id.header_orgnotice_container);
        orgNoticeMessage = (TextView) headerView.findViewById(R.id.header_orgnotice_message);
        orgNoticeNew = (TextView) headerView.findViewById(R.id.header_orgnotice_new);
        orgNoticeContainer.setOnClickListener(new NoticeTypeOneClickListener(this));

        studentNoticeContainer = headerView.findViewById(R.id.header_studentnotice_container);
        studentNoticeMessage = (TextView) headerView.findViewById(R.id.header_studentnotice_message);
        studentNoticeNew = (TextView) headerView.findViewById(R.id.header_studentnotice_new);
        studentNoticeContainer.setOnClickListener(new NoticeTypeTwoClickListener(this));

        // Added as a non-selectable header, so it adds one to every list position.
        listView.addHeaderView(headerView, null, false);
    }

    private void initAdapter() {
        adapter = new NewsAdapter(getActivity(), R.layout.item_newslist, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new NewsItemClickListener(this));
    }

    /**
     * Does nothing until a notice home response is present. In the TabActivity calls, the first
     * argument is for the announcement row and the second for the credit row, with null for the
     * row not being reported.
     */
    final void updateHeader() {
        if (noticeHome == null) {
            return;
        }

        if (noticeHome.organizationAnnouncement != null) {
            orgNoticeMessage.setText(noticeHome.organizationAnnouncement.title + ": " + noticeHome.organizationAnnouncement.message);
            // With 3 unread announcements, the badge shows "3" and onLoadStarted is reported; with
            // 0, the badge hides and onLoadFinished is reported.
            if (noticeHome.unreadAnnouncementCount > 0) {
                if (tabActivity != null) {
                    tabActivity.onLoadStarted(false, null);
                }
                orgNoticeNew.setVisibility(View.VISIBLE);
                // Concatenating with "" selects setText(CharSequence); passing the int alone would
                // call setText(int), which expects a string resource id.
                orgNoticeNew.setText("" + noticeHome.unreadAnnouncementCount);
            } else {
                if (tabActivity != null) {
                    tabActivity.onLoadFinished(true, null);
                }
                orgNoticeNew.setVisibility(View.GONE);
            }
        } else {
            if (tabActivity != null) {
                tabActivity.onLoadFinished(true, null);
            }
            // Without an announcement, a fixed placeholder text is shown and the announcement row
            // is reported as finished.
            orgNoticeMessage.setText("暂无公告");
            orgNoticeNew.setVisibility(View.GONE);
        }


        if (noticeHome.studentCreditLog != null) {
            // Only values of zero or more get an explicit plus sign: credit 5 shows "message:
            // +5", while credit -3 shows "message:  -3" through the number's own sign.
            if (noticeHome.studentCreditLog.credit >= 0) {
                studentNoticeMessage.setText(noticeHome.studentCreditLog.message + ":  +" + noticeHome.studentCreditLog.credit);
            } else {
                studentNoticeMessage.setText(noticeHome.studentCreditLog.message + ":  " + noticeHome.studentCreditLog.credit);
            }
            if (noticeHome.unreadStudentCreditLogCount > 0) {
                if (tabActivity != null) {
                    tabActivity.onLoadStarted(null, false);
                }
                studentNoticeNew.setVisibility(View.VISIBLE);
                studentNoticeNew.setText("" + noticeHome.unreadStudentCreditLogCount);
            } else {
                if (tabActivity != null) {
                    tabActivity.onLoadFinished(null, true);
                }
                studentNoticeNew.setVisibility(View.GONE);
            }
        } else {
            if (tabActivity != null) {
                tabActivity.onLoadFinished(null, true);
            }
            studentNoticeMessage.setText("暂无积分变动");
            studentNoticeNew.setVisibility(View.GONE);
        }
    }

    private void loadNoticeHome() {
        apiManager.getNoticeHome(new NoticeHomeCallback(this));
    }

    final void loadFirstNewsPage() {
        apiManager.getNewsList(1, 15, new NewsListCallback(this));
    }

    final void loadMoreNews() {
        // Header views are not part of the adapter count, so 15 loaded items request page 2 and 30
        // request page 3.
        int page = adapter.getCount() / 15 + 1;
        apiManager.getNewsList(page, 15, new NewsListAppendCallback(this));
    }

    /**
     * Hides the list as well as the loading view, so only the retry hint remains.
     */
    final void showNoNetwork() {
        hideLoading(loadingView);
        listView.setVisibility(View.GONE);
        showHint(hintView, R.drawable.bg_nonenet, new NoticeRetryClickListener(this));
    }

}
