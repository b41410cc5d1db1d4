package com.zalbevia.student.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the current page; turning to another page leaves edit mode, whose choices belong to the
 * page they were made on.
 */
class ExercisePageChangeListener implements ViewPager.OnPageChangeListener {
    final ExerciseListActivity activity;

    ExercisePageChangeListener(ExerciseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPage = position;
        if (activity.editMode) {
            activity.exitEditMode();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
