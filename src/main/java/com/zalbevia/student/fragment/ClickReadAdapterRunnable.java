/*
 * Attaches the click-read fragment's adapter to its pager when it runs, if the pager has none yet.
 */
package com.zalbevia.student.fragment;

import android.util.Log;

class ClickReadAdapterRunnable implements Runnable {
    @Override
    public void run() {
        Log.d("ClickReadFragment", "adapter is null");
        // The check keeps a pager that already has an adapter from being reset if this runs more
        // than once.
        if (fragment.pager.getAdapter() == null) {
            fragment.pager.setAdapter(fragment.adapter);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    final ClickReadFragment fragment;

    ClickReadAdapterRunnable(ClickReadFragment fragment) {
        this.fragment = fragment;
    }
}
