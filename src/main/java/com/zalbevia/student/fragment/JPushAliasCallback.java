/*
 * Receives the outcome of the JPush alias call made in HwInfoLoadCallback.onSuccess; gotResult
 * takes no action on the code, alias or tags.
 */
package com.zalbevia.student.fragment;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class JPushAliasCallback implements TagAliasCallback {

    private HwInfoLoadCallback loadCallback;

    JPushAliasCallback(HwInfoLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {

    }
}
