/*
 * Hosts the main screen: five fragments declared in the layout, each paired with a tab view, with
 * only the selected fragment shown. onCreate first collects the fragments, then builds the tabs,
 * which hide every fragment, and then shows tab 0; selectTab keeps the header in step with the
 * chosen tab. Bus events set the title, store an unread count, close the share sheet and open
 * homework from a tapped push. A slide-up share sheet offers two targets for a given homework, a
 * notice dot on the fourth tab follows two load flags, and back must be pressed twice within three
 * seconds to leave.
 */
package com.zalbevia.student.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalbevia.student.R;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.fragment.BaseFragment;
import com.zalbevia.student.fragment.BookHomeFragment;
import com.zalbevia.student.fragment.HwInfoFragment;
import com.zalbevia.student.fragment.MyInfoFragment;
import com.zalbevia.student.fragment.NoticeFragment;
import com.zalbevia.student.fragment.ShowFragment;
import com.zalbevia.student.manager.EventBus;
import com.zalbevia.student.receiver.vo.BasePushResponse;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class TabActivity extends PermissionRequestActivity {
    private ArrayList<View> tabViews;
    private View.OnClickListener tabClickListener;
    private ArrayList<BaseFragment> fragments;
    private HwInfoFragment homeworkFragment;
    private BookHomeFragment bookFragment;
    private ShowFragment showFragment;
    private NoticeFragment noticeFragment;
    private MyInfoFragment myInfoFragment;

    View shareContainer;
    View shareMenu;
    private View shareBlank;
    private View shareTimelineContainer;
    private View shareFriendsContainer;
    private TextView shareCancel;

    int currentTab;
    int unreadCount;
    private boolean homeLoaded;
    private boolean infoLoaded;
    private ImageView noticeDot;
    private String title;
    private long lastBackPressTime = 0L;

    public static void startClearTop(Context context) {
        Intent intent = new Intent(context, TabActivity.class);
        // CLEAR_TOP finishes the activities above an existing TabActivity in the task, so that
        // instance comes back to the top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
        );
        context.startActivity(intent);
    }

    public static void startNewTask(Context context) {
        // NEW_TASK with CLEAR_TASK empties the task first, leaving this activity as its only one.
        context.startActivity(new Intent(context, TabActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Subscribe
    public void onEventMainThread(ResponseHolders.TitleEvent event) {
        // The value is kept in title and applied to the header in one step.
        title = event.getValue().toString();
        setHeaderTitle(event.getValue().toString());
    }

    @Subscribe
    public void onEventMainThread(ResponseHolders.CountEvent event) {
        // Only stored here; nothing in this class displays it.
        unreadCount = (Integer) event.getValue();
    }

    @Subscribe
    public void onEventMainThread(ResponseHolders.ContentRefreshEvent event) {
        // A content refresh closes the share sheet with the 300 ms fade-out.
        fadeOutShareMenu();
    }

    @Subscribe(sticky = true)
    public void onEventMainThread(ResponseHolders.PushOpenedEvent event) {
        // Taken once: a later tab screen must not open the homework again.
        EventBus.getInstance().getEventBus().removeStickyEvent(event);
        final BasePushResponse pushResponse = (BasePushResponse) event.getValue();
        // Other push types fall through with no action, but the sticky event has still been
        // removed.
        if (pushResponse != null && (pushResponse.type == BasePushResponse.TYPE_PUBLISH_HOMEWORK || pushResponse.type == BasePushResponse.TYPE_JUDGE_HOMEWORK || pushResponse.type == BasePushResponse.TYPE_HOMEWORK_REJECT)) {
            openHomeworkCover(this, pushResponse);
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        tabViews = new ArrayList<View>();
        // Both lists must exist before initFragments, which fills fragments first and then has
        // createTab look fragments up by index.
        fragments = new ArrayList<BaseFragment>();
        initFragments();
        initShareViews();

        currentTab = 0;
        // createTab hid every fragment, so this shows the homework tab alone.
        selectTab(currentTab, true);

        requestPermissions(new TabActivityNoOpPageListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isWifiConnected(this)) {
            // Page data is loaded on start only over Wi-Fi; other connections skip it here.
            loadPageData(false,false);
        }
    }

    @Override
    protected void onResume() {
        // The notice fragment refreshes on every resume, even when its tab is hidden.
        noticeFragment.refresh();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initFragments() {
        // Tabs
        homeworkFragment = (HwInfoFragment) getFragmentManager().findFragmentById(
                R.id.tab_mytask);
        // The insertion order sets each tab's index: 0 homework, 1 book, 2 show, 3 notice, 4 my
        // info. createTab and selectTab both rely on this order.
        fragments.add(homeworkFragment);
        bookFragment = (BookHomeFragment) getFragmentManager().findFragmentById(R.id.tab_mybook);
        fragments.add(bookFragment);
        showFragment = (ShowFragment) getFragmentManager().findFragmentById(R.id.tab_myshow);
        fragments.add(showFragment);
        noticeFragment = (NoticeFragment) getFragmentManager().findFragmentById(R.id.tab_myclass);
        fragments.add(noticeFragment);
        myInfoFragment = (MyInfoFragment) getFragmentManager().findFragmentById(R.id.tab_myinfo);
        fragments.add(myInfoFragment);

        tabClickListener = new TabActivityTabClickListener(this);

        tabViews.add(createTab(R.id.tab_btnhw, R.drawable.tab_hw, "作业", 0));
        tabViews.add(createTab(R.id.tab_btnbook, R.drawable.tab_book, "学习", 1));
        tabViews.add(createTab(R.id.tab_btnshow, R.drawable.tab_show, "口语秀", 2));
        tabViews.add(createTab(R.id.tab_btnclass, R.drawable.tab_class, "动态", 3));
        tabViews.add(createTab(R.id.tab_btnme, R.drawable.tab_me, "我", 4));
    }

    private View createTab(int id, int resource, String label, int index) {
        View tabView = findViewById(id);
        tabView.setOnClickListener(tabClickListener);
        // The index stored in the tag lets the single shared listener tell the tabs apart.
        tabView.setTag(Integer.valueOf(index));

        ImageView tabImage = (ImageView) tabView.findViewById(R.id.item_tab_image);
        TextView tabText = (TextView) tabView.findViewById(R.id.item_tab_title);
        // Only tab 3 has the notice dot. noticeDot stays null until this line runs, which is why
        // the load callbacks check it.
        if (index == 3) noticeDot = (ImageView) tabView.findViewById(R.id.item_tab_notice);
        tabImage.setImageResource(resource);
        tabText.setText(label);
        // Every tab's fragment starts hidden
        Fragment fragment = fragments.get(index);
        getFragmentManager().beginTransaction().hide(fragment).commit();
        return tabView;
    }

    private void initShareViews() {
        shareContainer = findViewById(R.id.tab_share_container);
        shareMenu = findViewById(R.id.tab_share);
        shareBlank = findViewById(R.id.tab_share_blank);
        shareTimelineContainer = findViewById(R.id.tab_sharetimeline_container);
        shareFriendsContainer = findViewById(R.id.tab_sharefriends_container);
        shareCancel = (TextView) findViewById(R.id.tab_share_cancel);

        shareBlank.setOnClickListener(new TabActivityShareCloseClickListener(this));
        shareCancel.setOnClickListener(new TabActivityShareCloseClickListener(this));
    }


    /**
     * Updates the header and the tab's selected state, and shows or hides its fragment
     */
    void selectTab(int index, boolean isSelect) {
        ImageButton rightBtn = showHeaderRightButton();
        // Header per selected tab: tab 0 hides the header but still sets the right button's image
        // and listener, tabs 1 to 3 show the header without the right button, and tab 4 hides it.
        // Deselecting a tab leaves the header as it is.
        if (index == 0 && isSelect) {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setImageResource(R.drawable.ic_school_home);
            rightBtn.setOnClickListener(new TabActivityMineClickListener(this));
            findViewById(R.id.header).setVisibility(View.GONE);
        } else if ((index == 1 || index == 2 || index == 3) && isSelect) {
            findViewById(R.id.header).setVisibility(View.VISIBLE);
            rightBtn.setVisibility(View.GONE);
        } else if (index == 4 && isSelect) {
            findViewById(R.id.header).setVisibility(View.GONE);
        }
        View tabView = tabViews.get(index);
        ImageView tabImage = (ImageView) tabView.findViewById(R.id.item_tab_image);
        TextView tabText = (TextView) tabView.findViewById(R.id.item_tab_title);
        tabImage.setSelected(isSelect);
        tabText.setSelected(isSelect);

        BaseFragment fragment = fragments.get(index);
        // commitAllowingStateLoss lets the show or hide go through even after the activity's state
        // has been saved, at the cost of that change not being restored.
        if (isSelect) {
            getFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
            // A fragment that reports itself enabled is switched to disabled when its tab is
            // shown.
            if (fragment.isEnabled()) {
                fragment.disable();
            }
        } else {
            getFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    public void showShareMenu(final int homeworkId) {
        slideInShareMenu();
        shareContainer.bringToFront();
        // The sheet is raised over its siblings and made clickable, so taps on its area do not
        // reach the views underneath.
        shareContainer.setClickable(true);

        // The listeners are replaced on each call, so both targets carry the homeworkId passed
        // most recently.
        shareTimelineContainer.setOnClickListener(new TabActivityShareTimelineClickListener(this, homeworkId));
        shareFriendsContainer.setOnClickListener(new TabActivityShareWeChatClickListener(this, homeworkId));
    }

    private void slideInShareMenu() {
        YoYo.with(Techniques.SlideInUp)
                .withListener(new TabActivityShareSlideListener(this))
                .duration(300)
                .playOn(shareMenu);
    }

    final void fadeOutShareMenu() {
        YoYo.with(Techniques.FadeOut)
                .withListener(new TabActivityAnimatorListener(this))
                .duration(300)
                .playOn(shareContainer);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK，同时没有重复
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // lastBackPressTime starts at 0, so the first press always takes this branch. Example:
            // presses at t and t+2000 ms exit, while presses at t and t+3500 ms show the toast
            // again and restart the window.
            if ((System.currentTimeMillis() - lastBackPressTime) > 3000) {
                lastBackPressTime = System.currentTimeMillis();
                showToast("再按一次退出程序");
                // Returns without calling super, so the default back handling does not run for
                // this press.
                return false;
            } else
                finish();
        }
        // Reached for other keys, and after finish() on a second quick press.
        return super.onKeyDown(keyCode, event);
    }

    public void onLoadStarted(Boolean home, Boolean info) {
        // A null argument leaves that flag as it was. Example: onLoadStarted(true, false) shows
        // the dot, and a later onLoadFinished(null, true) makes both flags true and hides it.
        if (home != null) homeLoaded = home;
        if (info != null) infoLoaded = info;

        // This method only ever shows the dot, and onLoadFinished only ever hides it.
        if ((!homeLoaded || !infoLoaded)&& noticeDot!=null) {
            noticeDot.setVisibility(View.VISIBLE);
        }
    }

    public void onLoadFinished(Boolean home, Boolean info) {
        if (home != null) homeLoaded = home;
        if (info != null) infoLoaded = info;

        if (homeLoaded && infoLoaded&& noticeDot!=null) {
            noticeDot.setVisibility(View.GONE);
        }
    }
}
