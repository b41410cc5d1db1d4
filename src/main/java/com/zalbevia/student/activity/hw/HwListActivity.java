/*
 * Shows the student's homework lists as two pages of a ViewPager, one per status (1 and 2), with
 * two header tabs that switch between them through their click listeners. The left tab starts
 * selected. A HomeworkChangedEvent only sets needsReload, and reloadData then asks every list
 * fragment in the fragment manager to load its first page again.
 */
package com.zalbevia.student.activity.hw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.activity.BaseActivity;
import com.zalbevia.student.adapter3.QuestionIdPagerAdapter;
import com.zalbevia.student.event.common.HomeworkChangedEvent;
import com.zalbevia.student.fragment.HwListFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HwListActivity extends BaseActivity {
	TextView leftTab, rightTab;
	ViewPager viewPager;
	private View indicatorContainer;
	private QuestionIdPagerAdapter pagerAdapter;

	public static void launch(Context context) {
		Intent intent = new Intent(context, HwListActivity.class);
		// CLEAR_TOP reuses an instance already in the task and closes the activities above it
		// instead of stacking a second list.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Subscribe
	public void onEventMainThread(HomeworkChangedEvent event) {
		// Only marks the list as stale; reloadData runs when this screen resumes.
		needsReload = true;
	}

	/**
	 * A homework changed state (e.g. it was submitted): both tabs load their first page again.
	 */
	@Override
	public void reloadData() {
		// Any fragment that is not a HwListFragment is skipped, so only the list pages reload.
		for (android.support.v4.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof HwListFragment) {
				((HwListFragment) fragment).loadFirstPage();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_studenthwlist);
		showHeaderLeftButton();

		indicatorContainer = findViewById(R.id.header_indicator_container);
		indicatorContainer.setVisibility(View.VISIBLE);
		leftTab = (TextView) findViewById(R.id.header_indicator_left);
		leftTab.setSelected(true);
		leftTab.setOnClickListener(new HwListTabOneClickListener(this));
		rightTab = (TextView) findViewById(R.id.header_indicator_right);
		rightTab.setOnClickListener(new HwListTabTwoClickListener(this));

		initViewPager();

	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.studenthwlist_viewpager);

		// The status values handed to the adapter decide which homework each page lists and their
		// order sets the page order, left tab first.
		List<Integer> hwStatusList = new ArrayList<Integer>();
		hwStatusList.add(1);
		hwStatusList.add(2);

		pagerAdapter = new QuestionIdPagerAdapter(this.getSupportFragmentManager(), hwStatusList);
		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnPageChangeListener(new HwListPageChangeListener(this));

	}
}
