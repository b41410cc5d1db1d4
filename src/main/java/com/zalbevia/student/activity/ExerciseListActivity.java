/*
 * Hosts the learner's works as four tabbed pages in a pager, with a tab strip bound to that pager
 * and a header text button wired to an edit toggle listener. toggleSelection records which list
 * positions are picked in selectedItems, and the delete button's selected state follows whether
 * any of them is on. exitEditMode clears that state, restores the header label and asks the held
 * fragment to hide its footer. initData must run before initViews, because the pager adapter and
 * the tab padding read the titles and screen width it fills.
 */
package com.zalbevia.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalbevia.student.R;
import com.zalbevia.student.adapter.TabPagerAdapter;
import com.zalbevia.student.fragment.ExerciseListFragment;
import com.zalbevia.util.SpanUtils;
import com.zalbevia.view.ScrollableViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class ExerciseListActivity extends BaseActivity {

    private MagicIndicator indicator;

    ScrollableViewPager viewPager;
    TabPagerAdapter pagerAdapter;
    ExerciseListFragment fragment;

    View deleteContainer;
    TextView deleteButton;

    int widthDp = 0; // 屏幕宽度

    /**
     * The pager adapter receives this same list, so the order of titles here is the order of the
     * pages.
     */
    List<String> tabTitles = new ArrayList<String>();
    int currentPage = 0; // 当前页

    Map<Integer, Boolean> selectedItems = new HashMap<Integer, Boolean>(); // 已选

    boolean editMode = false;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ExerciseListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_list);

        // Order matters: initViews builds the adapter from tabTitles and the padding from widthDp,
        // both filled by initData.
        initData();
        initViews();
    }

    private void initData() {
        tabTitles.add("听读练习");
        tabTitles.add("视频配音");
        tabTitles.add("点读练习");
        tabTitles.add("测试练习");

        // 获取宽度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converted to dp so the tab padding formula below works in dp units, independent of
        // screen density.
        widthDp = SpanUtils.pxToDp(this, dm.widthPixels);

    }
    private void initViews() {

        viewPager = (ScrollableViewPager) findViewById(R.id.exercise_list_viewpager);
        indicator = (MagicIndicator) findViewById(R.id.exercise_list_indicator);
        deleteContainer = findViewById(R.id.exercise_delete_container);
        deleteButton = (TextView) findViewById(R.id.exercise_delete_btn);

        setHeaderTitle("我的作品");
        showHeaderLeftButton();
        showHeaderRightTextButton().setText("编辑");
        showHeaderRightTextButton().setOnClickListener(new ExerciseListEditToggleListener(this));

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);

        // The subtraction is integer, then divided as a double; for a 360 dp wide screen, (360 -
        // 224) / 19 = 7.16, rounded to 7 dp per side. Below 224 dp the padding goes negative.
        double padding = (widthDp - 224) / Double.valueOf(19.0);
        commonNavigator.setRightPadding(SpanUtils.dpToPx(this, (int) Math.round(padding)));
        commonNavigator.setLeftPadding(SpanUtils.dpToPx(this, (int) Math.round(padding)));
        commonNavigator.setEnablePivotScroll(false);

        // The adapter gets the unrounded padding, while the navigator sides use the rounded value.
        ExerciseTabNavigatorAdapter exerciseTabNavigatorAdapter = new ExerciseTabNavigatorAdapter(this, padding);
        commonNavigator.setAdapter(exerciseTabNavigatorAdapter);
        indicator.setNavigator(commonNavigator);

        // Binding forwards the pager's scroll and selection events to the indicator, so the
        // highlighted tab follows swipes.
        ViewPagerHelper.bind(indicator, viewPager);

        viewPager.addOnPageChangeListener(new ExercisePageChangeListener(this));

        deleteButton.setOnClickListener(new ExerciseDeleteClickListener(this));

    }

    /**
     * An untouched position becomes true on its first toggle; after that each call flips it.
     * Entries set to false stay in the map. Returns the position's new state.
     */
    public boolean toggleSelection(int position) {
        if(selectedItems.get(position) == null) {
            selectedItems.put(position, true);
        } else {
            selectedItems.put(position, !selectedItems.get(position).booleanValue());
        }
        if(hasSelection()) {
            deleteButton.setSelected(true);
        } else {
            deleteButton.setSelected(false);
        }
        return selectedItems.get(position).booleanValue();
    }

    /**
     * Scans every entry without stopping early; a map holding only false entries counts as no
     * selection.
     */
    final boolean hasSelection() {
        boolean flag = false;
        for(Map.Entry<Integer, Boolean> i : selectedItems.entrySet()) {
            if(i.getValue()) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Positions never toggled, or cleared by exitEditMode, read as not selected.
     */
    public boolean isSelected(int position) {
        if(selectedItems.get(position) == null) {
            return false;
        }
        return selectedItems.get(position).booleanValue();
    }

    /**
     * Slides the delete button itself in over 200 ms; the listener receives the animation's
     * callbacks.
     */
    final void showDeleteButton() {
        YoYo.with(Techniques.SlideInUp).withListener(new ExerciseShowAnimatorListener(this)).duration(200).playOn(deleteButton);
    }

    /**
     * Fades the whole container rather than just the button, over the same 200 ms.
     */
    final void hideDeleteContainer() {
        YoYo.with(Techniques.FadeOut).withListener(new ExerciseHideAnimatorListener(this)).duration(200).playOn(deleteContainer);
    }

    /**
     * Leaves edit mode: the choices are dropped, the page's check boxes and the delete bar go.
     */
    final void exitEditMode() {
        editMode = false;
        selectedItems.clear();
        deleteButton.setSelected(false);
        showHeaderRightTextButton().setText("编辑");
        // fragment is dereferenced here, so it must be assigned before edit mode is left.
        fragment.hideFooter();
        hideDeleteContainer();
    }

    /**
     * The list of the page shown; the pager adapter tags each page's fragment with the pager's id
     * and the page.
     */
    final ExerciseListFragment currentFragment() {
        // Returns null if no fragment with this tag is attached, and depends on currentPage
        // matching the page shown.
        return (ExerciseListFragment) getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + viewPager.getId() + ":" + currentPage);
    }
}
