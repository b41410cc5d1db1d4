/*
 * Confirm-button handler of the clear-cache dialog; it reaches the activity through the
 * ClearCacheClickListener that created it and calls clearCache.
 */
package com.zalbevia.student.activity;

import android.view.View;

class ConfirmClearCacheListener implements View.OnClickListener {


    final ClearCacheClickListener parent;


    ConfirmClearCacheListener(ClearCacheClickListener parent) {
        this.parent = parent;
    }


    @Override
    public void onClick(View view) {
        parent.activity.clearCache();
    }


}
