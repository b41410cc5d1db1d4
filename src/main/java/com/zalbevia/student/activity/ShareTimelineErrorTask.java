/*
 * Shows the unsupported-sharing toast through the activity of the timeline-share task, once that
 * task has posted it after a failed share.
 */
package com.zalbevia.student.activity;

class ShareTimelineErrorTask implements Runnable{
    final ShareTimelineTask task;

     ShareTimelineErrorTask(ShareTimelineTask task){
        this.task=task;
    }

    @Override
    public void run() {
        task.activity.showToast("你的手机暂不支持分享");
    }
}
