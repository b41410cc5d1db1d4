package com.zalbevia.student.fragment;

/**
 * Moves the banner to its next picture; the loop pager wraps from the last to the first.
 */
class BannerAdvanceRunnable implements Runnable {
    final BookHomeFragment fragment;

    BannerAdvanceRunnable(BookHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.bannerAdapter != null && fragment.bannerAdapter.getCount() > 1) {
            fragment.bannerPager.setCurrentItem(fragment.bannerPager.getCurrentItem() + 1, true);
        }
    }
}
