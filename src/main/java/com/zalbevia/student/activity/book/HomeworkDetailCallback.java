/*
 * Handles the homework detail reply. It decides whether to download the homework, ask before
 * downloading it again, or open the local copy. The homework is tagged with the current book and
 * given to the download manager before that choice is made.
 */
package com.zalbevia.student.activity.book;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.HwDetailResponse;

class HomeworkDetailCallback implements ResponseCallback<HwDetailResponse> {

    final BookDetailActivity activity;
    final int index;
    final Integer homeworkId;

    HomeworkDetailCallback(BookDetailActivity activity, int index, Integer homeworkId) {
        this.activity = activity;
        this.index = index;
        this.homeworkId = homeworkId;
    }

    @Override
    public void onSuccess(HwDetailResponse response) {
        activity.dismissLoading();
        // The reply's homework is stamped with activity.book.id before it is passed on, so later
        // steps see the current book's id.
        response.homework.bookId = activity.book.id;
        activity.downloadManager.setHomework(response.homework);
        //如果没有本地课件，则重新下载
        int status = activity.dbManager.getLessonStatus(index, homeworkId);
        // 状态2表示已下载
        if(status != 2) {
            // Any status other than 2 leads to a download. BookDownloadListener stores 2 after a
            // successful download, so a topic that was never fetched has no 2 and is downloaded
            // here.
            activity.downloadAndOpenHomework(index, homeworkId, response.hwChecksum, response.homework);
        } else {
            //增量更新提示:检查流程
            //如果校验码不为空 且 服务器端校验码与客户端校验码不一致 则进行下载
            if (activity.getLessonCheckSum(index, homeworkId) != null && !response.hwChecksum.equals(activity.getLessonCheckSum(index, homeworkId))) {
                // The dialog's confirm action is RedownloadClickListener, which downloads again
                // with this reply's checksum and homework. The null argument gives the other
                // button no extra action.
                activity.showConfirmDialog("课本有更新，是否重新下载？", new RedownloadClickListener(this, response), null);
            } else {
                // This path is taken when no local checksum is stored or when the checksums match,
                // so the local copy opens without a prompt.
                activity.saveBookRecord();
                activity.openHomework(response.homework, activity.selectedMode);
            }
        }
    }

    @Override
    public void onFailure(BaseException e, Throwable t) {
        activity.api.handleError(e, t);
        activity.dismissLoading();;
    }
}
