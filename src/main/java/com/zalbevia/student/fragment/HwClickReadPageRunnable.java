package com.zalbevia.student.fragment;

/**
 * Moves the homework click-read pager to a stored page once it has an adapter.
 */
class HwClickReadPageRunnable implements Runnable {
    @Override
    public void run() {
        // Does nothing if the pager or its adapter is not set yet.
        if (fragment.viewPager != null && fragment.viewPager.getAdapter() != null) {
            // The data change is reported before moving, so the page count covers the target
            // position.
            fragment.viewPager.getAdapter().notifyDataSetChanged();
            fragment.viewPager.setCurrentItem(position);
        }
    }

    final HwClickReadFragment fragment;

    final int position;

    HwClickReadPageRunnable(HwClickReadFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }
}
