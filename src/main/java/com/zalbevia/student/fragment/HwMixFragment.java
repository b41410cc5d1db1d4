/*
 * Shows one homework topic of the hosting HwMixActivity: a header of topic contents above a list
 * of its questions. The topic comes from the shared HomeworkManager by the POSITION argument.
 * onCreateView runs initData, initViews and refreshContent in that order because each needs state
 * that the previous one set. The video views this fragment creates are registered in the
 * activity's shared list and removed again when the view is destroyed. setInteractive and
 * setAnswerable let the activity lock the page or show answers.
 */
package com.zalbevia.student.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.activity.hw.HwMixActivity;
import com.zalbevia.student.adapter3.HwMixQuestionAdapter;
import com.zalbevia.student.manager.HomeworkManager;
import com.zalbevia.student.manager.ImageAnimManager;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.manager.MediaManager;
import com.zalbevia.student.response.vo.Topic;
import com.zalbevia.student.response.vo.TopicContent;
import com.zalbevia.view.VideoView;

import java.util.ArrayList;
import java.util.List;

public class HwMixFragment extends Fragment {

    /**
     * Set in onAttach, so all later lifecycle steps can use it. The cast throws ClassCastException
     * if the host is any other activity type.
     */
    HwMixActivity activity;

    HomeworkManager topicManager;

    MediaManager audioManager;

    ImageAnimManager animationManager;

    private Topic topic;

    private LayoutInflater inflater;

    private LinearLayout topicContainer;

    private View headerView;

    private View footerView;

    private ListView questionList;

    private HwMixQuestionAdapter questionAdapter;

    /**
     * Holds only the video views this fragment itself added to activity.videoViews, so
     * onDestroyView removes those and not another page's.
     */
    private final List<VideoView> ownVideoViews = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (HwMixActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_hw_mix, null);
        initData();
        initViews(view);
        refreshContent();
        return view;
    }

    @Override
    public void onDestroyView() {
        // This view's video views leave the activity list with it; onCreateView adds the new ones.
        activity.videoViews.removeAll(ownVideoViews);
        ownVideoViews.clear();
        super.onDestroyView();
    }

    private void initData() {
        inflater = LayoutInflater.from(activity);
        topicManager = HomeworkManager.getInstance();
        audioManager = MediaManager.getInstance(activity);
        animationManager = ImageAnimManager.getInstance();
        Bundle bundle = getArguments();
        // getInt returns 0 when the key is missing, so such a fragment shows the first topic. A
        // fragment with no arguments at all fails here on the null bundle.
        int topicIndex = bundle.getInt("POSITION");
        topic = topicManager.getTopic(topicIndex);
    }

    private void initViews(View view) {
        questionList = (ListView) view.findViewById(R.id.hwmix_question_list);
        headerView = inflater.inflate(R.layout.header_hwmix, null);
        topicContainer = (LinearLayout) headerView.findViewById(R.id.hwmix_topic_container);
        questionList.addHeaderView(headerView);
        questionAdapter = new HwMixQuestionAdapter(activity, R.layout.item_hwmix_question, new ArrayList<>());
        questionList.setAdapter(questionAdapter);
        footerView = inflater.inflate(R.layout.footer_hwmix, null);
        questionList.addFooterView(footerView);
    }

    private void refreshContent() {
        // Status 2 or 3 marks the topic confirmed before refreshQuestions reads isConfirmed, so
        // such homework opens with answers shown.
        if (activity.getStudentHomework().status == 2 || activity.getStudentHomework().status == 3) {
            topic.setConfirmed(true);
        }
        populateTopicContents();
        refreshQuestions();
    }

    private void populateTopicContents() {
        topicContainer.removeAllViews();

        if (topic.foreignTitle != null && !topic.foreignTitle.equals("")) {
            View titleView = inflater.inflate(R.layout.header_hwmix_topic, null);
            TextView hwmix_topic_info = (TextView) titleView.findViewById(R.id.hwmix_topicinfo);
            hwmix_topic_info.setText(topic.foreignTitle);
            topicContainer.addView(titleView);
        }

        if (topic.topicContents == null) {
            return;
        }
        List<TopicContent> contents = topic.topicContents.contents;
        // A null or empty contents list leaves only the optional title in the header.
        if (contents == null || contents.size() <= 0) {
            return;
        }

        for (TopicContent content : contents) {
            View contentView = inflater.inflate(R.layout.item_hwmix_topic, null);
            // Cases 1 to 4 reveal the text, image, audio and video sections. Content of any other
            // type still adds its inflated item, with none of the sections this switch reveals.
            switch (content.type) {
                case 1:
                    contentView.findViewById(R.id.hwmix_topicinfo).setVisibility(View.VISIBLE);
                    ((TextView) contentView.findViewById(R.id.hwmix_topicinfo)).setText(content.text);
                    break;
                case 2:
                    contentView.findViewById(R.id.hwmix_image_container).setVisibility(View.VISIBLE);
                    // The url passes through topicManager.toLocalPath before the image is
                    // displayed, and the same is done for video and audio.
                    ImageLoader.getInstance().displayImage(topicManager.toLocalPath(content.imageUrl), (ImageView) contentView.findViewById(R.id.hwmix_imageview));
                    break;
                case 3:
                    ImageView audioButton = (ImageView) contentView.findViewById(R.id.hwmix_topic_audio);
                    contentView.findViewById(R.id.hwmix_topic_audio_container).setVisibility(View.VISIBLE);
                    // Each audio button gets its own listener holding its content and icon, so the
                    // frame animation runs on the button that was tapped.
                    audioButton.setOnClickListener(new TopicAudioClickListener(this, content, audioButton));
                    break;
                case 4:
                    contentView.findViewById(R.id.hwmix_video_container).setVisibility(View.VISIBLE);
                    VideoView videoView = (VideoView) contentView.findViewById(R.id.hwmix_videoview);
                    videoView.loadMedia(topicManager.toLocalPath(content.videoUrl), content.text);
                    // The contains check keeps a view from being listed twice, and only views
                    // added here are tracked for removal.
                    if (!activity.videoViews.contains(videoView)) {
                        activity.videoViews.add(videoView);
                        ownVideoViews.add(videoView);
                    }
                    videoView.hideWindowButton();
                    break;
            }
            topicContainer.addView(contentView);
        }
    }

    private void refreshQuestions() {
        questionAdapter.clear();
        // Whether answers are shown follows the topic's confirmed flag on each refresh.
        // setAnswerable can change it later without reloading the items.
        questionAdapter.setShowAnswers(topic.isConfirmed());
        questionAdapter.addAll(topic.questions);
    }

    public void setAnswerable(boolean b) {
        questionAdapter.setShowAnswers(b);
    }


    public void setInteractive(boolean b) {
        // isRecording is the inverse of b, so disabling the page also makes
        // TopicAudioClickListener ignore taps.
        activity.isRecording = !b;
        questionList.setEnabled(b);
        topicContainer.setClickable(b);
        if (activity.videoViews != null) {
            // This walks every video view in the activity's list, including other pages' views,
            // not only this fragment's. Disabling also hides the footer of each one.
            for (VideoView view : activity.videoViews) {
                view.setSurfaceViewEnable(b);
                if (!b) {
                    view.hideFooter();
                }
            }
        }
    }

    public void refreshQuestionList() {
        // Redraws the questions from the adapter's current items without reading the topic again.
        questionAdapter.notifyDataSetChanged();
    }
}
