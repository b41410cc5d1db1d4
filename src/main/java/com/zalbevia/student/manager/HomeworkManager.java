/*
 * Holds one homework assignment and the student's record of it, normally through a lazily created
 * shared instance, and drives an answering session over them. A cursor of topicIndex and
 * questionIndex walks the topics' question lists for navigation. Answers are found as recording or
 * video files named from the homework, topic and question ids, and local media copies are named
 * after the last segment of their URL. setStudentHomework or setHomework must run first, because
 * they create the scores and errors lists that the download and upload methods clear and fill.
 * prefetchMedia, downloadFile and uploadAnswers share the loading flag and refuse to start while
 * it is set; the batch ones give each task a progress slot in scores, which updateProgress
 * averages for LoadCallback.onProgress, and hand a zero-permit semaphore and the task count to a
 * waiter thread that posts back through a Handler.
 */
package com.zalbevia.student.manager;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.zalbevia.network.BaseException;
import com.zalbevia.student.response.HwInfoResponse;
import com.zalbevia.student.response.vo.Homework;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.QuestionSelection;
import com.zalbevia.student.response.vo.StudentHomework;
import com.zalbevia.student.response.vo.Topic;
import com.zalbevia.student.response.vo.TopicContent;
import com.zalbevia.util.BezierCurve;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;

import org.apache.commons.lang.StringUtils;

public class HomeworkManager {
    /**
     * Shared instance created by whichever getInstance overload runs first; afterwards both
     * overloads return this same object.
     */
    private static HomeworkManager instance;
    /**
     * Only stored and returned by their getters; nothing else in this class reads them.
     */
    private StudentHomework backupStudentHomework;
    private Homework backupHomework;

    /**
     * One progress slot per running task. Each index is handed out as the list grows, so a
     * callback can update its own entry. It stays null until setStudentHomework or setHomework
     * creates it as a synchronized list.
     */
    private List<Float> scores;
    StudentHomework studentHomework;
    Homework homework;
    /**
     * Copied from the student homework's id and used as the first part of every answer file name.
     */
    private int homeworkId;

    /**
     * Set when a download or upload starts; while it is true, the load methods return at once with
     * onComplete(false, errors). These package-private fields can be read and changed by other
     * classes in this package, such as the callbacks that receive this manager.
     */
    boolean loading;
    List<BaseException> errors;
    boolean completed;
    /**
     * Cursor into homework.topics and the current topic's questions. topicIndex can leave the
     * valid range through nextQuestion or previousQuestion; getCurrentTopic and
     * getCurrentTopicIndex pull it back into range.
     */
    int topicIndex;
    int questionIndex;
    Integer score;
    String message;

    public HomeworkManager(){}

    /**
     * The context is neither stored nor used, so both constructors leave every field at its
     * default.
     */
    public HomeworkManager(Context context) {
    }

