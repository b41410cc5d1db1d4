/*
 * Builds the about screen: a version line made from the app name and AppConfig's version name, and
 * five rows for feedback, update check, cache clearing, password change and logout. onCreate first
 * gives each row a click listener, then setupItems fills in titles, values and marks; both find
 * the rows by id. clearCache puts the cache row into a busy state and runs AboutLoadRunnable on a
 * new thread, passing a Handler tied to the calling thread.
 */
package com.zalbevia.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.event.ResponseHolders.PushOpenedEvent;
import com.zalbevia.student.manager.AppConfig;
import com.zalbevia.student.receiver.vo.BasePushResponse;

import org.greenrobot.eventbus.Subscribe;

public class AboutActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    /**
     * Only the publish, judge and reject homework push types are acted on; a null value or any
     * other type is ignored.
     */
    @Subscribe
    public void onEventMainThread(PushOpenedEvent event) {
        final BasePushResponse tag = (BasePushResponse) event.getValue();
        if (tag != null && (tag.type == BasePushResponse.TYPE_PUBLISH_HOMEWORK
                || tag.type == BasePushResponse.TYPE_JUDGE_HOMEWORK
                || tag.type == BasePushResponse.TYPE_HOMEWORK_REJECT)) {
            openHomeworkCover(this, tag);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        showHeaderLeftButton();
        setHeaderTitle("关于");

        TextView version = (TextView) this.findViewById(R.id.about_version);
        version.setText(getResources().getString(R.string.app_name) + " "
                + AppConfig.getVersionName(this));
        version.setOnLongClickListener(new AppVersionLongClickListener(this, version));

        bindClick(R.id.about_checkupdate, new CheckUpdateClickListener(this));
        bindClick(R.id.about_feedback, new FeedbackClickListener(this));
        bindClick(R.id.about_clearcache, new ClearCacheClickListener(this));
        bindClick(R.id.about_changepwd, new ChangePwdClickListener(this));
        bindClick(R.id.about_logout, new LogoutClickListener(this));

        setupItems();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each row gets its title, a value text and a visible mark. Only the cache row carries a
     * value, the checksum from AppConfig.
     */
    final void setupItems() {
        setItem(R.id.about_feedback, "意见反馈", "", true);
        setItem(R.id.about_checkupdate, "检查更新", "", true);
        setItem(R.id.about_clearcache, "清除缓存", AppConfig.getCacheChecksum(), true);
        setItem(R.id.about_changepwd, "修改密码", "", true);
        setItem(R.id.about_logout, "退出", "", true);
    }

    /**
     * The cache row shows "清理中" with its mark hidden while the work runs. The Handler is made here
     * so it is bound to this thread's looper when AboutLoadRunnable uses it from the worker
     * thread.
     */
    final void clearCache() {
        setItem(R.id.about_clearcache, "清除缓存", "清理中", false);
        final Handler uiHandler = new Handler();
        new Thread(new AboutLoadRunnable(this, uiHandler)).start();
    }

    /**
     * Every row is a composite view whose title, data and mark children share the same ids across
     * rows. A hidden mark is GONE rather than INVISIBLE, so it frees its space.
     */
    private void setItem(int res, String itemTitle, String itemData, boolean showMark) {
        View item = this.findViewById(res);
        TextView title = (TextView) item.findViewById(R.id.item_myinfo_title);
        title.setText(itemTitle);
        TextView data = (TextView) item.findViewById(R.id.item_myinfo_data);
        data.setText(itemData);
        View mark = item.findViewById(R.id.item_myinfo_mark);
        if (showMark) {
            mark.setVisibility(View.VISIBLE);
        } else {
            mark.setVisibility(View.GONE);
        }
    }

    private void bindClick(int res, View.OnClickListener listener) {
        View view = this.findViewById(res);
        view.setOnClickListener(listener);
    }
}
