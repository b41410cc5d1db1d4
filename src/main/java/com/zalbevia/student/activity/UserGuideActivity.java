/*
 * Runs a four-page onboarding pager in which every page uses the same item layout, showing a
 * title, a description and an animated GIF. onCreate wires the skip button, the radio-button page
 * indicator and a GuidePagerAdapter, then hands the activity and the adapter to a page-change
 * listener. The adapter builds all four page views and GIFs eagerly in its constructor and keeps
 * them for the activity's life. onDestroy recycles the GIFs. enterApp is the single exit from the
 * guide, and the adapter also calls it when a GIF fails to decode.
 */
package com.zalbevia.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.AppConfig;
import com.zalbevia.student.receiver.vo.BasePushResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

public class UserGuideActivity extends BaseActivity {


    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, UserGuideActivity.class));
    }

    RadioGroup pageIndicator;
    TextView loginButton;
    /**
     * Kept as a field so onDestroy can reach the GIFs this adapter owns.
     */
    GuidePagerAdapter adapter;

    /**
     * Push responses are ignored while the guide is on screen.
     */
    @Override
    protected void handlePushResponse(BasePushResponse response) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_userguide);
        loginButton = (TextView) findViewById(R.id.userguide_login);
        loginButton.setOnClickListener(new UserGuideSkipClickListener(this));
        pageIndicator = (RadioGroup) findViewById(R.id.userguide_pagecontrol);
        // The indicator starts on its first button, matching page 0, which is selected below.
        pageIndicator.check(R.id.userguide_rbtn1);
        ViewPager viewPager = (ViewPager) findViewById(R.id.userguide_viewpager);
        adapter = new GuidePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // The listener receives both the activity and the adapter; updateGifPlayback is the
        // adapter's public way to switch which page animates.
        viewPager.setOnPageChangeListener(new UserGuidePageChangeListener(this,adapter));
        // Records the opened version each time this screen is created.
        AppConfig.saveLastOpenVersionCode(this);
    }

    @Override
    protected void onDestroy() {
        // GifDrawable decoding holds native memory, so each drawable is recycled and the map is
        // emptied before the activity goes away; the null check covers a destroy that happens
        // before the adapter was built.
        if (adapter != null) {
            for (GifDrawable d : adapter.gifDrawables.values()) {
                d.recycle();
            }
            adapter.gifDrawables.clear();
        }
        super.onDestroy();
    }

    /**
     * Picks the next screen from the stored login flag, then finishes so that Back from that
     * screen does not return to the guide.
     */
    final void enterApp(){
        if(preferences.isLoggedIn()){
            TabActivity.startNewTask(this);
        }else{
            LoginActivity.start(this);
        }
        this.finish();
    }

    public class GuidePagerAdapter extends PagerAdapter {
        private ArrayList<View> pageViews;
        /**
         * Keyed by page index 0 to 3; a page whose GIF failed to decode gets no entry.
         */
        private Map<Integer,GifDrawable> gifDrawables = new HashMap<>();
        public GuidePagerAdapter() {
            super();
            pageViews = new ArrayList<View>();
            // Inflated without a parent so that instantiateItem can attach the view to the pager
            // later.
            View viewItem1 = LayoutInflater.from(UserGuideActivity.this).inflate(R.layout.item_userguide, null);
            ImageView imgView1 = (ImageView) viewItem1.findViewById(R.id.item_userguide_image);
            TextView title1 = (TextView) viewItem1.findViewById(R.id.item_userguide_title);
            TextView desc1 = (TextView) viewItem1.findViewById(R.id.item_userguide_desc);
            title1.setText("口语评测");
            desc1.setText("权威口语发音评测\n超过专家的打分水平");
            // If the GIF resource cannot be decoded, the guide is left through enterApp; the page
            // is still added, just without an image, and construction continues.
            try {
                GifDrawable gif = new GifDrawable(UserGuideActivity.this.getResources(), R.drawable.image_guide1);
                gifDrawables.put(0, gif);
                imgView1.setImageDrawable(gif);
            } catch (Exception e) {
                enterApp();
                e.printStackTrace();
            }
            pageViews.add(viewItem1);
            View viewItem2 = LayoutInflater.from(UserGuideActivity.this).inflate(R.layout.item_userguide, null);
            ImageView imgView2 = (ImageView) viewItem2.findViewById(R.id.item_userguide_image);
            TextView title2 = (TextView) viewItem2.findViewById(R.id.item_userguide_title);
            TextView desc2 = (TextView) viewItem2.findViewById(R.id.item_userguide_desc);
            title2.setText("勋章奖励");
            desc2.setText("不断提升口语能力\n用勋章记录你的成长");
            try {
                GifDrawable gif = new GifDrawable(UserGuideActivity.this.getResources(), R.drawable.image_guide2);
                gifDrawables.put(1, gif);
                imgView2.setImageDrawable(gif);
            } catch (Exception e) {
                enterApp();
                e.printStackTrace();
            }
            pageViews.add(viewItem2);
            View viewItem3 = LayoutInflater.from(UserGuideActivity.this).inflate(R.layout.item_userguide, null);
            ImageView imgView3 = (ImageView) viewItem3.findViewById(R.id.item_userguide_image);
            TextView title3 = (TextView) viewItem3.findViewById(R.id.item_userguide_title);
            TextView desc3 = (TextView) viewItem3.findViewById(R.id.item_userguide_desc);
            title3.setText("学霸排行");
            desc3.setText("每一次挑战都榜上有名\n学霸生涯更精彩");
            try {
                GifDrawable gif = new GifDrawable(UserGuideActivity.this.getResources(), R.drawable.image_guide3);
                gifDrawables.put(2, gif);
                imgView3.setImageDrawable(gif);
            } catch (Exception e) {
                enterApp();
                e.printStackTrace();
            }
            pageViews.add(viewItem3);

            View viewItem4 = LayoutInflater.from(UserGuideActivity.this).inflate(R.layout.item_userguide, null);
            ImageView imgView4 = (ImageView) viewItem4.findViewById(R.id.item_userguide_image);
            TextView title4 = (TextView) viewItem4.findViewById(R.id.item_userguide_title);
            TextView desc4 = (TextView) viewItem4.findViewById(R.id.item_userguide_desc);
            title4.setText("丰富内容");
            desc4.setText("海量资源，趣味练习\n口语学习更简单");

            try {
                GifDrawable gif = new GifDrawable(UserGuideActivity.this.getResources(), R.drawable.image_guide4);
                gifDrawables.put(3, gif);
                imgView4.setImageDrawable(gif);
            } catch (Exception e) {
                enterApp();
                e.printStackTrace();
            }

            pageViews.add(viewItem4);

        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged detach and re-add every page; because the
            // views are the same prebuilt objects, this only reattaches them.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in pageViews and is reused when the page comes
            // back.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The prebuilt view itself is returned as the page key, which is why isViewFromObject
            // compares by identity.
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        // Plays the GIF of the given page and stops all others
        public void updateGifPlayback(int position) {
            // Looks up keys 0 through size minus 1. Example with all four GIFs loaded and position
            // 2: GIF 2 is rewound and started, while GIFs 0, 1 and 3 are rewound and stopped. A
            // page that comes back into view therefore always plays from its first frame.
            for (int i = 0; i < gifDrawables.size(); i++) {
                GifDrawable d = gifDrawables.get(i);
                if (d != null) {
                    if (i == position) {
                        d.reset();
                        d.start();
                    } else {
                        d.reset();
                        d.stop();
                    }
                }
            }

        }

    }
}
