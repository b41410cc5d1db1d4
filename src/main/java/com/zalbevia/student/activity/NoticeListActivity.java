/*
 * Shows one of two paged lists chosen by an int extra: type 1, the default, lists organization
 * announcements and any other value lists credit log entries, each with its own title, adapter and
 * header setup. loadData clears any leftover hint and requests the first page of 15, and loadMore
 * works out the next page from the current adapter's row count. Notice and credit events both
 * trigger a full reload behind the loading view. showEmptyView and showNetworkError replace the
 * list with a hint image whose tap listener is built with this activity.
 */
package com.zalbevia.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.adapter.CreditLogAdapter;
import com.zalbevia.student.adapter.OrgNoticeAdapter;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.receiver.vo.BasePushResponse;
import com.zalbevia.student.response.CreditLogResponse;
import com.zalbevia.student.response.OrgNoticeListResponse;
import com.zalbevia.util.SpanUtils;
import com.zalbevia.view.pulllistview.PullListView;
import com.zalbevia.view.pulllistview.PullListViewHelper;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * 公告
 */
public class NoticeListActivity extends BaseActivity {

    /**
     * Any type other than 1 opens the credit log list.
     */
    public static void start(Context ctx, Integer type){
        Intent i= new Intent(ctx,NoticeListActivity.class);
        i.putExtra("INTENT_NOTICE_TYPE", type);
        ctx.startActivity(i);
    }

    /**
     * Notice and credit events both reload whichever list this screen shows, whatever noticeType
     * is.
     */
    @Subscribe
    public void onEventMainThread(ResponseHolders.NoticeEvent event){
        showLoadingView(loadingView);
        loadData();
    }

    @Subscribe
    public void onEventMainThread(ResponseHolders.CreditEvent event){
        showLoadingView(loadingView);
        loadData();
    }

    /**
     * Only publish, judge and reject homework pushes open the homework cover; a null payload or
     * any other type is ignored.
     */
    @Subscribe
    public void onEventMainThread(ResponseHolders.PushOpenedEvent  event)
    {
        BasePushResponse basePushResponse = (BasePushResponse)event.getValue();
        if(basePushResponse!=null && (basePushResponse.type==BasePushResponse.TYPE_PUBLISH_HOMEWORK||basePushResponse.type==BasePushResponse.TYPE_JUDGE_HOMEWORK||basePushResponse.type==BasePushResponse.TYPE_HOMEWORK_REJECT)){
            openHomeworkCover(this,basePushResponse);
        }
    }

    PullListView listView;
    View loadingView;
    OrgNoticeAdapter orgAdapter;
    CreditLogAdapter studentAdapter;
    TextView creditText;

    OrgNoticeListResponse orgNotices;
    CreditLogResponse creditLogs;

    int noticeType;

    private View divider;
    private View creditContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticelist);

        // With no extra, the screen shows announcements.
        noticeType = getIntent().getIntExtra("INTENT_NOTICE_TYPE", 1);
        if(noticeType==1) {
            setHeaderTitle("公告");
        }else{
            setHeaderTitle("积分变动");
        }
        showHeaderLeftButton();
        listView = (PullListView)findViewById(R.id.pulllistview);

        // The helper's return value replaces the view found above, and all later calls go to that
        // returned view.
        listView = PullListViewHelper.initPullListView(this,listView);

        // Both adapters are created so loadMore can read either one's count; only the one matching
        // noticeType is attached.
        orgAdapter = new OrgNoticeAdapter(this,R.layout.item_orgnotice,new ArrayList<>());
        studentAdapter = new CreditLogAdapter(this,R.layout.item_studentnotice,new ArrayList<>());

        listView.setMoreEnable(true);

        creditContainer = findViewById(R.id.noticelist_credit_container);
        if(noticeType==1) {
            // Announcements get a non-selectable header spacer 10 dp high, added before
            // setAdapter, which older ListView versions require.
            divider = LayoutInflater.from(this).inflate(R.layout.divider,null);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, SpanUtils.dpToPx(this,10));
            divider.setLayoutParams(lp);
            listView.addHeaderView(divider,null,false);
            listView.setAdapter(orgAdapter);
            creditContainer.setVisibility(View.GONE);
        }else{
            listView.setAdapter(studentAdapter);
            creditContainer.setVisibility(View.VISIBLE);
            // creditText is assigned only in credit mode, so it stays null for announcements.
            creditText = (TextView)findViewById(R.id.noticelist_credit_text);
        }


        listView.setRefreshListener(new NoticeRefreshListener(this));
        listView.setMoreListener(new NoticeLoadMoreListener(this));

        loadingView = findViewById(R.id.loadingview);

        showLoadingView(loadingView);

        loadData();
    }

    /**
     * Always requests page 1.
     */
    final void loadData(){
        // A hint left by an earlier load (no network, empty list) gives way to the list.
        hideHintView();
        listView.setVisibility(View.VISIBLE);
        if(noticeType==1) {
            loadOrgNotices();
        }else{
            loadCreditLogs();
        }
    }

    private void loadOrgNotices(){
        api.getOrgAnnouncements(1,15,new OrgNoticeListCallback(this));
    }

    private void loadCreditLogs(){
        api.getCreditLog(1,15,new NoticeListCreditLogCallback(this));
    }


    /**
     * The page comes from the rows already held: 15 rows give 15/15+1 = 2, and 20 rows give
     * 20/15+1 = 2 as well. The adapter's count does not include the list's header spacer.
     */
    public void loadMore(int orderType){
        if(orderType==1) {
            int page = orgAdapter.getCount() / 15 + 1;
            api.getOrgAnnouncements(page, 15, new NoticeListOrgNoticeCallback(this));
        }else{
            int page = studentAdapter.getCount() / 15 + 1;
            api.getCreditLog(page, 15, new NoticeListCreditLogMoreCallback(this));
        }
    }

    /**
     * Unlike showNetworkError, it leaves the loading view and the list's visibility unchanged;
     * only the hint image depends on the list type.
     */
    final void showEmptyView(){
        if(noticeType==1) {
            showHintView(R.drawable.bg_nonebbs, new NoticeListRefreshClickListener(this));
        }else{
            showHintView(R.drawable.bg_nonenotice, new NoticeListRefreshClickListener(this));
        }
    }

    /**
     * Hides the loading view and list so that the hint is the only content; loadData undoes this
     * by hiding the hint and showing the list.
     */
    final void showNetworkError(){
        hideLoadingView(loadingView);
        listView.setVisibility(View.GONE);
        showHintView(R.drawable.bg_nonenet,new NoticeListEmptyViewClickListener(this));
    }
}
