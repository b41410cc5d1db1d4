/*
 * Shows the signed-in student's medals as a grid of three per row inside a pull-to-refresh list.
 * Medals come from the api in pages of PAGE_SIZE: refresh reloads page 1 through
 * MedalListRefreshCallback, and load-more asks for the page after those already held through
 * MedalListCallback. The medals list is shared by the activity and its adapter, whose rows each
 * show three entries. Tapping a medal opens a popup over the mask view, and an unlocked medal can
 * be made the shown medal through updateShowMedal. Student data is read from UserSessionManager
 * and read again when a StudentInfoResponseHolder event arrives, so the portrait, the chosen-medal
 * badge and the grid highlight stay current.
 */
package com.zalbevia.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.manager.UserSessionManager;
import com.zalbevia.student.response.MyMedalListResponse;
import com.zalbevia.student.response.vo.Medal;
import com.zalbevia.student.response.vo.Student;
import com.zalbevia.view.pulllistview.PullListView;
import com.zalbevia.view.pulllistview.PullListViewHelper;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MyMedalActivity extends BaseActivity {

    /**
     * 27 medals fill exactly 9 rows of 3.
     */
    public static int PAGE_SIZE = 27;

    ImageView portraitImage; // 头像
    ImageView selectedImage; // 选择的奖牌
    ImageView backImage; // 返回按钮
    TextView gainedText; // 已经获得的奖牌数量
    TextView totalMedalsText; // 所有奖牌数量

    Student student;
    List<Medal> medals;
    MedalGridAdapter adapter;
    PullListView listView;

    RelativeLayout maskView;
    ImageView popMedalImage;
    TextView popMedalName;
    TextView popMedalTip;
    TextView popNotGainedText;
    TextView popSetPortraitText;

    private boolean isFirstLoad = true;

    /**
     * Called by EventBus when a StudentInfoResponseHolder is posted; reloads the student and
     * redraws the grid.
     */
    @Subscribe
    public void onEventMainThread(ResponseHolders.StudentInfoResponseHolder mle) {
        updateUserInfo();
    }

    MyMedalListResponse medalListResponse;

    /**
     * 启动到我的奖牌页面
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, MyMedalActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymedal);

        initViews();

        showLoading(null);
        loadMedals();
    }

    /**
     * 加载更多奖牌
     */
    final void loadMoreMedals() {
        // Integer division gives the next page: 0 medals give page 1, 27 give 2, 54 give 3. The
        // index is right only when every earlier page held exactly PAGE_SIZE medals.
        final int pageIndex = medals.size() / PAGE_SIZE + 1;
        api.getMyMedalList(pageIndex, PAGE_SIZE, new MedalListCallback(this));
    }

    /**
     * 加载奖牌
     */
    final void loadMedals() {
        // Always asks for page 1, with a callback separate from load-more.
        api.getMyMedalList(1, PAGE_SIZE, new MedalListRefreshCallback(this));
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        backImage = (ImageView) findViewById(R.id.mymedal_back_img);
        backImage.setOnClickListener(new FinishClickListener(this));

        selectedImage = (ImageView) findViewById(R.id.mymedal_selected_img);
        portraitImage = (ImageView) findViewById(R.id.mymedal_portrait);

        gainedText = (TextView) findViewById(R.id.mymedal_gained_text);
        totalMedalsText = (TextView) findViewById(R.id.total_medals);

        // Must exist before the adapter is set, because getCount reads its size.
        medals = new ArrayList<>();

        listView = (PullListView) findViewById(R.id.mymedal_pullerview);
        PullListViewHelper.initPullListView(this, listView);

        listView.setRefreshListener(new MedalRefreshListener(this));
        listView.setMoreListener(new MedalLoadMoreListener(this));

        adapter = new MedalGridAdapter();
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MedalItemClickListener(this));

        maskView = (RelativeLayout) findViewById(R.id.maskview);
        maskView.setOnClickListener(new ReloadClickListener(this));

        findViewById(R.id.pop_medal_close).setOnClickListener(new ReloadButtonListener(this));
        popMedalImage = (ImageView) findViewById(R.id.pop_medal_img);
        popMedalName = (TextView) findViewById(R.id.pop_medal_name);
        popMedalTip = (TextView) findViewById(R.id.pop_medal_tip);
        popNotGainedText = (TextView) findViewById(R.id.pop_medal_notgained);
        popSetPortraitText = (TextView) findViewById(R.id.pop_medal_setportait);

        // Runs last, after the adapter exists, because it calls notifyDataSetChanged.
        updateUserInfo();
    }

    private void updateUserInfo() {
        // bindMedalItem reads this student's showMedal to mark the chosen medal.
        student = UserSessionManager.getInstance(this).getStudentInfo().student;
        ImageLoader loader = ImageLoader.getInstance();
        loader.displayImage(student.portraitUrl, portraitImage);

        // showMedal is null when no medal is chosen; the selected image is then left as it was.
        if (student.showMedal != null) {
            loader.displayImage(student.showMedal.imageUnlockedUrl, selectedImage);
        }

        adapter.notifyDataSetChanged();
    }

    void showMedalPopup(Medal medal) {
        maskView.setVisibility(View.VISIBLE);
        // An unlocked medal shows the set-as-portrait option and hides the not-gained text; a
        // locked medal shows the reverse, and the image follows the same choice.
        popNotGainedText.setVisibility(medal.unlocked ? View.GONE : View.VISIBLE);
        popSetPortraitText.setVisibility(medal.unlocked ? View.VISIBLE : View.GONE);
        ImageLoader loader = ImageLoader.getInstance();
        String imgUrl = medal.unlocked ? medal.imageUnlockedUrl : medal.imageLockedUrl;
        loader.displayImage(imgUrl, popMedalImage);

        popMedalName.setText(medal.name);
        popMedalTip.setText(medal.tip);
        // A new listener is bound on each open, so the option acts on the medal now on show.
        popSetPortraitText.setOnClickListener(new MedalClickListener(this, medal));
    }

    /**
     * 隐藏奖牌弹出
     */
    final void hideMedalPopup() {
        // INVISIBLE keeps the mask's layout space, unlike GONE.
        maskView.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置显示奖牌
     */
    void setShowMedal(final Medal medal) {
        showLoading(null);
        // The medal is passed to the callback along with its id being sent.
        api.updateShowMedal(medal.id, new SetMedalCallback(this, medal));
    }

    /**
     * Receives a flat index into medals, not a row number.
     */
    interface OnItemClickListener {
        void onItemClick(int position);
    }

    class MedalGridAdapter extends BaseAdapter {

        OnItemClickListener listener;

        class ViewHolder {
            RelativeLayout leftLayout;
            RelativeLayout middleLayout;
            RelativeLayout rightLayout;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            // Row count is ceil(size/3): 7 medals give 3 rows. An empty list gives no rows.
            return (medals.size() + 2) / 3;
        }

        @Override
        public Object getItem(int position) {
            // Rows do not map to single medals, so no item or id is given; clicks go through the
            // listeners set on each cell.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // The three cells are cached in a ViewHolder tag, so recycled rows skip
                // findViewById.
                convertView = LayoutInflater.from(MyMedalActivity.this).inflate(R.layout.item_mymedal_pulllist, null);
                holder = new ViewHolder();
                holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.list_image1);
                holder.middleLayout = (RelativeLayout) convertView.findViewById(R.id.list_image2);
                holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.list_image3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Index of the row's first medal: row 2 covers medals 6, 7 and 8. Each cell listener
            // receives this first index.
            int selIdx = position * 3;
            holder.leftLayout.setOnClickListener(new PositionClickListener(this, selIdx));
            holder.middleLayout.setOnClickListener(new NextPositionClickListener(this, selIdx));
            holder.rightLayout.setOnClickListener(new SecondPositionClickListener(this, selIdx));

            // Always true for a row that exists, since getCount makes only rows that hold at least
            // one medal.
            if (selIdx < medals.size()) {
                bindMedalItem(holder.leftLayout, medals.get(selIdx), selIdx);
            }
            // Missing cells become INVISIBLE, not GONE, so the last row keeps its column spacing:
            // with 7 medals, row 2 shows medal 6 on the left and leaves the other two cells blank.
            if (selIdx + 1 < medals.size()) {
                holder.middleLayout.setVisibility(View.VISIBLE);
                bindMedalItem(holder.middleLayout, medals.get(selIdx + 1), selIdx + 1);
            } else {
                holder.middleLayout.setVisibility(View.INVISIBLE);
            }

            if (selIdx + 2 < medals.size()) {
                holder.rightLayout.setVisibility(View.VISIBLE);
                bindMedalItem(holder.rightLayout, medals.get(selIdx + 2), selIdx + 2);
            } else {
                holder.rightLayout.setVisibility(View.INVISIBLE);
            }

            return convertView;

        }

        private void bindMedalItem(RelativeLayout layout, Medal medal, int position) {
            ImageLoader loader = ImageLoader.getInstance();
            String imgUrl = medal.unlocked ? medal.imageUnlockedUrl : medal.imageLockedUrl;
            ImageView img = (ImageView) layout.findViewById(R.id.item_mymedal_img);
            loader.displayImage(imgUrl, img);

            // Medals are matched to the chosen one by id.
            if (student.showMedal != null && student.showMedal.id == medal.id) {
                layout.findViewById(R.id.item_mymedal_selectedimg).setVisibility(View.VISIBLE);
            } else {
                layout.findViewById(R.id.item_mymedal_selectedimg).setVisibility(View.INVISIBLE);
            }

            TextView nameText = (TextView) layout.findViewById(R.id.item_mymedal_name);
            nameText.setText(medal.name);
            layout.findViewById(R.id.top_divider).setVisibility(View.GONE);
            // rest counts the medals after this one. Together the branches hide the bottom divider
            // only in the last row: with 7 medals, index 6 (rest 0) hides it, while 5 (rest 1,
            // column 2) and 4 (rest 2, column 1) keep it. With 6 medals, indices 3, 4 and 5 all
            // hide it.
            int rest = medals.size() - 1 - position;
            layout.findViewById(R.id.bottom_divider).setVisibility(View.VISIBLE);
            if (rest <= 2) {
                if (rest == 0) {
                    layout.findViewById(R.id.bottom_divider).setVisibility(View.INVISIBLE);
                } else if (rest == 1) {
                    layout.findViewById(R.id.bottom_divider).setVisibility(position % 3 == 2 ? View.VISIBLE : View.INVISIBLE);
                } else {
                    layout.findViewById(R.id.bottom_divider).setVisibility(position % 3 != 0 ? View.VISIBLE : View.INVISIBLE);
                }
            }

            // The third column (position % 3 == 2, such as index 5) has no right divider.
            layout.findViewById(R.id.item_mymedal_right_divider).setVisibility(position % 3 == 2 ? View.GONE : View.VISIBLE);

        }
    }
}
