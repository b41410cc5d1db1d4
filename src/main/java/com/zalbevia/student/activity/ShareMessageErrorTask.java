/*
 * Shows the "your phone does not support sharing yet" toast through the activity of the
 * message-share task.
 */
package com.zalbevia.student.activity;

class ShareMessageErrorTask implements Runnable{
    final ShareMessageTask task;

     ShareMessageErrorTask(ShareMessageTask task){
        this.task=task;
    }

    @Override
    public void run() {
        task.activity.showToast("你的手机暂不支持分享");
    }
}
