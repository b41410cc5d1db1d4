/*
 * Composes the dubbing video from the first topic's background audio and the recorded answers. The
 * result goes back through the handler: an error runnable on ContentException, or a result
 * runnable carrying the save path.
 */
package com.zalbevia.student.activity.hw;

import android.os.Handler;

import com.zalbevia.network.ApiClient;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.Topic;

class DubbingTask implements Runnable {

    final HwContentActivity activity;
    final Handler handler;

    DubbingTask(final HwContentActivity activity, final Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        String savePath;

        try {
            // Only the first topic and its first question are used; the question serves only to
            // build the MP4 save path.
            Topic topic = activity.homework.topics.get(0);
            Question question = topic.questions.get(0);
            String bgMp3Path = activity.homeworkManager.toLocalPath(topic.mediaUrl);
            savePath = activity.homeworkManager.getMp4Path(topic, question);

            // The background track is the local copy of the topic's mediaUrl, and the output goes
            // to savePath.
            activity.audioPlayer.composeAnswerAudio(bgMp3Path, savePath, topic);
        } catch (ApiClient.ContentException e) {
            handler.post(new DubbingErrorRunnable(this, e));
            // The return keeps the result runnable from being posted after an error.
            return;
        }
        // Reached only when composition returned normally; savePath is passed on as the result.
        handler.post(new DubbingResultRunnable(this, savePath));
    }
}// end of class
