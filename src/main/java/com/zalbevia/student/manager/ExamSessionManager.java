/*
 * Holds one process-wide exam session: the topics and questions being answered, a cursor over
 * them, and the bookkeeping for two batch jobs. prefetchMedia gathers the distinct media URLs in
 * the topics and downloads them, and uploadAnswers sends the answerable questions. Both start
 * their work through StudentApi, give each item a progress slot, and pass a shared zero-permit
 * semaphore to per-item callbacks. A background waiter acquires one permit per item, then posts a
 * finisher to a Handler created on the calling thread. The uploading flag refuses a second batch
 * while one runs, and setTopics must come first because it creates the progress and error lists.
 */
package com.zalbevia.student.manager;

import android.content.Context;
import android.os.Handler;

import com.zalbevia.network.BaseException;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.QuestionSelection;
import com.zalbevia.student.response.vo.StudentEvaluation;
import com.zalbevia.student.response.vo.Topic;
import com.zalbevia.student.response.vo.TopicContent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;

import org.apache.commons.lang.StringUtils;

public class ExamSessionManager {

    /**
     * Created lazily by getInstance; the Context passed there is not stored.
     */
    private static ExamSessionManager instance;
    /**
     * Leading number of every local answer file path built by the path methods below.
     */
    private int evaluationId;
    /**
     * Package-visible so that callbacks can store the evaluation returned after finishing;
     * uploadAnswers needs it to be non-null.
     */
    StudentEvaluation evaluation;
    private List<Topic> topics;
    /**
     * Accumulates every topic passed to setTopics until clear(); findQuestionById and
     * uploadAnswers search this list, not just the current topics.
     */
    private List<Topic> allTopics = new ArrayList<Topic>();

    /**
     * Cursor into topics; getCurrentTopic clamps it into range, while moveToNextQuestion may push
     * it past the end.
     */
    int topicIndex;
    int questionIndex;

    /**
     * One value per item of the running batch, indexed by the position each item was given when it
     * started.
     */
    private List<Float> progress;
    List<BaseException> errors;
    /**
     * True from the start of a batch until its finisher runs; a batch call made in between is
     * refused with the current errors.
     */
    boolean uploading;
    /**
     * Set by any item callback that fails, and read by the finishers once all permits are in.
     */
    boolean failed;

