package com.zalbevia.student.fragment;

import android.util.Log;

/**
 * When run, attaches the homework click-read fragment's adapter to its view pager if the pager has
 * none yet.
 */
class HwClickReadAdapterRunnable implements Runnable {
    @Override
    public void run() {
        Log.d("ClickReadFragment", "adapter is null");
        // Skipping a pager that has an adapter keeps repeated runs from resetting the current
        // page.
        if (fragment.viewPager.getAdapter() == null) {
            fragment.viewPager.setAdapter(fragment.adapter);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    final HwClickReadFragment fragment;

    HwClickReadAdapterRunnable(HwClickReadFragment fragment) {
        this.fragment = fragment;
    }
}
