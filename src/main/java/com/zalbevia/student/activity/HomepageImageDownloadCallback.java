/*
 * Finishes a homepage image download. Once the file arrives, it deletes the previous image file if
 * that path differs, then saves the whole reply, with path set to newPath, as the cached homepage
 * image. On error it only reports it, so the earlier cache entry and its file stay in place.
 */
package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.DownloadCallback;
import com.zalbevia.student.response.HomepageImageResponse;

import java.io.File;

import org.apache.commons.lang.StringUtils;

class HomepageImageDownloadCallback implements DownloadCallback {


    final HomepageImageCallback parent;
    final String oldPath;
    final String newPath;
    final HomepageImageResponse imageResponse;


    HomepageImageDownloadCallback(HomepageImageCallback parent, String oldPath, String newPath, HomepageImageResponse imageResponse) {
        this.parent = parent;
        this.oldPath = oldPath;
        this.newPath = newPath;
        this.imageResponse = imageResponse;
    }


    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onComplete(File path) {
        // When both paths are the same, the new file has replaced the old one, so deleting it
        // would remove the fresh image.
        if (!StringUtils.isEmpty(oldPath) && !oldPath.equals(newPath)) {
            File oldFile = new File(oldPath);
            if (oldFile.exists()) {
                oldFile.delete();
            }
        }
        imageResponse.path = newPath;
        parent.parent.activity.preferences.setHomepageImage(imageResponse);
    }

    @Override
    public void onError(BaseException exception, Throwable thrown) {
        parent.parent.activity.api.handleError(exception, thrown);
    }


}
