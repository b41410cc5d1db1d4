/*
 * Syncs the cached homepage image with the server's reply. An existing cache entry gets the new
 * expiry and description at once. The image file is downloaded only when the reply's URL maps to a
 * different local path, and HomepageImageDownloadCallback then stores the full reply. An empty URL
 * clears the cache entry and deletes the old file.
 */
package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.HomepageImageResponse;

import java.io.File;

import org.apache.commons.lang.StringUtils;

class HomepageImageCallback implements ResponseCallback<HomepageImageResponse> {


    final FetchHomepageImageRunnable parent;


    HomepageImageCallback(FetchHomepageImageRunnable parent) {
        this.parent = parent;
    }


    @Override
    public void onSuccess(HomepageImageResponse response) {
        String oldPath = null;
        HomepageImageResponse image = parent.activity.preferences.getHomepageImage();
        if (image != null) {
            image.expireTime = response.expireTime;
            image.desc = response.desc;
            parent.activity.preferences.setHomepageImage(image);
            // Reads the path back from preferences after saving; with no cached entry oldPath
            // stays null, so any non-empty URL triggers a download.
            oldPath = parent.activity.preferences.getHomepageImage().path;
        }
        if (!StringUtils.isEmpty(response.imgUrl)) {
            String newPath = parent.activity.getLocalPath(response.imgUrl);
            if (oldPath == null || !oldPath.equals(newPath)) {
                parent.activity.api.downloadFile(response.imgUrl, newPath, false, new HomepageImageDownloadCallback(this, oldPath, newPath, response));
            }
        } else {
            // The cast selects the HomepageImageResponse overload for the null.
            parent.activity.preferences.setHomepageImage((HomepageImageResponse) null);
            if (oldPath != null) {
                File path = new File(oldPath);
                if (path.exists()) {
                    path.delete();
                }
            }
        }
    }

    @Override
    public void onFailure(BaseException exception, Throwable thrown) {
        parent.activity.api.handleError(exception, thrown);
    }


}
