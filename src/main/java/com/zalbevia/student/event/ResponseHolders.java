/*
 * Defines a generic mutable value box and many empty subclasses of it, each a distinct type
 * carrying one payload. Callers create one, fill it with setValue and post it, as
 * ClickReadFragment does with a QuestionHolder on EventBus. Most subclasses take Object, so their
 * payload type is not checked. ClassInfoResponseHolder, InfoDeliveryHolder, QuestionHolder and
 * StudentInfoResponseHolder fix it to one response or value class.
 */
package com.zalbevia.student.event;

import com.zalbevia.student.manager.vo.InfoDelivery;
import com.zalbevia.student.response.ClassInfoResponse;
import com.zalbevia.student.response.StudentInfoResponse;
import com.zalbevia.student.response.vo.Question;

/**
 * 一些holder
 */
public class ResponseHolders {

    /**
     * The value starts null and is public, so it can be read or replaced directly without the
     * accessors.
     */
    public static class Holder<T> {
        public T value;

        public T getValue() {
            return value;
        }

        /**
         * Returns this so creating and filling fit in one expression. The return type is the raw
         * Holder, so on a chained result getValue gives Object.
         */
        public Holder setValue(T value) {
            this.value = value;
            return this;
        }
    }

    /**
     * The subclasses add no members; only their class and type argument tell them apart.
     */
    public static class ClassInfoResponseHolder extends Holder<ClassInfoResponse> { }

    public static class ClassEvent extends Holder<Object> { }

    public static class ContentRefreshEvent extends Holder<Object> { }

    public static class ProgressEvent extends Holder<Object> { }
    public static class FinishEvent extends Holder<Object> { }
    public static class InfoDeliveryHolder extends Holder<InfoDelivery> { }

    public static class QuestionHolder extends Holder<Question> { }

    public static class StudentEvent extends Holder<Object> { }

    public static class PushEvent extends Holder<Object> { }
    /**
     * A tapped notification; its value is the BasePushResponse, which screens open. PushEvent
     * above only says that one has arrived.
     */
    public static class PushOpenedEvent extends Holder<Object> { }
    public static class TitleEvent extends Holder<Object> { }
    public static class CountEvent extends Holder<Object> { }
    public static class PushMessageEvent extends Holder<Object> { }
    public static class GroupEvent extends Holder<Object> { }
    public static class LoginEvent extends Holder<Object> { }
    public static class NoticeEvent extends Holder<Object> { }
    public static class CreditEvent extends Holder<Object> { }

    public static class TopicChangedEvent extends Holder<Object> { }
    public static class PlaybackStoppedEvent extends Holder<Object> { }
    public static class PlaybackStartedEvent extends Holder<Object> { }
    public static class PlaybackPausedEvent extends Holder<Object> { }

    public static class AnswerSavedEvent extends Holder<Object> { }
    public static class ExerciseSelectedEvent extends Holder<Object> { }
    public static class SyncEvent extends Holder<Object> { }

    public static class PageChangedEvent extends Holder<Object> { }

    public static class RefreshEvent extends Holder<Object> { }
    public static class StudentInfoResponseHolder extends Holder<StudentInfoResponse> { }
    public static class BackPressedEvent extends Holder<Object> { }
    public static class AudioPlayEvent extends Holder<Object> { }
    public static class SeekEvent extends Holder<Object> { }
    public static class MediaPlayEvent extends Holder<Object> { }
    public static class MediaPauseEvent extends Holder<Object> { }
    public static class PositionUpdateEvent extends Holder<Object> { }
    public static class QuestionClearedEvent extends Holder<Object> { }
}