    /**
     * Lazily creates the shared instance with double-checked locking. The second null check inside
     * the lock stops two threads that both saw null from each creating a manager.
     */
    @SuppressWarnings("unused")
    public static HomeworkManager getInstance(Context context) {
        if(null == instance) {
            synchronized (HomeworkManager.class) {
                if(null == instance) {
                    instance = new HomeworkManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Shares the instance with the Context overload, so whichever overload is called first creates
     * it.
     */
    public static HomeworkManager getInstance() {
        if(null == instance) {
            synchronized (HomeworkManager.class) {
                if(null == instance) {
                    instance = new HomeworkManager();
                }
            }
        }

        return instance;
    }

    public StudentHomework getStudentHomework() {
        return studentHomework;
    }

    /**
     * Besides storing the record, this copies its id into homeworkId and starts fresh progress and
     * error lists, clearing loading and completed. A null argument throws when the id is read.
     */
    public void setStudentHomework(StudentHomework studentHomework) {

        this.studentHomework = studentHomework;
        this.homeworkId = studentHomework.id;

        scores = Collections.synchronizedList(new ArrayList<Float>());
        errors = Collections.synchronizedList(new ArrayList<BaseException>());
        loading = false;
        completed = false;
    }


    public Homework getHomework() {
        return homework;
    }

    /**
     * Resets the same session state as setStudentHomework and moves the cursor to the first
     * question of the homework.
     */
    public void setHomework(Homework homework) {
        this.homework = homework;

        // Skip to the first question
        if (homework.topics != null && homework.topics.size() > 0) {
            // seekToGlobalIndex(0) lands on the first question of the whole homework. When the
            // first topic has no questions this step is skipped, and topicIndex and questionIndex
            // keep whatever values they held before.
            if (homework.topics.get(0) != null && homework.topics.get(0).questions.size() > 0) {
                seekToGlobalIndex(0);
            }
        }

        scores = Collections.synchronizedList(new ArrayList<Float>());
        errors = Collections.synchronizedList(new ArrayList<BaseException>());
        loading = false;
        completed = false;

    }

    public Homework getBackupHomework() {
        return backupHomework;
    }

    public void setBackupHomework(Homework backupHomework) {
        this.backupHomework = backupHomework;
    }

    public StudentHomework getBackupStudentHomework() {
        return backupStudentHomework;
    }

    public void setBackupStudentHomework(StudentHomework backupStudentHomework) {
        this.backupStudentHomework = backupStudentHomework;
    }

    /**
     * studentHomework is set before homework. Both setters replace scores and errors, so progress
     * from an earlier load is dropped. A null response changes nothing.
     */
    public void setResponse(HwInfoResponse response) {
        if(null != response) {
            setStudentHomework(response.studentHomework);
            setHomework(response.homework);
        }
    }

    /**
     * Maps homework.type to a display name, and types not listed keep the default. Types 1, 9, 10
     * and 6 also read studentHomework.isExercise, so the student record must be set for them.
     */
    public String getHomeworkTypeName() {
        String name = "点读作业";
        if (homework.type == 10 || homework.type == 1 || homework.type == 9) {
            name = studentHomework.isExercise ? "听读练习" : "听读作业";
        } else if (homework.type == 4) {
            name = "视频配音";
        } else if (homework.type == 5 || homework.type == 3) {
            name = "录像作业";
        } else if (homework.type == 6) {
            name = studentHomework.isExercise ? "点读练习" : "点读作业";
        } else if (homework.type == 11) {
            name = "课后练习";
        }
        return name;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public Integer getScore() {
        return score;
    }

    /**
     * Counts slots rather than questions: a topic with a null or empty question list still counts
     * as one. For topics holding 2, 0 and 3 questions this gives 2 + 1 + 3 = 6, while
     * countAllQuestions gives 5.
     */
    public int countQuestions() {
        int count = 0;

        if (null != homework) {
            for (Topic t : homework.topics) {
                if (null != t.questions && t.questions.size() > 0) {
                    count += t.questions.size();
                } else {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Counts only real questions and skips null lists; seekToGlobalIndex uses this count as its
     * upper bound.
     */
    public int countAllQuestions() {
        int count = 0;

        if (null != homework) {
            for (Topic t : homework.topics) {
                if (null != t.questions) {
                    count += t.questions.size();
                }
            }
        }

        return count;
    }

    /**
     * Clamps topicIndex into 0..size-1 and writes the clamped value back, so a cursor pushed past
     * either end is repaired on the next read. Example: with 3 topics and topicIndex 3, the field
     * becomes 2 and topic 2 is returned.
     */
    public Topic getCurrentTopic() {
        if (homework == null) {
            return null;
        }
        if (topicIndex < 0) {
            topicIndex = 0;
        }
        if (topicIndex > homework.topics.size() - 1) {
            topicIndex = homework.topics.size() - 1;
        }
        return homework.topics.get(topicIndex);
    }

    /**
     * Applies the same clamping as getCurrentTopic but returns the index; it returns null only
     * when no homework is set.
     */
    public Integer getCurrentTopicIndex() {
        if (homework == null) {
            return null;
        }
        if (topicIndex < 0) {
            topicIndex = 0;
        }
        if (topicIndex > homework.topics.size() - 1) {
            topicIndex = homework.topics.size() - 1;
        }
        return topicIndex;
    }

    /**
     * Matches by id over every topic without stopping, so when two topics share an id the later
     * index wins. Returns null when nothing matches or no homework is set.
     */
    public Integer indexOfTopic(Topic topic){
        if (homework == null){
            return null;
        }
        Integer index = null;
        for (int i=0; i<homework.topics.size(); i++){
            index = homework.topics.get(i).id == topic.id ? i : index;
        }
        return index;
    }

    /**
     * pos is not range-checked here; an index outside the list makes List.get throw.
     */
    public Topic getTopic(int pos) {
        if (homework == null || homework.topics == null || homework.topics.size() == 0) {
            return null;
        }
        return homework.topics.get(pos);
    }

    /**
     * Returns the topic whose question list holds a question with the same id; the question's own
     * topicId is not consulted.
     */
    public Topic findTopicOf(Question question){
        if (homework == null){
            return null;
        } else {
            for (Topic t:homework.topics){
                if (t.questions!=null && t.questions.size()>0) {
                    for (Question q : t.questions) {
                        if (q.id == question.id) {
                            return t;
                        }
                    }
                }
            }
        }

        return null;
    }


    /**
     * Uses the clamped topic, but questionIndex is used as it stands and must lie inside that
     * topic's list.
     */
    public Question getCurrentQuestion() {
        Topic topic = getCurrentTopic();
        if (topic == null || topic.questions == null || topic.questions.size() <= 0) {
            return null;
        }
        return topic.questions.get(questionIndex);
    }

    /**
     * Scans all topics without breaking, so the last position holding the id wins; locateQuestion
     * stops at the first one instead. When the id is not found, the cursor is unchanged.
     */
    public void seekToQuestion(Question question) {
        List<Topic> topics = homework.topics;
        for (int i = 0; i < topics.size(); i++) {
            Topic topic = topics.get(i);
            if (topic.questions != null && topic.questions.size() > 0) {
                for (int j = 0; j < topic.questions.size(); j++) {
                    if (topic.questions.get(j).id == question.id) {
                        topicIndex = i;
                        questionIndex = j;
                    }
                }
            }
        }
    }

    /**
     * Flattens the questions of every topic, in topic order, into a new list. With no homework it
     * returns an empty list rather than null.
     */
    public List<Question> getAllQuestions(){
        List<Question> questions = new ArrayList<>();
        if (homework == null){
            return questions;
        }
        List<Topic> topics = homework.topics;
        for (int i = 0; i < topics.size(); i++) {
            Topic topic = topics.get(i);
            if (topic.questions != null && topic.questions.size() > 0) {
                questions.addAll(topic.questions);
            }
        }
        return questions;
    }

    /**
     * Returns the ids of answered questions in homework order, or null rather than an empty list
     * when none are answered. uploadAnswers turns that null into an empty list.
     */
    public List<Integer> getQuestionIds(){
        List<Question> questions = getAnsweredQuestions();
        List<Integer> ids = null;
        if (questions != null && questions.size() != 0){
            ids = new ArrayList<>();
            for (Question q: questions){
                ids.add(q.id);
            }
        }

        return ids;
    }

    /**
     * Collects the distinct topicId values of answered questions in order of first appearance; the
     * contains check keeps each id once. The result is empty, not null, when nothing is answered.
     */
    public List<Integer> getTopicIds(){
        List<Question> questions = getAnsweredQuestions();
        List<Integer> topicIds = null;
        if (questions == null){
            return null;
        } else {
            topicIds = new ArrayList<>();
            for (Question q: questions){
                if (!topicIds.contains(q.topicId)){
                    topicIds.add(q.topicId);
                }
            }
        }
        return topicIds;
    }

    //get questions answered
    private List<Question> getAnsweredQuestions(){
        // An answer counts when a type 1 or 3 answer has its recording file on disk, a type 4
        // answer has at least one selected id, or a type 5 question reports isAnswered. Other
        // answer types, including 2, are never listed, so uploadAnswers queues type 2 videos
        // without this check.
        List<Question> allQuestions = getAllQuestions();
        List<Question> questions = null;
        if (allQuestions == null){
            return null;
        }
        else {
            questions = new ArrayList<>();
            for (Question q: allQuestions){
                byte type = q.answerType;
                if (type == 1 || type == 3) {
                    // The path is built from q.topicId rather than from the enclosing topic's id.
                    // It matches a file written through getAacPath(Topic, Question) only when the
                    // two ids agree.
                    String path = getAacPath(q.topicId,q.id);
                    File file = new File(path);
                    if (file.exists()) {
                        questions.add(q);
                    }
                } else if (type == 4) {
                    if (q.answer != null && q.answer.selectionIdList != null && q.answer.selectionIdList.size() > 0){
                       questions.add(q);
                    }
                } else if (type == 5) {
                    if (q.isAnswered()){
                        questions.add(q);
                    }
                }
            }
        }

        return questions;
    }

    /**
     * Jumps to a topic by position. With first false, the cursor goes to the topic's last
     * question; for a topic without questions, questionIndex keeps its previous value.
     */
    public void seekToTopicIndex(int index, boolean first) {
        topicIndex = index;
        if (first) {
            questionIndex = 0;
        } else {
            Topic topic = homework.topics.get(index);
            if (topic.questions != null && topic.questions.size() > 0) {
                questionIndex = topic.questions.size() - 1;
            }
        }
    }

    /**
     * Works like seekToTopicIndex but matches by id. The last-question index is taken from the
     * passed topic's list, not from the stored topic. Nothing changes when no id matches.
     */
    public void seekToTopic(Topic seek, boolean first) {
        if (homework == null){
            return;
        }
        for (int i = 0; i < homework.topics.size(); i++) {
            Topic topic = homework.topics.get(i);
            if (topic.id == seek.id) {
                topicIndex = i;
                if (first) {
                    questionIndex = 0;
                } else {
                    if (seek.questions != null && seek.questions.size() > 0) {
                        questionIndex = seek.questions.size() - 1;
                    }
                }
                break;
            }
        }
    }

    /**
     * Reads the raw field without clamping.
     */
    public boolean isFirstTopic() {
        return topicIndex == 0;
    }

    /**
     * Compares the raw field, which can sit one past the end after nextQuestion until
     * getCurrentTopic clamps it.
     */
    public boolean isLastTopic() {
        return topicIndex == homework.topics.size() - 1;
    }

    public boolean isLastQuestion() {
        // Later topics are only checked for having questions at all. When one exists, the current
        // position is not last, even if it is the final question of the current topic; when none
        // does, the current topic decides.
        if (topicIndex < homework.topics.size()-1) {
            for(int i = topicIndex+1; i < homework.topics.size(); i++) {
                if (homework.topics.get(i).questions != null && homework.topics.get(i).questions.size() > 0 ) {
                    return false;
                }
            }
        }
        Topic currentTopic = getCurrentTopic();
        // A topic with a null list counts as finished. getCurrentTopic may clamp topicIndex here
        // as a side effect.
        return currentTopic.questions == null || questionIndex >= currentTopic.questions.size() - 1;

    }

    public boolean isFirstQuestion() {
        return topicIndex == 0 && questionIndex == 0;
    }

    /**
     * Moves to the next topic's first question when the current topic has no questions or the
     * cursor is on its last one. topicIndex is not bounded here; after the last topic it goes one
     * past the end until getCurrentTopic clamps it.
     */
    public void nextQuestion() {
        Topic topic = getCurrentTopic();
        if (topic.questions == null || questionIndex >= topic.questions.size() - 1) {
            topicIndex++;
            questionIndex = 0;
        } else {
            questionIndex++;
        }
    }

    /**
     * At the first question of a topic, steps back to the previous topic and puts the cursor on
     * its last question; if that topic has no questions, questionIndex stays 0. From topic 0 the
     * index becomes -1, and the getCurrentTopic call just below sets it back to 0.
     */
    public void previousQuestion() {
        if (questionIndex == 0) {
            topicIndex--;
            Topic previousTopic = getCurrentTopic();
            if (previousTopic.questions != null && previousTopic.questions.size() > 0) {
                questionIndex = previousTopic.questions.size() - 1;
            }
        } else {
            questionIndex--;
        }
    }

    // 返回从整个作业开始到 现在index的question为止 一共的question数（假设不考虑空的topic）
    public int getGlobalQuestionIndex() {
        // Example: earlier topics holding 2 and 3 questions, with topicIndex 2 and questionIndex
        // 1, give 2 + 3 + 1 = 6. Each earlier topic's list is read with size(), so none of those
        // lists may be null.
        if(null == homework)
            return 0;

        List<Topic> topics = homework.topics;
        int index = 0;
        for (int i = 0; i < topicIndex; i++) {
            index += topics.get(i).questions.size();
        }
        return index + questionIndex;
    }

    // 返回从整个作业开始到 现在index的slot为止 一共的slot数，视每道题为一个slot，空topic算1个
    public int getGlobalSlotIndex() {
        // Example: topics holding 2, 0 and 3 questions, with the cursor at topic 2, question 1,
        // give 2 + 1 + 1 = 4. That is one more than the question index 3, because the empty topic
        // takes a slot.
        if(null == homework)
            return 0;

        List<Topic> topics = homework.topics;
        int index = 0, size;
        for (int i = 0; i < topicIndex; i++) {
            size = (null == topics.get(i).questions || topics.get(i).questions.size() == 0) ? 1 : topics.get(i).questions.size();
            index += size;
        }
        return index + questionIndex;
    }

    // 根据整个作业一共的question数seek到某个index的question
    public void seekToGlobalIndex(int index) {
        if (null == homework)
            return;

        // Returns without moving the cursor when the homework has no questions at all; otherwise
        // it clamps index into 0..count-1.
        if (countAllQuestions() == 0) {
            return;
        }

        if (index < 0) {
            index = 0;
        }

        if (index > countAllQuestions() - 1) {
            index = countAllQuestions() - 1;
        }

        List<Topic> topics = homework.topics;
        int size = 0;
        for (int i = 0; i < topics.size(); i++) {
            Topic topic = topics.get(i);
            // size holds how many questions lie in earlier topics, and the first topic whose list
            // reaches past index takes the cursor. Example: lists of 2, null and 3 with index 3:
            // topic 0 gives 2 > 3, false, and size becomes 2; topic 1 is skipped; topic 2 gives 5
            // > 3, so topicIndex is 2 and questionIndex is 1.
            if (topic.questions != null && topic.questions.size() + size > index) {
                topicIndex = i;
                questionIndex = index - size;
                return;
            }

            if(null != topic.questions) {
                size += topic.questions.size();
            }
        }
    }

    /**
     * Runs the same search as seekToQuestion but returns at the first matching id, leaving the
     * cursor unchanged when none matches.
     */
    public void locateQuestion(Question question) {
        if (homework != null) {
            for (int i = 0; i < homework.topics.size(); i++) {
                Topic topic = homework.topics.get(i);
                if (topic.questions != null && topic.questions.size() >= 0) {
                    for (int j = 0; j < topic.questions.size(); j++) {
                        if (topic.questions.get(j).id == question.id) {
                            topicIndex = i;
                            questionIndex = j;
                            return;
                        }
                    }
                }
            }
        }
    }

    /*
     * Prefetch files that are commonly used including:
     * 1. cover
     * 2. header audio
     * 3. topic image
     * 4. topic-content image
     * 5. topic-content audio
     * 6. question audio
     * 7. topic header audio
     * 8. answer audio
     * 9. answer comment audio
     * 10. selection's image
     */
    public void prefetchMedia(final StudentApi api, boolean force, final LoadCallback callback) {
        // A call made while another load is running gets an immediate answer of false with the
        // current error list and starts nothing.
        if (loading) {
            if (callback != null) {
                callback.onComplete(false, errors);
            }
            return;
        }
        // Starts with no permits. It is passed to every download callback and to the waiter
        // thread, together with the task count.
        final Semaphore count = new Semaphore(0);
        int taskCount = 0;

        loading = true;
        completed = false;

        // Needs scores and errors to exist, which setStudentHomework or setHomework ensures.
        scores.clear();
        errors.clear();

        // Because this is a set, a URL used by several topics or questions is downloaded once and
        // takes one progress slot.
        Set<String> urls = new HashSet<>();
        if (homework != null) {

            if (StringUtils.isNotEmpty(homework.coverUrl)) {
                urls.add(homework.coverUrl);
            }

            if (homework.audioDescData != null) {
                if (StringUtils.isNotEmpty(homework.audioDescData.mediaUrl)) {
                    urls.add(homework.audioDescData.mediaUrl);
                }
            }

            for (Topic topic : homework.topics) {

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

                // A topic without a question list still contributes the image, audio and content
                // media gathered above.
                if (topic.questions == null) {
                    continue;
                }

                for (Question question : topic.questions) {

                    if (StringUtils.isNotEmpty(question.audioUrl)) {
                        urls.add(question.audioUrl);
                    }
                    if (question.answer != null) {
                        if (StringUtils.isNotEmpty(question.answer.mediaUrl)) {
                            urls.add(question.answer.mediaUrl);
                        }
                        if (StringUtils.isNotEmpty(question.answer.commentUrl)) {
                            urls.add(question.answer.commentUrl);
                        }
                    }
                    if (question.questionSelections != null && question.questionSelections.selections != null && question.questionSelections.selections.size() > 0) {
                        for (QuestionSelection selection : question.questionSelections.selections) {
                            if (StringUtils.isNotEmpty(selection.audioUrl)) {
                                urls.add(selection.audioUrl);
                            }
                            if (StringUtils.isNotEmpty(selection.imageUrl)) {
                                urls.add(selection.imageUrl);
                            }
                        }
                    }
                }
            }

        }

        // With no homework or no URLs the count is 0, and the waiter thread is still started.
        taskCount = urls.size();

        for(String url: urls) {
            // Each URL gets the next slot in scores before its download starts, so its callback
            // writes progress to its own index. Slots start at 0, and updateProgress averages over
            // all of them.
            final int index = scores.size();
            scores.add(0f);
            // The local file name is the URL's last segment, through toLocalPath, so different
            // URLs ending in the same name share one local path.
            api.downloadFile(url, toLocalPath(url), force, new FileDownloadCallback(this, count, index, callback));
        }

        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one. The waiter runs on its own thread and is given this handler.
        final Handler handler = new Handler();
        Thread thread = new Thread(new AwaitPrefetchRunnable(this, taskCount, count, handler, callback));
        thread.start();
    }

    public void downloadCommentAudio(StudentApi api, boolean force, final LoadCallback callback) {
        // Both audio downloads read their URL from studentHomework, which must be set together
        // with that audio data.
        downloadFile(api, studentHomework.audioCmtData.mediaUrl, force, callback);
    }

    public void downloadRejectAudio(StudentApi api, boolean force, final LoadCallback callback) {
        downloadFile(api, studentHomework.audioRejData.mediaUrl, force, callback);
    }

    /**
     * A single download. It checks and sets loading like the batch loads and clears errors, but it
     * uses no semaphore and leaves scores untouched.
     */
    private void downloadFile(StudentApi api, String mediaUrl, boolean force, final LoadCallback callback) {
        if (loading) {
            if (callback != null) {
                callback.onComplete(false, errors);
            }
            return;
        }

        errors.clear();
        loading = true;

        api.downloadFile(mediaUrl, toLocalPath(mediaUrl), force, new DownloadAudioCallback(this, callback));
    }

    /*
     * Uploads the answers (recordings, stored videos, choices and blanks), then completes the
     * homework on the server
     */
    public void uploadAnswers(StudentApi api, EvaluationManager evaluationManager, final LoadCallback callback) {
        // Refuses to start while another load runs and reports false right away.
        if (loading) {
            if (callback != null) {
                callback.onComplete(false, errors);
            }
            return;
        }

        // With no homework set, it returns before setting loading and without calling the
        // callback.
        if (homework == null) {
            return;
        }

        final Semaphore count = new Semaphore(0);
        int taskCount = 0;

        loading = true;
        completed = false;

        scores.clear();
        errors.clear();

        // Homework types whose answers are queued per question by answer type. Type 4 and type 11
        // take the branches below, and any other type queues no task.
        Set<Byte> useEvalHwTypes = new HashSet<>();
        useEvalHwTypes.add((byte) 1);
        useEvalHwTypes.add((byte) 3);
        useEvalHwTypes.add((byte) 5);
        useEvalHwTypes.add((byte) 6);
        useEvalHwTypes.add((byte) 8);
        useEvalHwTypes.add((byte) 9);
        useEvalHwTypes.add((byte) 10);
        // Only questions whose answer exists on disk or in memory take part. getQuestionIds
        // returns null when nothing is answered, which is treated here as an empty list.
        List<Integer> questionIds = getQuestionIds();
        if (questionIds == null) {
            questionIds = new ArrayList<>();
        }

        if(useEvalHwTypes.contains(homework.type)) {

            for (Topic topic : homework.topics) {
                if (topic.questions != null && topic.questions.size() > 0) {
                    for (Question question : topic.questions) {
                        byte answerType = question.answerType;
                        // Type 1 recordings are uploaded only when answered. Type 2 videos are
                        // always sent to recognition, because getAnsweredQuestions never lists
                        // them.
                        if (answerType == 1) {
                            if (questionIds.contains(question.id)) {
                                // The slot index is taken before the task starts, so the callback
                                // writes to its own entry.
                                final int index = scores.size();
                                scores.add(0f);
                                submitAnswer(api, count, question, getAacPath(topic, question), index, callback);
                                ++taskCount;
                            }
                        } else if (answerType == 2) {
                            final int index = scores.size();
                            scores.add(0f);
                            ++taskCount;
                            recognizeAnswer(evaluationManager, api, count, question, getMp4Path(topic, question), index, callback);
                        }
                    }
                }

            }

        } else if(homework.type == 4) {
            // Type 4 is handled as a single task using the first question of the first topic: the
            // dubbed video. It is counted only when it is started, so the waiter never waits for a
            // task that does not run.
            Topic topic = homework.topics.get(0);
            Question question = topic.questions.get(0);

            // The slot is added even when no task starts, so progress then averages over a slot
            // that stays at 0.
            final int index = scores.size();
            scores.add(0f);

            if (question.answerType == 3) {
                taskCount = 1;
                recognizeAnswer(evaluationManager, api, count, question, getMp4Path(topic, question), index, callback);
            }

        } else if(homework.type == 11) {
            for (Topic topic : homework.topics) {
                if (topic.questions != null && topic.questions.size() != 0) {
                    for (Question question : topic.questions) {
                        // Only answered questions are queued. Recordings for question types 1 and
                        // 6 are uploaded as files; types 5 and 7 are scored locally and uploaded
                        // with no file.
                        if (questionIds.contains(question.id)) {
                            final int index = scores.size();
                            scores.add(0f);
                            ++taskCount;
                            if(1 == question.type) {
                                submitAnswer(api, count, question, getAacPath(topic, question), index, callback);
                            } else if(6 == question.type) {
                                submitAnswer(api, count, question, getAacPath(topic, question), index, callback);
                            } else if(5 == question.type || 7 == question.type) {
                                // scoreQuestion writes machineScore on question.answer before the
                                // upload sends the question.
                                scoreQuestion(question);
                                api.uploadHwAnswer(studentHomework.id, null, topic.id, question.id, 0, null, null, question, new ScoreUploadCallback(this, index, callback, count));
                            } else {
                                // Other question types undo both the slot and the count.
                                // remove(int) drops the entry by position, and index is the last
                                // position, so earlier slot indexes stay valid.
                                --taskCount;
                                scores.remove(index);
                            }
                        }
                    }
                }
            }
        }

        // Uses the same waiter pattern as prefetchMedia, and this runnable also gets the api.
        // taskCount is the number of tasks actually started above.
        final Handler handler = new Handler();
        Thread thread = new Thread(new AwaitRecognitionRunnable(this, taskCount, count, handler, callback, api));
        thread.start();
    }

    private void submitAnswer(final StudentApi api, final Semaphore count, final Question question, final String answerFilePath, final int index, final LoadCallback callback) {
        // The duration is read from the file through MediaManager, and the topic id comes from
        // question.topicId, not from the caller's topic.
        api.uploadHwAnswer(studentHomework.id, null, question.topicId, question.id, MediaManager.getDuration(answerFilePath), answerFilePath, null, question, new UploadAnswerCallback(this, index, callback, count));
    }

    private void recognizeAnswer(final EvaluationManager evaluationManager, final StudentApi api, final Semaphore count, final Question question, final String answerFilePath, final int index, final LoadCallback callback) {
        // Recognition runs first; its callback receives the api, question, path, slot index and
        // semaphore.
        evaluationManager.recognize(answerFilePath, new RecognizeAnswerCallback(this, index, callback, api, question, answerFilePath, count));
    }

    /**
     * The homework type, every topic type, and each question's type and answer type must all be in
     * their sets; the first value outside them returns false. A null homework also gives false.
     * The sets are rebuilt on every call.
     */
    public boolean isSupportedHomework() {
        Set<Integer> typesSupported = new HashSet<>();
        typesSupported.add(1);
        typesSupported.add(3);
        typesSupported.add(4);
        typesSupported.add(5);
        typesSupported.add(6);
        typesSupported.add(9);
        typesSupported.add(10);
        typesSupported.add(11);

        Set<Integer> topicTypesSupported = new HashSet<>();
        topicTypesSupported.add(1);
        topicTypesSupported.add(2);
        topicTypesSupported.add(3);
        topicTypesSupported.add(4);
        topicTypesSupported.add(5);
        topicTypesSupported.add(6);
        topicTypesSupported.add(7);
        topicTypesSupported.add(8);
        topicTypesSupported.add(9);
        topicTypesSupported.add(10);
        topicTypesSupported.add(11);
        topicTypesSupported.add(12);

        Set<Integer> questionTypesSupported = new HashSet<>();
        questionTypesSupported.add(1);
        questionTypesSupported.add(2);
        questionTypesSupported.add(3);
        questionTypesSupported.add(4);
        questionTypesSupported.add(5);
        questionTypesSupported.add(6);
        questionTypesSupported.add(7);

        Set<Integer> answerTypesSupported = new HashSet<>();
        answerTypesSupported.add(1);
        answerTypesSupported.add(2);
        answerTypesSupported.add(3);
        answerTypesSupported.add(4);
        answerTypesSupported.add(5);

        if (homework == null) {
            return false;
        }

        if (!typesSupported.contains(new Integer(homework.type))) {
            return false;
        }

        for (Topic topic : homework.topics) {
            if (!topicTypesSupported.contains(new Integer(topic.type))) {
                return false;
            }
            // A topic with a null question list has no questions to check.
            if (topic.questions == null) {
                continue;
            }
            for (Question question: topic.questions) {
                if (!questionTypesSupported.contains(new Integer(question.type))) {
                    return false;
                }
                if (!answerTypesSupported.contains(new Integer(question.answerType))) {
                    // Only a failure on the answer type is logged.
                    Log.d("HomeworkManager", "answer type: " + question.answerType);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns the first problem found as a message, or null when every answer passes. The number
     * in a message counts only recording and video questions in homework order, so selection
     * questions do not advance it.
     */
    public String validateAnswers() {
        int count = 0;

        if (homework == null) {
            return "作业出现了错误";
        }

        for (Topic topic : homework.topics) {
            if (topic.questions == null || topic.questions.size() <= 0) {
                continue;
            }

            for (Question question : topic.questions) {
                byte answerType = question.answerType;
                // A recording under 1024 bytes, or one with no positive duration, is rejected. A
                // recording that passes gets answerFilePath set, so this check also prepares
                // questions for upload.
                if (answerType == 1 || answerType == 3) {
                    ++count;
                    String path = getAacPath(topic, question);
                    File file = new File(path);
                    if (!file.exists()) {
                        return "你的第" + count + "题还没有录音呢";
                    } else if (file.length() < 1024) {
                        return "你的第" + count + "题录音很短，是不是录错了";
                    } else if (MediaManager.getDuration(path) <= 0) {
                        return "你的第" + count + "题录音很短，是不是录错了";
                    }
                    question.answerFilePath = path;
                } else if (answerType == 2) {
                    ++count;
                    String path = getMp4Path(topic, question);
                    File file = new File(path);
                    if (!file.exists()) {
                        return "你的第" + count + "题还没有录像呢";
                    } else if (file.length() < 100 * 1024) {
                        return "你的第" + count + "题录像很短，是不是录错了";
                    } else if (MediaManager.getDuration(path) <= 0) {
                        return "你的第" + count + "题录音很短，是不是录错了";
                    }
                    question.answerFilePath = path;
                } else if (answerType == 4) {
                    // The whole topic is checked again each time an answer type 4 question is met.
                    String validformRst = checkSelectionAnswers(topic);
                    if(validformRst != null) {
                        return validformRst;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Numbers questions from 1 within this topic, not across the homework, and reports the first
     * one with no selected id.
     */
    public String checkSelectionAnswers(Topic topic) {
        if (null != topic.questions && topic.questions.size() != 0) {
            for (int i = 0; i < topic.questions.size(); ++i) {
                Question q = topic.questions.get(i);
                if(null == q.answer || null == q.answer.selectionIdList || q.answer.selectionIdList.size() == 0) {
                    return "第" + (i+1) + "题还没选择答案";
                }
            }
        }
        return null;
    }

    /**
     * Only answered questions are scored. The topic filter skips every topic with no answered
     * question, which also means getQuestionIds is reached only when it returns a non-null list.
     * Both id lists are rebuilt, with their file checks, on each pass through the loops.
     */
    public Integer getAccuracy() {
        if(null == homework ||  null == homework.topics || homework.topics.size() == 0)
            return null;

        int questionNumber = 0;
        int wrongNumber = 0;

        for(Topic topic: homework.topics) {
            if (topic.questions == null || topic.questions.size() == 0) {
                continue;
            }

            if(!getTopicIds().contains(topic.id))
                continue;

            for (Question question : topic.questions) {
                if (!getQuestionIds().contains(question.id))
                    continue;

                // A choice question is right when any selected id belongs to a selection marked as
                // an answer.
                if(question.type == 5) {
                    if(null != question.questionSelections && null != question.questionSelections.selections
                            && question.questionSelections.selections.size() != 0
                            && null != question.answer.selectionIdList) {
                        ++questionNumber;

                        boolean correct = false;
                        for (QuestionSelection selection : question.questionSelections.selections) {
                            if (selection.isAnswer && question.answer.selectionIdList.contains(selection.id) ) {
                                correct = true;
                                break;
                            }
                        }

                        if (!correct) {
                            ++wrongNumber;
                        }
                    }
                } else if (question.type == 6 || question.type == 1) {
                    // A recorded question counts only once a machine score exists. The mapped
                    // score times 20 must reach 80, so a mapped value below 4 is wrong.
                    if(null != question.answer && null != question.answer.machineScore) {
                        ++questionNumber;
                        double audioScore = mapIflyScore(question.answer.machineScore);
                        if (audioScore * 20 < 80) {
                            ++wrongNumber;
                        }
                    }
                } else if (question.type == 7) {
                    // A fill-in question is right only when every blank matches, ignoring case.
                    // The loop indexes getBlankSplitResults by the positions of the answer
                    // strings.
                    ++questionNumber;
                    int corrected = 0;
                    for(int i = 0; i < question.getFillBlankAnswerStrs().size(); ++i) {
                        if(question.getFillBlankAnswerStrs().get(i).equalsIgnoreCase(question.getBlankSplitResults().get(i).str)) {
                            ++corrected;
                        }
                    }
                    if(corrected < question.getBlankSplitResults().size())
                        ++wrongNumber;
                }
            }
        }

        int accuracy = 0;
        if(questionNumber == 0) {
            accuracy = 0;
        } else {
            // Example: 4 scored questions with 1 wrong give (3 / 4.0) * 100 = 75. The int cast
            // drops any fraction, and 0 is returned when no question was scored.
            accuracy = (int) (((questionNumber - wrongNumber)/(1.0 * questionNumber))*100);
        }

        return accuracy;
    }

    /**
     * Divides the score by 5 to get x, passes x through the cubic Bezier easing with the
     * homework's control values, then scales the result back by 5. Example: a score of 4.0 gives x
     * = 0.8, and the curve's y at 0.8, times 5, is returned. A null score maps to 0.
     */
    public double mapIflyScore(Double iflyScore) {
        if(null == iflyScore)
            return 0;

        double x = iflyScore / 5.0;
        double y = BezierCurve.cubicBezierEase(x, homework.iflyScoreMapX1, homework.iflyScoreMapX2, homework.iflyScoreMapY1, homework.iflyScoreMapY2);
        return y * 5;
    }

    /**
     * Averages every machineScore present and skips questions with no answer or no score. Example:
     * 80 and 60 give 70. hasScore is true exactly when index is above zero, so the division never
     * divides by zero; the result is null when there are no scores or no topics.
     */
    final Double averageMachineScore() {
        boolean hasScore = false;
        Double totalMachineScore = new Double(0.0);
        int index = 0;

        if (homework.topics == null || homework.topics.size() <= 0) {
            return null;
        }

        for (Topic topic : homework.topics) {
            if (topic.questions == null || topic.questions.size() <= 0) {
                continue;
            }

            for (Question question : topic.questions) {
                if (question.answer == null || question.answer.machineScore == null) {
                    continue;
                }
                hasScore = true;
                totalMachineScore += question.answer.machineScore;
                ++index;
            }
        }

        if (!hasScore) {
            return null;
        }

        return totalMachineScore / index;
    }

    /**
     * Writes 100.0 or 0.0 into question.answer.machineScore. Type 5 gets 100 when any selected id
     * is a marked answer; type 7 gets 100 when all blanks match, ignoring case. Other types are
     * left unchanged, and question.answer must not be null.
     */
    private void scoreQuestion(Question question) {
        if (question.type == 5) {
            if (null != question.answer.selectionIdList) {
                boolean correct = false;
                for (QuestionSelection selection : question.questionSelections.selections) {
                    if (selection.isAnswer && question.answer.selectionIdList.contains(selection.id)) {
                        correct = true;
                        question.answer.machineScore = 100.0;
                        break;
                    }
                }
                if (!correct) {
                    question.answer.machineScore = 0.0;
                }
            } else {
                question.answer.machineScore = 0.0;
            }
        } else if (question.type == 7) {
            int corrected = 0;
            for (int i = 0; i < question.getFillBlankAnswerStrs().size(); ++i) {
                if (question.getFillBlankAnswerStrs().get(i).equalsIgnoreCase(question.getBlankSplitResults().get(i).str)) {
                    ++corrected;
                }
            }
            if (corrected < question.getBlankSplitResults().size()) {
                question.answer.machineScore = 0.0;
            } else {
                question.answer.machineScore = 100.0;
            }
        }
    }

    /**
     * Counts questions whose recording file (answer type 1 or 3) or video file (answer type 2)
     * exists; selection answers are not counted.
     */
    public int countRecordedQuestions() {
        int count = 0;

        if (null != homework) {
            for (Topic t : homework.topics) {
                if (t.questions == null || t.questions.size() <= 0) {
                    continue;
                }

                for (Question q: t.questions) {
                    byte type = q.answerType;
                    if (type == 1 || type == 3) {
                        String path = getAacPath(t, q);
                        File file = new File(path);
                        if (file.exists()) {
                            ++count;
                        }
                    } else if (type == 2) {
                        String path = getMp4Path(t, q);
                        File file = new File(path);
                        if (file.exists()) {
                            ++count;
                        }
                    }
                }
            }
        }

        return count;
    }

    public String getCommentAudioPath() {
        // Maps the stored URL to its local copy through toLocalPath; studentHomework and its audio
        // data must be set.
        return toLocalPath(studentHomework.audioCmtData.mediaUrl);
    }

    public String getRejectAudioPath() {
        return toLocalPath(studentHomework.audioRejData.mediaUrl);
    }

    public String getCurrentQuestionAudioPath() {
        Question question = getCurrentQuestion();
        return question == null ? null : toLocalPath(question.audioUrl);
    }

    /**
     * The topic comes from getCurrentTopic, which may clamp topicIndex; the result is null when
     * the current topic has no questions.
     */
    public String getCurrentRecordingPath() {
        Topic topic = getCurrentTopic();
        Question question = getCurrentQuestion();
        return question == null ? null : getAacPath(topic, question);
    }

    public String getCurrentVideoPath() {
        Topic topic = getCurrentTopic();
        Question question = getCurrentQuestion();
        return question == null ? null : getMp4Path(topic, question);
    }

    /**
     * Answer files are named homeworkId_topicId_questionId, with an extension, in the upload
     * directory, and homeworkId is set only by setStudentHomework. Example: homework 7, topic 3
     * and question 12 give 7_3_12.wav.
     */
    public String getWavPath(Question question) {
        return AppConfig.getHwUploadDir() + homeworkId + "_" + question.topicId + "_" + question.id + ".wav";
    }

    /**
     * This overload uses topic.id, while the int overload takes whatever ids it is given;
     * getAnsweredQuestions and deleteRecordings pass question.topicId.
     */
    public String getAacPath(Topic topic, Question question) {
        return AppConfig.getHwUploadDir() + homeworkId + "_" + topic.id + "_" + question.id + ".aac";
    }

    public String getAacPath(int topicId, int questionId) {
        return AppConfig.getHwUploadDir() + homeworkId + "_" + topicId + "_" + questionId + ".aac";
    }

    public String getMp4Path(Topic topic, Question question) {
        return AppConfig.getHwUploadDir() + homeworkId + "_" + topic.id + "_" + question.id + ".mp4";
    }

    public String getMp4Path(int topicId, int questionId) {
        return AppConfig.getHwUploadDir() + homeworkId + "_" + topicId + "_" + questionId + ".mp4";
    }

    public String getAnswerMediaPath(Question question) {
        return (question.answer == null) ? null : toLocalPath(question.answer.mediaUrl);
    }

    public String getCurrentAnswerMediaPath() {
        Question question = getCurrentQuestion();
        return (question == null || question.answer == null) ? null : toLocalPath(question.answer.mediaUrl);
    }

    /**
     * Keeps only the last path segment: a URL ending in /media/a1.mp3 maps to the homework
     * directory plus a1.mp3. Null or empty input returns null.
     */
    public String toLocalPath(String url) {
        String path = null;
        if(null != url && url.length() != 0) {
            File file = new File(url);
            path = AppConfig.getHwDir() + file.getName();
        }
        return path;
    }

    //delete recordings of the homework
    public void deleteRecordings(Homework homework) {
        if (homework == null || homework.topics == null || homework.topics.size() == 0) {
            return;
        }

        for (Topic t : homework.topics) {
            if(null != t.questions && t.questions.size() != 0) {
                for(Question q: t.questions) {
                    // The file kind comes from the passed homework's type, where 3 and 5 mean
                    // video, but the name uses this manager's homeworkId. Deletion therefore
                    // targets the files of whichever student record is currently set.
                    String path = (homework.type == 5 || homework.type == 3) ? getMp4Path(q.topicId, q.id) : getAacPath(q.topicId, q.id);
                    File file = new File(path);
                    if(null != file && file.exists()) {
                        file.delete();
                    }
                }

            }
        }

    }

    /**
     * onProgress receives the average over all progress slots. onComplete is called with false and
     * the current errors when a load is refused.
     */
    public interface LoadCallback {
        void onProgress(float progress);
        void onComplete(boolean allOk, List<BaseException> errors);
    }

    /**
     * Stores a task's progress in its slot, then reports the mean of all slots. Example: 4 slots
     * with one at 1.0 and the rest at 0 report 0.25. Any exception, such as an index outside
     * scores, is swallowed.
     */
    void updateProgress(int index, float progress, LoadCallback callback) {
        try {
            scores.set(index, progress);
            if(null != callback) {
                float total = 0;
                for (float score: scores) {
                    total += score;
                }
                callback.onProgress(total / scores.size());
            }
        } catch(Exception ex) {
            // Ignore
        }
    }
}