    public static ExamSessionManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ExamSessionManager.class) {
                if (instance == null) {
                    instance = new ExamSessionManager();
                }
            }
        }
        return instance;
    }

    public void setEvaluation(StudentEvaluation evaluation) {
        this.evaluation = evaluation;
    }

    public void setEvaluationId(int id) {
        evaluationId = id;
    }

    /**
     * Besides storing the topics, this resets all per-session state; it must run before
     * prefetchMedia or uploadAnswers, which clear the lists created here. Topics are appended to
     * allTopics, so calling it twice without clear() keeps both sets available for lookup.
     */
    public void setTopics(List<Topic> topics) {
        this.topics = topics;
        allTopics.addAll(topics);
        progress = Collections.synchronizedList(new ArrayList<Float>());
        errors = Collections.synchronizedList(new ArrayList<BaseException>());
        uploading = false;
        failed = false;
        topicIndex = 0;
        questionIndex = 0;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    /**
     * Empties the current topics list in place, which also empties the list the caller passed to
     * setTopics, and then empties the accumulated topics.
     */
    public void clear() {
        if (topics != null) {
            topics.clear();
        }
        allTopics.clear();
    }

    /**
     * Linear search across all accumulated topics; returns the first question with a matching id,
     * or null.
     */
    public Question findQuestionById(int id) {
        for (Topic topic : allTopics) {
            if (topic.questions == null) {
                continue;
            }
            for (Question q : topic.questions) {
                if (q.id == id) {
                    return q;
                }
            }
        }
        return null;
    }


    public Topic getCurrentTopic() {
        if (topics == null || topics.size() == 0) {
            return null;
        }
        // Clamps the cursor into range; for example, with 3 topics and topicIndex 5, the index
        // becomes 2 and stays there.
        if (topicIndex < 0) {
            topicIndex = 0;
        }
        if (topicIndex > topics.size() - 1) {
            topicIndex = topics.size() - 1;
        }

        return topics.get(topicIndex);
    }

    public Question getCurrentQuestion() {
        Topic topic = getCurrentTopic();
        // questionIndex is not clamped here; a null or empty question list gives null.
        return topic == null || topic.questions == null || topic.questions.size() <= 0 ? null : topic.questions.get(questionIndex);
    }

    /**
     * Advances within the topic, or moves to the next topic's first question when the cursor is on
     * the last question or the topic has no questions. For example, at index 2 of a 3-question
     * topic, topicIndex goes up by one and questionIndex becomes 0.
     */
    public void moveToNextQuestion() {
        Topic topic = getCurrentTopic();
        if (topic.questions == null || questionIndex >= topic.questions.size() - 1) {
            topicIndex++;
            questionIndex = 0;
        } else {
            questionIndex++;
        }
    }

    /**
     * True when no later topic has questions and the cursor is on the current topic's last
     * question. For example, with topics [2 questions, empty], topic 0 question 1 gives true
     * because the empty topic is skipped.
     */
    public boolean isLastQuestion() {
        if (topicIndex < topics.size() - 1) {
            for (int i = topicIndex + 1; i < topics.size(); i++) {
                if (topics.get(i).questions != null && topics.get(i).questions.size() > 0) {
                    return false;
                }
            }
        }
        Topic topic = getCurrentTopic();
        return topic.questions == null || questionIndex >= topic.questions.size() - 1;
    }

    /**
     * Builds evaluationId_topicId_questionId.wav under the upload directory; for example,
     * evaluation 12, topic 3 and question 40 give 12_3_40.wav.
     */
    public String getWavPath(Question question) {
        return AppConfig.getEvalUploadDir() + evaluationId + "_" + question.topicId + "_" + question.id + ".wav";
    }

    public String getAacPathForQuestion(Question question) {
        return AppConfig.getEvalUploadDir() + evaluationId + "_" + question.topicId + "_" + question.id + ".aac";
    }

    /**
     * Same naming as getAacPathForQuestion but from explicit ids; uploadAnswers passes the
     * enclosing topic's id rather than question.topicId.
     */
    public String getAacPath(int topicId, int questionId) {
        return AppConfig.getEvalUploadDir() + evaluationId + "_" + topicId + "_" + questionId + ".aac";
    }

    public void prefetchMedia(StudentApi api, boolean checkVersion, HomeworkManager.LoadCallback fcallback) {
        if (uploading) {
            if (fcallback != null) {
                fcallback.onComplete(false, errors);
            }
            return;
        }

        // Starts with no permits: each download callback releases one, and the waiter takes one
        // per URL.
        final Semaphore semaphore = new Semaphore(0);
        uploading = true;
        failed = false;
        // Reuses the lists created by setTopics; the progress slots are rebuilt below, one per
        // URL.
        progress.clear();
        errors.clear();
        // A set, so a URL used by several topics, questions or selections is downloaded once and
        // counted once.
        final Set<String> urls = new HashSet<String>();
        if (topics != null) {
            for (Topic topic : topics) {
                if (StringUtils.isNotEmpty(topic.imgUrl)) {
                    urls.add(topic.imgUrl);
                }
                if (StringUtils.isNotEmpty(topic.mediaUrl)) {
                    urls.add(topic.mediaUrl);
                }
                if (topic.topicContents != null && topic.topicContents.contents != null && topic.topicContents.contents.size() > 0) {
                    for (TopicContent content : topic.topicContents.contents) {
                        if (StringUtils.isNotEmpty(content.audioUrl)) {
                            urls.add(content.audioUrl);
                        }
                        if (StringUtils.isNotEmpty(content.imageUrl)) {
                            urls.add(content.imageUrl);
                        }
                        if (StringUtils.isNotEmpty(content.videoUrl)) {
                            urls.add(content.videoUrl);
                        }
                    }
                }

                if (topic.questions == null) {
                    continue;
                }
                for (Question q : topic.questions) {
                    if (StringUtils.isNotEmpty(q.audioUrl)) {
                        urls.add(q.audioUrl);
                    }
                    if (q.answer != null && StringUtils.isNotEmpty(q.answer.mediaUrl)) {
                        urls.add(q.answer.mediaUrl);
                    }
                    if (q.questionSelections != null && q.questionSelections.selections != null && q.questionSelections.selections.size() > 0) {
                        for (QuestionSelection s : q.questionSelections.selections) {
                            if (StringUtils.isNotEmpty(s.audioUrl)) {
                                urls.add(s.audioUrl);
                            }
                            if (StringUtils.isNotEmpty(s.imageUrl)) {
                                urls.add(s.imageUrl);
                            }
                        }
                    }
                }
            }
        }

        int urlCount = 0;
        for (String url : urls) {
            // Each URL gets the next progress slot before its download starts, so the slot exists
            // before any progress arrives.
            final int index = progress.size();
            progress.add(0f);
            urlCount++;

            // The local file is the URL's last path segment under the eval directory (see
            // getLocalFilePath).
            api.downloadFile(url, getLocalFilePath(url), checkVersion, new MediaDownloadListener(this, semaphore, index, fcallback));
        }

        final int COUNT = urlCount;
        // Created on the calling thread, so the finisher runs there once the waiter posts it; that
        // thread needs a Looper.
        final Handler handler = new Handler();

        // Waiting happens on a separate thread because acquire blocks until every download has
        // released its permit.
        new Thread(new AwaitDownloadsRunnable(this, COUNT, semaphore, handler, fcallback)).start();


    }

    public void uploadAnswers(StudentApi api, HomeworkManager.LoadCallback fcallback) {
        if (uploading) {
            if (fcallback != null) {
                fcallback.onComplete(false, errors);
            }
            return;
        }
        // Returns without calling back or changing any state.
        if (allTopics == null || evaluation == null) {
            return;
        }

        final Semaphore semaphore = new Semaphore(0);
        uploading = true;
        failed = false;
        progress.clear();
        errors.clear();
        int count = 0;
        for (Topic topic : allTopics) {
            if (topic.questions == null || topic.questions.size() == 0) {
                continue;
            }
            // Only types 1, 5, 6 and 7 start an upload, and only those are counted: the waiter
            // acquires one permit per counted question, which each upload callback releases.
            for (Question q : topic.questions) {
                if (q.type != 1 && q.type != 5 && q.type != 6 && q.type != 7) {
                    continue;
                }
                // Adding a slot and then taking size()-1 gives this question's slot; for example,
                // the third counted question gets index 2.
                progress.add(0f);
                final int index = progress.size() - 1;
                count++;
                // Types 6 and 1 upload a recorded audio file, types 5 and 7 upload without one
                if (6 == q.type || 1 == q.type) {
                    // The recording is looked up by the enclosing topic's id and the question id.
                    final String fileName = getAacPath(topic.id, q.id);

                    if (fileName == null) {
                        uploadAnswer(api, semaphore, q, null, index, fcallback);
                    }
                    uploadAnswer(api, semaphore, q, fileName, index, fcallback);
                } else if (5 == q.type || 7 == q.type) {
                    // Sent with a duration of 0 and no file.
                    api.uploadHwAnswer(null, evaluation.id, q.topicId, q.id, 0, null, null, q, new EntityUploadCallback(this, index, fcallback, semaphore));
                }
            }
        }

        final int COUNT = count;
        final Handler handler = new Handler();

        new Thread(new AwaitUploadsRunnable(this, COUNT, semaphore, handler, fcallback, api)).start();
    }

    private void uploadAnswer(StudentApi api, Semaphore semaphore, Question question, String fileName, int index, HomeworkManager.LoadCallback fcallback) {
        // The duration is measured from the audio file when one is given, and is 0 otherwise.
        final int duration = (fileName == null ? 0 : MediaManager.getDuration(fileName));
        api.uploadHwAnswer(null,
                evaluation.id,
                question.topicId,
                question.id,
                duration,
                fileName, null,
                question,
                new AudioUploadCallback(this, index, fcallback, semaphore));
    }

    /**
     * Maps a URL to a file in the eval directory by its last path segment, so a URL ending in
     * /a/b/pic.png gives evalDir plus pic.png. Two URLs ending in the same name map to the same
     * file.
     */
    public String getLocalFilePath(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        File f = new File(url);
        return AppConfig.getEvalDir() + f.getName();
    }

    /**
     * Stores one item's progress and reports the mean over all slots; for example, slots 1.0, 0.5
     * and 0 give 0.5. Exceptions, such as an index outside the list, are ignored.
     */
    void updateProgress(int index, float value, HomeworkManager.LoadCallback fcallback) {
        try {
            progress.set(index, value);
            if (fcallback != null) {
                float sum = 0;
                for (float f : progress) {
                    sum += f;
                }
                fcallback.onProgress(sum / progress.size());
            }
        } catch (Exception e) {}
    }
}
