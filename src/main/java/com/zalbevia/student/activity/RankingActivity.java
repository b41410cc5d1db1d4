/*
 * Shows ranking lists in a ViewPager linked to a TabLayout, with school and class toggles in the
 * header that are handled by listener classes receiving this activity. The tag list and a response
 * cache keyed by RankingCacheKey are handed to RankingPagerAdapter. refreshPager builds a new
 * adapter over the same tags and cache and returns to the page stored for the selected scope.
 * setupTabStrip reaches into TabLayout's internal strip by reflection to give each tab equal
 * width.
 */
package com.zalbevia.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.adapter.RankingPagerAdapter;
import com.zalbevia.student.response.RankingListResponse;
import com.zalbevia.student.response.vo.RankingCacheKey;
import com.zalbevia.student.response.vo.RankingTag;
import com.zalbevia.util.SpanUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingActivity extends BaseActivity {

    public static void start(Context ctx){
        ctx.startActivity(new Intent(ctx,RankingActivity.class));
    }

    TextView schoolTab;
    TextView classTab;
    ViewPager viewPager;
    TabLayout tabLayout;

    /**
     * 2 is the school scope, which matches the school tab selected at start; each scope keeps its
     * own page position for refreshPager.
     */
    int selectedScope= 2;
    int schoolPosition=0,classPosition=0;

    public List<RankingTag> tags;
    private RankingPagerAdapter pagerAdapter;

    private View indicatorContainer;
    /**
     * Created before initViews so that the adapter gets this map; refreshPager passes the same
     * map, so cached responses survive rebuilding the adapter.
     */
    public Map<RankingCacheKey,RankingListResponse> cacheByKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        cacheByKey = new HashMap<RankingCacheKey,RankingListResponse>();
        initTags();
        showHeaderLeftButton();
        initViews();
    }

    /**
     * List order sets the tab order, which differs from the order values: the tabs carry orders 1,
     * 4, 2, 3, all with scope 2.
     */
    private void initTags(){
        tags = new ArrayList<RankingTag>();

        RankingTag tag = new RankingTag();
        tag.name = "星榜";
        tag.order = 1;
        tag.scope = 2;
        tags.add(tag);

        tag = new RankingTag();
        tag.name = "勋章榜";
        tag.order = 4;
        tag.scope = 2;
        tags.add(tag);

        tag = new RankingTag();
        tag.name = "学霸榜";
        tag.order = 2;
        tag.scope = 2;
        tags.add(tag);

        tag = new RankingTag();
        tag.name = "明星榜";
        tag.order = 3;
        tag.scope = 2;
        tags.add(tag);

    }

    private void initViews() {
        indicatorContainer = findViewById(R.id.header_indicator_container);

        indicatorContainer.setVisibility(View.VISIBLE);
        schoolTab = (TextView) findViewById(R.id.header_indicator_left);
        schoolTab.setText("学校");
        schoolTab.setSelected(true);

        schoolTab.setOnClickListener(new RankingAllScopeClickListener(this));

        classTab = (TextView) findViewById(R.id.header_indicator_right);
        classTab.setText("班级");

        classTab.setOnClickListener(new RankingSelfScopeClickListener(this));

        viewPager = (ViewPager) findViewById(R.id.ranking_viewPager);
        pagerAdapter = new RankingPagerAdapter(RankingActivity.this, getSupportFragmentManager(), tags, cacheByKey);
        viewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 3 keeps every page alive beside the current one.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new RankingPageChangeListener(this));

        tabLayout = (TabLayout) findViewById(R.id.ranking_tablayout);
        // The tabs are built here, so setupTabStrip must come after this call to find tab views to
        // change.
        tabLayout.setupWithViewPager(viewPager);

        setupTabStrip(this, tabLayout);

        tabLayout.setOnTabSelectedListener(new RankingTabSelectedListener(this));

    }

    /**
     * The new adapter shares the tags and cache; 2 restores schoolPosition and any other scope
     * restores classPosition.
     */
    final void refreshPager(){
        pagerAdapter = new RankingPagerAdapter(RankingActivity.this, getSupportFragmentManager(), tags, cacheByKey);
        viewPager.setAdapter(pagerAdapter);
        if(selectedScope== 2){
            viewPager.setCurrentItem(schoolPosition);
        }else{
            viewPager.setCurrentItem(classPosition);
        }
    }

    /**
     * Reads TabLayout's private mTabStrip field and gives each tab view present at call time zero
     * padding and equal weight. Margins of 25 dp on each side are added only on API 17 and above.
     * A reflection failure is printed, and the tabs keep the layout TabLayout built.
     */
    private void setupTabStrip(Context context,TabLayout tabLayout){
        Field field = null;
        try {
            field = tabLayout.getClass().getDeclaredField("mTabStrip");
            field.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        try {
            LinearLayout ll_tab = (LinearLayout) field.get(tabLayout);
            for(int i=0;i<ll_tab.getChildCount();i++){
                View child = ll_tab.getChildAt(i);
                child.setPadding(0,0,0,0);
                // A width of 0 with weight 1 splits the strip evenly, so each of four tabs gets a
                // quarter of the width before margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
                    params.setMarginStart(SpanUtils.dpToPx(context,25));
                    params.setMarginEnd(SpanUtils.dpToPx(context,25));
                }
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
