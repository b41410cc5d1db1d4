/*
 * Asks for confirmation before clearing local cache files; only the confirm button, through
 * ConfirmClearCacheListener, calls clearCache, and cancelling does nothing.
 */
package com.zalbevia.student.activity;

import android.view.View;

class ClearCacheClickListener implements View.OnClickListener {


    final AboutActivity activity;


    ClearCacheClickListener(AboutActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.showConfirmDialog("确定删除本地缓存文件？", new ConfirmClearCacheListener(this), null);
    }


}
