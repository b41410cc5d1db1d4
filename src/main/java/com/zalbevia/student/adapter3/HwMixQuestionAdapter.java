/*
 * Renders a homework screen's questions as list rows, one per Question, and switches the row's
 * widgets by question type: 5 is a choice question, 7 is fill-in-the-blank, and 1 and 6 are
 * recording questions. getView binds the shared parts (title, tip, audio, analysis button) and
 * then hands off to a type-specific bind method. The showAnswers flag is read by every bind method
 * and by both tag adapters, so setShowAnswers redraws all rows in answer mode. The host
 * HwMixActivity owns the answeredCount counter, which updateSelectionState and updateBlankState
 * change, and it receives the recording views. The fill-in-the-blank tag adapters keep three
 * things in step: blank SplitResult objects, the candidatesAtBlank list and the on-screen tags.
 */
package com.zalbevia.student.adapter3;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.activity.hw.HwMixActivity;
import com.zalbevia.student.manager.HomeworkManager;
import com.zalbevia.student.manager.ImageAnimManager;
import com.zalbevia.student.manager.MediaManager;
import com.zalbevia.student.manager.SpeechEvaluatorManager;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.QuestionSelection;
import com.zalbevia.student.response.vo.SplitResult;
import com.zalbevia.util.SpanUtils;
import com.zalbevia.view.NestedGridView;
import com.zalbevia.view.NestedListView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.ArrayList;
import java.util.List;

/**
 * getItem and getCount both read the questions field rather than the base class's storage, so the
 * field must stay the same list that was handed to the constructor.
 */
public class HwMixQuestionAdapter extends ArrayAdapter {

    // 空白填空项的占位文字

    String blankPlaceholder = "      ";

    // 是否显示答案

    boolean showAnswers = false;
    Context context;
    /**
     * Same reference as the list passed to super; getCount and getQuestion index into it directly,
     * so a position past its size throws.
     */
    List<Question> questions;
    MediaManager audioManager;

    /**
     * Comes from the constructor's Context cast; its answeredCount is changed by
     * updateSelectionState and updateBlankState, and recording rows pass their views to it.
     */
    HwMixActivity activity;

    LayoutInflater inflater;

    HomeworkManager hwManager;

    /**
     * Used only for topic type 11 recording questions, to turn the reference sentence plus
     * per-word scores into highlighted title text.
     */
    SpeechEvaluatorManager wordScoreFormatter;

    /**
     * Runs the floating-tag animation for both the blank tags and the candidate tags of
     * fill-in-the-blank questions.
     */
    ImageAnimManager tagAnimator;


    public HwMixQuestionAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        this.context = context;
        this.questions = objects;
        this.audioManager = MediaManager.getInstance(context);
        this.hwManager = HomeworkManager.getInstance();
        this.wordScoreFormatter = SpeechEvaluatorManager.getInstance(context);
        this.inflater = LayoutInflater.from(context);
        this.tagAnimator = ImageAnimManager.getInstance();
        // The adapter must be built with an HwMixActivity as its Context; any other Context makes
        // this cast throw ClassCastException.
        this.activity = (HwMixActivity) context;

    }

    // 切换答案状态

    public void setShowAnswers(boolean showAnswers) {
        // Only sets the flag. Nothing changes on screen until the notifyDataSetChanged below makes
        // the visible rows rebind.
        this.showAnswers = showAnswers;
        // Every visible row is bound again, so the bind methods and any newly created tag adapters
        // read the new flag value.
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return getQuestion(position);
    }

    @Override
    public int getCount() {
        // Reads the field list, so questions added to or removed from that list count once
        // notifyDataSetChanged is called.
        return questions.size();
    }

    public Question getQuestion(int position) {
        return questions.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final Question question = getQuestion(position);

        // Recording types 1 and 6 always get a freshly inflated row, even when a convertView is
        // offered. A recording row therefore never inherits views from another position before
        // they go to activity.bindViews.
        if (question.type == 1 || question.type == 6) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hwmix_question, null);
            bindViews(holder, convertView);
        } else {
            // Other types recycle convertView. The holder comes back from the tag that bindViews
            // stored.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_hwmix_question, null);
                bindViews(holder, convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        }

        // 题干

        if (question.foreignText == null || question.foreignText.equals("")) {
            holder.questionTitle.setVisibility(View.GONE);
        } else {
            holder.questionTitle.setVisibility(View.VISIBLE);
            holder.questionTitle.setText(question.foreignText);
        }

        // 备选单词

        if (question.qaData != null && question.qaData.candidates != null && question.qaData.candidates.size() > 0) {
            holder.questionTip.setVisibility(View.VISIBLE);
            StringBuilder candidateStr = new StringBuilder();
            // Joins candidates with "、" and adds no separator after the last one. For example
            // ["cat","dog"] becomes "提示：cat、dog".
            for (int i = 0; i < question.qaData.candidates.size(); i++) {
                String c = question.qaData.candidates.get(i);
                if (i == question.qaData.candidates.size() - 1) {
                    candidateStr.append(c);
                } else {
                    candidateStr.append(c + "、");
                }
            }
            holder.questionTip.setText("提示：" + candidateStr.toString());
        } else {
            // Recording questions without candidates still show a generic prompt; every other type
            // hides the tip.
            if (question.type == 6 || question.type == 1) {
                holder.questionTip.setVisibility(View.VISIBLE);
                holder.questionTip.setText("提示：请回答上述问题");
            } else {
                holder.questionTip.setVisibility(View.GONE);
            }
        }

        // 单词或句子语音

        if (question.audioUrl != null) {
            // Only the audio image gets the click listener; the listener is given both this
            // adapter and the holder.
            holder.audioContainer.setVisibility(View.VISIBLE);
            holder.audioImage.setOnClickListener(new QuestionAudioClickListener(this, question, holder));
        } else {
            holder.audioContainer.setVisibility(View.GONE);
        }

        // 根据作业状态和模式决定是否显示解析按钮

        if (hwManager.getStudentHomework().id == 0 && 4 != hwManager.getHomework().curTypeAndMode.mode.byteValue()
                || 1 != hwManager.getStudentHomework().status) {

            // 有解析则展示，没有则隐藏

            if (question.answerExplain != null) {
                // This branch runs when (student homework id is 0 and mode is not 4) or status is
                // not 1, because && binds tighter than ||. For example, id 7 with status 1 hides
                // the button, while any status other than 1 shows it whenever an explanation
                // exists.
                holder.answerAnalysis.setVisibility(View.VISIBLE);

                // 解析点击事件

                holder.answerAnalysis.setOnClickListener(new QuestionSubmitClickListener(this, question));
            } else {
                holder.answerAnalysis.setVisibility(View.GONE);
            }
        } else {
            holder.answerAnalysis.setVisibility(View.GONE);
        }

        // Types other than 1, 5, 6 and 7 get only the common binding above. Recording and
        // fill-in-the-blank bind methods may later change the analysis visibility set here again.
        switch (question.type) {
            case 5:
                bindSelectionQuestion(holder, question);
                break;
            case 7:
                bindFillBlankQuestion(holder, question);
                break;
            case 1:
            case 6:
                bindRecordQuestion(holder, question);
                break;
        }

        return convertView;
    }

    /**
     * Each child view is looked up once per inflation. The holder stored as the tag then lets
     * recycled rows skip findViewById.
     */
    private void bindViews(ViewHolder holder, View convertView) {
        holder.indicatorImage = (ImageView) convertView.findViewById(R.id.hwmix_indicator_imageview);
        holder.questionTitle = (TextView) convertView.findViewById(R.id.hwmix_question_title);
        holder.questionTip = (TextView) convertView.findViewById(R.id.hwmix_question_tip);
        holder.audioImage = (ImageView) convertView.findViewById(R.id.hwmix_question_audio_img);
        holder.audioContainer = (RelativeLayout) convertView.findViewById(R.id.hwmix_question_audio_container);
        holder.recordContainer = (LinearLayout) convertView.findViewById(R.id.hwmix_record_container);
        holder.recordButton = (ImageView) convertView.findViewById(R.id.hwmix_record_btn);
        holder.recordPlay = (ImageView) convertView.findViewById(R.id.hwmix_record_play); // 录音播放按钮
        holder.recordScoreImage = (ImageView) convertView.findViewById(R.id.hwmix_record_score_img);
        holder.recordScoreText = (TextView) convertView.findViewById(R.id.hwmix_record_score_text);

        holder.recordingContainer = convertView.findViewById(R.id.hwmix_recording_container);
        holder.kdxfText = (TextView) convertView.findViewById(R.id.hwmix_kdxftext);

        holder.questionList = (NestedListView) convertView.findViewById(R.id.hwmix_questionlist);
        holder.questionGrid = (NestedGridView) convertView.findViewById(R.id.hwmix_questiongrid);
        holder.blankFlowLayout = (TagFlowLayout) convertView.findViewById(R.id.hwmix_questionblank_flowlayout);
        holder.candidateContainer = (TagFlowLayout) convertView.findViewById(R.id.hwmix_candidate_container);
        holder.blankAnswerText = (TextView) convertView.findViewById(R.id.hwmix_blank_answer_text);
        holder.answerTextContainer = (RelativeLayout) convertView.findViewById(R.id.hwmix_answer_text_container);
        holder.answerTipContainer = convertView.findViewById(R.id.hwmix_answer_tip_container);
        holder.answerAnalysis = (TextView) convertView.findViewById(R.id.hwmix_answer_analysis);

        // 评价信息

        holder.commentContainer = convertView.findViewById(R.id.hwmix_comment_container);
        holder.commentRatingContainer = convertView.findViewById(R.id.hwmix_comment_ratingcontainer);
        holder.commentRatingBar = (RatingBar) convertView.findViewById(R.id.hwmix_comment_ratingbar);
        holder.commentMessageContainer = convertView.findViewById(R.id.hwmix_commentmessage_container);
        holder.commentVoiceContainer = convertView.findViewById(R.id.hwmix_commentvoice_container);
        holder.commentVoiceImage = (ImageView) convertView.findViewById(R.id.hwmix_commentvoice_image);
        holder.commentVoiceLength = (TextView) convertView.findViewById(R.id.hwmix_commentvoice_length);
        holder.commentText = (TextView) convertView.findViewById(R.id.hwmix_comment_text);

        // getView reads this tag back for recycled rows; without it the cast there would get null
        // and the next field access would fail.
        convertView.setTag(holder);
    }

    /**
     * 录音题
     */
    private void bindRecordQuestion(ViewHolder holder, final Question question) {
        // Hides the choice and blank widgets, because a reused or shared layout may have had them
        // visible.
        holder.recordContainer.setVisibility(View.VISIBLE);
        holder.questionList.setVisibility(View.GONE);
        holder.questionGrid.setVisibility(View.GONE);
        holder.blankFlowLayout.setVisibility(View.GONE);
        holder.candidateContainer.setVisibility(View.GONE);
        holder.blankAnswerText.setVisibility(View.GONE);

        // 评测参考句

        if (hwManager.findTopicOf(question).type == 11) {

            // 对单词评测做了特殊处理

            if (question.answer != null && question.answer.wordScores != null) {

                // Only topic type 11 with per-word scores gets highlighted text; all other cases
                // overwrite the title with plain foreignText, even when getView already set it.
                holder.questionTitle.setText(wordScoreFormatter.highlightWords(question.foreignText, question.answer.wordScores));
            } else {
                holder.questionTitle.setText(question.foreignText);
            }
        } else {
            holder.questionTitle.setText(question.foreignText);
        }


        // 录音按钮

        holder.recordButton.setOnClickListener(new QuestionSelectClickListener(this, question, holder));

        // 播放录音

        holder.recordPlay.setOnClickListener(new QuestionNextClickListener(this, question, holder));


        // 切换到当前录音题

        this.hwManager.seekToQuestion(question);

        // The manager has already been moved to this question above. While the activity is
        // recording, the activity keeps the views it already holds instead of taking this row's
        // views.
        if (!activity.isRecording) {
            activity.bindViews(holder.recordButton, holder.recordPlay, holder.recordScoreImage, holder.recordScoreText, holder.recordingContainer, holder.kdxfText);
        }
        // Called on every bind of a recording row, including the rebinds that setShowAnswers and
        // list scrolling trigger.
        activity.onQuestionSelected(question);


        // 评价信息

        this.bindComment(holder, question);

        // 显示答案时

        if (showAnswers) {
            // In answer mode the record button is hidden when a student homework exists with a
            // status other than 1. Otherwise it stays visible but shows the play drawable instead
            // of the record icon.
            if (hwManager.getStudentHomework() != null && hwManager.getStudentHomework().status != 1) {
                holder.recordButton.setVisibility(View.INVISIBLE);
            } else {
                holder.recordButton.setVisibility(View.VISIBLE);
                holder.recordButton.setImageResource(R.drawable.btn_play_g);
            }
            holder.answerTipContainer.setVisibility(View.GONE);
            holder.indicatorImage.setVisibility(View.VISIBLE);
            // 有机器评分时按分数显示对错
            if (question.answer != null && question.answer.machineScore != null) {
                // The mapped score is scaled by 20 and must exceed 80. For example, a mapped 4.5
                // gives 90 and a tick, while exactly 4 gives 80 and a cross.
                if (hwManager.mapIflyScore(question.answer.machineScore) * 20.0 > 80.0) {
                    holder.indicatorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_right));
                } else {
                    holder.indicatorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_error));
                }
            } else {
                // No machine score counts as wrong when auto evaluation was expected, and as right
                // when it was not.
                if (question.enableAutoEvaluation) {
                    holder.indicatorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_error));
                } else {
                    // 未开启自动评测时默认打勾
                    holder.indicatorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_right));
                }
            }

            // The analysis button and answer text container are shown or hidden together, based on
            // whether an explanation exists.
            if (question.answerExplain != null) {
                holder.answerAnalysis.setVisibility(View.VISIBLE);
                holder.answerTextContainer.setVisibility(View.VISIBLE);
            } else {
                holder.answerAnalysis.setVisibility(View.GONE);
                holder.answerTextContainer.setVisibility(View.GONE);
            }
        } else {
            // Leaving answer mode restores the record icon and hides every answer-only widget.
            holder.recordButton.setVisibility(View.VISIBLE);
            holder.recordButton.setImageResource(R.drawable.ic_record);
            holder.indicatorImage.setVisibility(View.GONE);
            holder.blankAnswerText.setVisibility(View.GONE);
            holder.answerTextContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Only status 3 shows the comment area. For other statuses the whole container is hidden, and
     * its children are left as they were.
     */
    private void bindComment(ViewHolder holder, Question question) {
        // 作业评语
        if (hwManager.getStudentHomework().status == 3) {
            holder.commentContainer.setVisibility(View.VISIBLE);
            // With no answer the container is visible, but its rating and message children keep
            // their previous visibility.
            if (question.answer != null) {
                // 设置评分
                if (question.answer.score != null) {
                    holder.commentRatingContainer.setVisibility(View.VISIBLE);
                    holder.commentRatingBar.setIsIndicator(true);
                    holder.commentRatingBar.setNumStars(5);
                    // A score out of 100 becomes stars out of 5; for example, score 90 gives 90 /
                    // 20 = 4.5 stars.
                    holder.commentRatingBar.setRating(question.answer.score / 20f);
                } else {
                    holder.commentRatingContainer.setVisibility(View.GONE);
                }

                // 评语
                if (question.answer.commentUrl != null || question.answer.comment != null) {
                    holder.commentMessageContainer.setVisibility(View.VISIBLE);
                    // 语音评语
                    if (question.answer.commentUrl != null) {
                        holder.commentVoiceContainer.setVisibility(View.VISIBLE);

                        // 时长展示
                        String commentVoicePath = hwManager.toLocalPath(question.answer.commentUrl);
                        // The duration is read from the local copy that toLocalPath maps the
                        // comment URL to.
                        long duration = audioManager.getDuration(commentVoicePath);
                        // Truncates to one decimal place rather than rounding: 12345 ms gives
                        // 123.45, cast to 123, then 12.3s.
                        holder.commentVoiceLength.setText((int) (duration / 1000.0 * 10.0) / 10.0 + "s");

                        // 点击监听
                        holder.commentContainer.setOnClickListener(new AnswerAudioToggleListener(this, holder, commentVoicePath));
                    } else {
                        holder.commentVoiceContainer.setVisibility(View.GONE);
                    }
                    // 文字评语
                    if (question.answer.comment != null) {
                        holder.commentText.setVisibility(View.VISIBLE);
                        holder.commentText.setText(question.answer.comment);
                    } else {
                        holder.commentText.setVisibility(View.GONE);
                    }
                } else {
                    holder.commentMessageContainer.setVisibility(View.GONE);
                    holder.commentText.setVisibility(View.GONE);
                }
            }
        } else {
            // 隐藏评语
            holder.commentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Counts a choice question as newly answered only if no option was selected yet. It must
     * therefore run before the new option is marked isSelected, or the first answer is never
     * counted.
     */
    final void updateSelectionState(Question question) {

        boolean hasOldSelected = false;
        // Stops at the first selected option; changing an existing choice leaves answeredCount
        // unchanged.
        for (QuestionSelection qs : question.questionSelections.selections) {
            if (qs.isSelected == true) {
                hasOldSelected = true;
                break;
            }
        }

        // Only the first selection per question increases the counter; nothing here ever decreases
        // it.
        if (!hasOldSelected) {
            activity.answeredCount++;
            activity.updateProgressText();
        }
    }


    private void bindSelectionQuestion(ViewHolder holder, final Question question) {
        holder.recordContainer.setVisibility(View.GONE);
        holder.blankFlowLayout.setVisibility(View.GONE);
        holder.candidateContainer.setVisibility(View.GONE);
        holder.commentContainer.setVisibility(View.GONE);

        // 选项展示为列表或网格

        QuestionSelection questionSelection = question.questionSelections.selections.get(0);
        // The first option alone decides the layout for every option, so the selection list must
        // not be empty, or get(0) throws. Text-only options go in a list; options with audio or an
        // image go in a grid.
        if (questionSelection.audioUrl == null && questionSelection.imageUrl == null) {
            holder.questionGrid.setVisibility(View.GONE);
            holder.questionList.setVisibility(View.VISIBLE);

            // A new option adapter is built on every bind, so selection state must live in the
            // QuestionSelection objects, not in the adapter.
            final QuestionOptionAdapter adapter = new QuestionOptionAdapter(context, R.layout.item_hwmix_list, question.questionSelections.selections, question);
            holder.questionList.setAdapter(adapter);

            // The listener receives this adapter, the question and the option adapter it works
            // with.
            holder.questionList.setOnItemClickListener(new SelectionItemClickListener(this, question, adapter));

            // 正误对勾显示

            bindCorrectness(adapter.isCorrectSelected(), holder);

            // 单选提交答案绑定

            adapter.setAnswerMode(showAnswers);
        } else {
            holder.questionGrid.setVisibility(View.VISIBLE);
            holder.questionList.setVisibility(View.GONE);

            // 横向选项个数

            if (questionSelection.audioUrl != null) {
                // Audio options use one column each, capped at 4. For example, 3 options give 3
                // columns and 6 options give 4 columns across two rows.
                holder.questionGrid.setNumColumns(Math.min(4, question.questionSelections.selections.size()));
            } else {
                // Image options are laid out two per row with 28 dp between the columns.
                holder.questionGrid.setNumColumns(2);
                holder.questionGrid.setHorizontalSpacing(SpanUtils.dpToPx(context, 28));
            }

            final QuestionSelectionAdapter adapter = new QuestionSelectionAdapter(context, R.layout.item_hwmix_grid, question.questionSelections.selections, question);
            holder.questionGrid.setAdapter(adapter);

            holder.questionGrid.setOnItemClickListener(new OptionItemClickListener(this, adapter, question));

            // 正误对勾显示

            bindCorrectness(adapter.hasCorrectSelection(), holder);

            // Answer mode is pushed into the grid adapter after it is attached, matching the list
            // branch.
            adapter.setAnswerMode(showAnswers);
        }
    }

    /**
     * Builds the tag list used for display, links candidates to blanks once per question, then
     * binds the blank and candidate flow layouts and, in answer mode, the correct answer and the
     * tick or cross.
     */
    private void bindFillBlankQuestion(ViewHolder holder, final Question question) {

        // 处理回车变换拆分

        final List<SplitResult> displaySplitResults = new ArrayList<SplitResult>();

        // displayIndex counts entries in displaySplitResults, which is the child index in
        // blankFlowLayout. index counts entries in splitResults.
        int displayIndex = 0;
        int index = 0;
        for (int j = 0; j < question.fillBlankData.splitResults.size(); j++) {
            SplitResult sr = question.fillBlankData.splitResults.get(j);
            if (sr.type == 1) {
                // Each line becomes one tag per space-separated word, with a "\n" entry between
                // lines; no "\n" entry follows the last line.
                String[] words = sr.str.split("\n");

                // 拆成"word"、"\n"、"word"…

                for (int i = 0; i < words.length; i++) {

                    // 拿到文字

                    String[] titles = words[i].split(" ");
                    for (String title : titles) {

                        SplitResult splitResult = new SplitResult();
                        splitResult.str = title;
                        splitResult.type = sr.type;
                        displaySplitResults.add(splitResult);

                        displayIndex++;
                    }

                    // 添加\n

                    if (i < words.length - 1) {
                        SplitResult splitResult = new SplitResult();
                        splitResult.str = "\n";
                        splitResult.type = sr.type;
                        displaySplitResults.add(splitResult);

                        displayIndex++;
                    }
                }
            } else if (sr.type == 2) {
                // originIndex identifies the blank inside splitResults, and noEnterIndex is its
                // child position in blankFlowLayout. The candidate click handler needs the second
                // one to find the blank's view.
                sr.originIndex = index;
                sr.noEnterIndex = displayIndex;

                // The same blank object is shared by both lists, so filledCandidateIdx set through
                // either list is seen by both.
                displaySplitResults.add(sr);

                displayIndex++;
            }
            // Increments for both text and blank entries, so originIndex is the blank's position
            // in splitResults and not a count of blanks.
            index++;
        }


        // 备选项加入后可与填空项算法绑定 正确结果对应答案索引

        if (question.fillBlankData.candidatesAtBlank == null) {
            // Runs only while candidatesAtBlank is null, so links made by earlier clicks survive
            // rebinds. It must run after the loop above, because it reads the originIndex values
            // set there.
            question.fillBlankData.candidatesAtBlank = new ArrayList<Integer>();
            for (int i = 0; i < question.fillBlankData.candidates.size(); i++) {
                question.fillBlankData.candidatesAtBlank.add(-1);
            }

            // For each answer, the first unused candidate that matches it ignoring case is linked
            // to the i-th blank. For example, answers ["a","b"] with candidates ["b","a"] give
            // candidatesAtBlank [originIndex of blank 1, originIndex of blank 0].
            for (int i = 0; i < question.getFillBlankAnswerStrs().size(); i++) {
                String answer = question.getFillBlankAnswerStrs().get(i);
                for (int j = 0; j < question.fillBlankData.candidates.size(); j++) {
                    String candidate = question.fillBlankData.candidates.get(j);

                    // The -1 check stops a repeated word from being linked twice; a second
                    // identical answer takes the next matching candidate.
                    if (candidate.equalsIgnoreCase(answer) && question.fillBlankData.candidatesAtBlank.get(j) == -1) {
                        int fillIndex = -1;

                        // fillIndex counts only blank entries, so it equals i at the i-th blank of
                        // splitResults.
                        for (SplitResult r : question.fillBlankData.splitResults) {
                            if (r.type == 2) {
                                fillIndex++;
                            } else {
                                continue;
                            }

                            if (fillIndex == i) {
                                question.fillBlankData.candidatesAtBlank.set(j, r.originIndex);
                                break;
                            }
                        }
                        // Stops after the first match, so each answer claims at most one
                        // candidate.
                        break;
                    }
                }
            }
        }

        holder.recordContainer.setVisibility(View.GONE);
        holder.questionList.setVisibility(View.GONE);
        holder.questionGrid.setVisibility(View.GONE);
        holder.blankFlowLayout.setVisibility(View.VISIBLE);
        holder.commentContainer.setVisibility(View.GONE);

        // 判断是否需要展示备选项

        if (showAnswers) {
            // In answer mode the candidate tags are hidden, but the adapter is still attached
            // below.
            holder.candidateContainer.setVisibility(View.GONE);
        } else {
            holder.candidateContainer.setVisibility(View.VISIBLE);
        }

        // Both tag adapters are rebuilt on every bind, and both share the same displaySplitResults
        // list.
        final BlankTagAdapter blankTagAdapter = new BlankTagAdapter(question, displaySplitResults, holder);
        holder.blankFlowLayout.setAdapter(blankTagAdapter);
        holder.blankFlowLayout.setOnTagClickListener(blankTagAdapter);      // 移除备选项指示

        // The candidate adapter's data is the candidates list itself, so a tag position equals an
        // index into candidates and candidatesAtBlank.
        final CandidateTagAdapter candidateTagAdapter = new CandidateTagAdapter(question, displaySplitResults, holder);
        holder.candidateContainer.setAdapter(candidateTagAdapter);
        holder.candidateContainer.setOnTagClickListener(candidateTagAdapter);

        if (showAnswers) {
            holder.blankAnswerText.setVisibility(View.VISIBLE);
            holder.indicatorImage.setVisibility(View.VISIBLE);
            holder.answerTextContainer.setVisibility(View.VISIBLE);

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(SpanUtils.colorSpan("正确答案： ", context.getResources().getColor(R.color.black_b)));

            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < question.fillBlankData.splitResults.size(); i++) {
                sb.append(question.fillBlankData.splitResults.get(i).str);
                sb.append(" ");
            }

            ssb.append(SpanUtils.colorSpan(sb.toString(), context.getResources().getColor(R.color.green_a)));
            holder.blankAnswerText.setText(ssb);

            boolean allIsRight = true;
            // Compares each answer with the blank string at the same index, ignoring case; the
            // first mismatch marks the whole question wrong.
            for (int i = 0; i < question.getFillBlankAnswerStrs().size(); i++) {
                if (!question.getFillBlankAnswerStrs().get(i).equalsIgnoreCase(
                        question.getBlankSplitResults().get(i).str)) {
                    allIsRight = false;
                    break;
                }
            }

            if (allIsRight) {
                holder.indicatorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_right));
            } else {
                holder.indicatorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_error));
            }

            // Hides the candidate tip that getView showed, because the candidates themselves are
            // hidden in answer mode.
            holder.questionTip.setVisibility(View.GONE);

            if (question.answerExplain != null) {
                holder.answerAnalysis.setVisibility(View.VISIBLE);
            } else {
                holder.answerAnalysis.setVisibility(View.GONE);
            }
        } else {
            holder.blankAnswerText.setVisibility(View.GONE);
            holder.indicatorImage.setVisibility(View.GONE);
            holder.answerTextContainer.setVisibility(View.GONE);
        }
    }

    // 显示答案时展示正误标记

    private void bindCorrectness(boolean isRight, ViewHolder holder) {
        // blankAnswerText belongs to fill-in-the-blank rows, so choice rows hide it in both modes.
        holder.blankAnswerText.setVisibility(View.GONE);
        if (showAnswers) {
            holder.indicatorImage.setVisibility(View.VISIBLE);
            holder.answerTextContainer.setVisibility(View.VISIBLE);
            holder.answerTipContainer.setVisibility(View.VISIBLE);
            if (isRight) {
                holder.indicatorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_right));
            } else {
                holder.indicatorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_error));
            }
        } else {
            holder.indicatorImage.setVisibility(View.GONE);
            holder.answerTextContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps answeredCount in step with whether every blank of this question holds a candidate.
     * isAllFill makes the counter change only when that state flips.
     */
    final void updateBlankState(Question question, FlowLayout parent) {

        // 根据填空是否全部填满刷新进度

        List<String> list = new ArrayList<String>();
        // An empty string marks an unfilled blank.
        for (SplitResult result : question.getBlankSplitResults()) {
            if (result.filledCandidateIdx != -1) {
                list.add(question.fillBlankData.candidates.get(result.filledCandidateIdx));
            } else {
                list.add("");
            }
        }

        // The counter goes up once when the last blank is filled, and goes down once when a filled
        // question loses a blank. Repeated calls in the same state change nothing.
        if (!list.contains("")) {
            if (!question.isAllFill) {
                activity.answeredCount++;
                activity.updateProgressText();
            }
            question.isAllFill = true;
        } else {
            if (question.isAllFill) {
                activity.answeredCount--;
                activity.updateProgressText();
            }
            question.isAllFill = false;
        }
    }

    // 填空类型题目的TAG提示绑定到flowlayout

    public final class BlankTagAdapter extends TagAdapter<SplitResult> implements TagFlowLayout.OnTagClickListener {
        /**
         * Renders the display entries as tags: blanks as fillable boxes and words as plain text.
         * Clicking a filled blank returns its candidate.
         */
        final HwMixQuestionAdapter outer = HwMixQuestionAdapter.this;
        Question question;
        ViewHolder holder;
        private List<SplitResult> splitResults;

        public BlankTagAdapter(Question question, List<SplitResult> datas, ViewHolder holder) {
            // The data is displaySplitResults, so the positions in getView and onTagClick are
            // display indexes, not splitResults indexes.
            super(datas);
            this.question = question;
            this.holder = holder;
            this.splitResults = datas;
        }

        @Override
        public View getView(FlowLayout parent, int position, SplitResult result) {
            TextView tv;
            // Blank entries get a box with the filled candidate or the placeholder; every other
            // entry is plain text.
            if (result.type == 2) {
                tv = createBlankView();
                bindBlankText(tv, position, result);
            } else {
                tv = (TextView) inflater.inflate(R.layout.item_hwmix_blankquestion_s, holder.blankFlowLayout, false);
                // Only the inserted "\n" entry can contain a newline, because the words came from
                // split("\n"). A full-width, zero-height tag forces the flow layout to start a new
                // line.
                if (result.str.contains("\n")) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = 0;
                    lp.setMargins(0, 0, 0, 0);
                    tv.requestLayout();
                } else {
                    // Removes carriage returns left on words from text that used "\r\n" line
                    // endings.
                    tv.setText(result.str.replace("\r", ""));
                }
            }
            return tv;
        }

        private TextView createBlankView() {
            TextView tv;
            tv = (TextView) inflater.inflate(R.layout.item_hwmix_blankquestion, holder.blankFlowLayout, false);
            tv.setBackgroundResource(R.drawable.bg_hwmix_title_blank);
            return tv;
        }

        /**
         * Looks up which candidate, if any, is linked to this blank by comparing candidatesAtBlank
         * values with the blank's originIndex.
         */
        private void bindBlankText(TextView tv, int position, SplitResult result) {
            int currentBlankAnswerOriginIndex = result.originIndex;
            String currentBlankAnswer = result.str;
            String currentBlankFilledAnswer = "";
            // The loop has no break, so if several candidates held the same originIndex the last
            // one would win.
            for (int i = 0; i < question.fillBlankData.candidatesAtBlank.size(); i++) {
                currentBlankFilledAnswer = (question.fillBlankData.candidatesAtBlank.get(i) == currentBlankAnswerOriginIndex) ? question.fillBlankData.candidates.get(i) : currentBlankFilledAnswer;
            }
            // With no candidate linked, the blank shows the six-space placeholder so the box keeps
            // a visible width.
            if (currentBlankFilledAnswer.length() > 0) {
                tv.setText(currentBlankFilledAnswer);
            } else {
                tv.setText(blankPlaceholder);
            }
            // In answer mode the box is green only when the filled word equals the expected blank
            // string ignoring case; an unfilled blank is always red.
            if (showAnswers) {
                if (currentBlankAnswer.equalsIgnoreCase(currentBlankFilledAnswer)) {
                    tv.setBackgroundResource(R.drawable.bg_hwmix_blank_green);
                } else {
                    tv.setBackgroundResource(R.drawable.bg_hwmix_blank_red);
                }
            } else {
                if (currentBlankFilledAnswer.length() > 0) {
                    tv.setBackgroundResource(R.drawable.bg_hwmix_blank_s);
                } else {
                    tv.setBackgroundResource(R.drawable.bg_hwmix_title_blank);
                }
            }
        }

        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {
            SplitResult result = splitResults.get(position);
            // Only blank tags with a linked candidate react, and clicks that SpanUtils.isFastClick
            // flags are skipped. The click is consumed in every case.
            if (result.type == 2 && result.filledCandidateIdx >= 0) {
                if (!SpanUtils.isFastClick()) {
                    TextView blankTv = (TextView) view;
                    // The candidate's TextView is taken from its TagView wrapper by the candidate
                    // index. This must happen before filledCandidateIdx is reset below, because it
                    // is the only index used to find it.
                    TextView currentTv = (TextView) ((TagView) holder.candidateContainer.getChildAt(result.filledCandidateIdx))
                            .getChildAt(0);

                    // The link is cleared on both sides, the candidate's slot and the blank's
                    // index, so the two structures stay consistent.
                    question.fillBlankData.candidatesAtBlank.set(result.filledCandidateIdx, -1);
                    result.filledCandidateIdx = -1;

                    final String currentString = currentTv.getText().toString();

                    final TextView tagAnimTv = (TextView) inflater.inflate(R.layout.item_hwmix_tag, null);
                    tagAnimTv.setVisibility(View.GONE);
                    tagAnimTv.setText(currentString);
                    ViewGroup animationLayout = (ViewGroup) blankTv.getParent();
                    // The temporary tag is added to the blank's parent so it can be animated. The
                    // animation listener receives it together with the blank and candidate views.
                    animationLayout.addView(tagAnimTv);
                    // 填充动画
                    tagAnimator.animateTranslation(tagAnimTv, currentTv, new QuestionAnimationListener(this, tagAnimTv, blankTv, currentTv));
                }
            }
            return true;
        }


    }

    // 备选项单词样式

    public class CandidateTagAdapter extends TagAdapter<String> implements TagFlowLayout.OnTagClickListener {
        /**
         * Shows every candidate word. Clicking an unused one links it to the first empty blank and
         * starts the fill animation.
         */
        final HwMixQuestionAdapter outer = HwMixQuestionAdapter.this;
        Question question;
        ViewHolder holder;
        private List<SplitResult> splitResults;

        public CandidateTagAdapter(Question question, List<SplitResult> datas, ViewHolder holder) {
            // Backed directly by the candidates list, so tag positions line up with
            // candidatesAtBlank.
            super(question.fillBlankData.candidates);
            this.holder = holder;
            this.question = question;
            this.splitResults = datas;
        }

        @Override
        public View getView(FlowLayout parent, final int position, String s) {
            TextView tv = (TextView) inflater.inflate(R.layout.item_hwmix_candidate, holder.candidateContainer, false);
            tv.setText(s);
            // A value below 0 means the candidate is not placed yet; otherwise it already sits in
            // a blank.
            if (question.fillBlankData.candidatesAtBlank.get(position) < 0) {
                tv.setBackgroundResource(R.drawable.bg_hwmix_blank_s);
            } else {
                tv.setBackgroundResource(R.drawable.bg_hwmix_candidate_s);
            }
            return tv;
        }

        @Override
        public boolean onTagClick(final View view, final int position, FlowLayout parent) {
            if (!SpanUtils.isFastClick()) {
                final int currentCandidateIdx = position;
                // A candidate that is already placed ignores further clicks.
                if (question.fillBlankData.candidatesAtBlank.get(currentCandidateIdx) >= 0) {
                    return true;
                }
                final String currentCandidate = question.fillBlankData.candidates.get(currentCandidateIdx);

                int nextBlankIndex = -1;
                // The first position with an empty answer string is the blank to fill, so blanks
                // fill from left to right. If there is none, the click does nothing.
                for (int i = 0; i < question.getFillBlankAnswerStrs().size(); i++) {
                    String currentBlankFilledString = question.getFillBlankAnswerStrs().get(i);
                    if (currentBlankFilledString.length() == 0) {
                        nextBlankIndex = i;
                        break;
                    }
                }
                if (nextBlankIndex >= 0) {
                    SplitResult nextBlankSplitResult = null;
                    int index = 0;
                    // The loop finds the blank entry at nextBlankIndex; it keeps scanning after
                    // the match, but index only grows past it.
                    for (SplitResult r : question.fillBlankData.splitResults) {
                        if (r.type == 2) {
                            if (index == nextBlankIndex) {
                                nextBlankSplitResult = r;
                            }
                            index++;
                        }
                    }
                    // Links the candidate to the blank through the blank's originIndex, and links
                    // the blank back through filledCandidateIdx.
                    question.fillBlankData.candidatesAtBlank.set(currentCandidateIdx, nextBlankSplitResult.originIndex);
                    nextBlankSplitResult.filledCandidateIdx = currentCandidateIdx;
                    final TextView btnAnim;

                    // noEnterIndex is the blank's child position in the flow layout, which
                    // includes the extra word and newline tags that splitResults does not have.
                    int anchorBlankViewIndex = nextBlankSplitResult.noEnterIndex;
                    final TextView blankTv = (TextView) ((TagView) holder.blankFlowLayout
                            .getChildAt(anchorBlankViewIndex)).getChildAt(0);

                    btnAnim = blankTv;
                    // The target blank is marked selected before the animation starts.
                    btnAnim.setSelected(true);

                    // 将点击的候选词设为已使用样式

                    ((TextView) view).setBackgroundResource(R.drawable.bg_hwmix_candidate_s);
                    ((TextView) view).setTextColor(context.getResources().getColor(R.color.white));

                    // A temporary tag with the candidate's word is added to the candidate layout
                    // and animated toward the blank. The listener receives it together with the
                    // blank and the clicked view.
                    final TextView tagAnimTv = (TextView) inflater.inflate(R.layout.item_hwmix_tag, null);
                    tagAnimTv.setVisibility(View.GONE);
                    tagAnimTv.setText(currentCandidate);
                    ViewGroup animationLayout = (ViewGroup) view.getParent();
                    animationLayout.addView(tagAnimTv);
                    // 填充动画
                    tagAnimator.animateTranslation(tagAnimTv, btnAnim, new BlankAnimationListener(this, tagAnimTv, btnAnim, view));
                }
            }
            // Returns true even for fast clicks and for clicks that found no empty blank.
            return true;
        }
    }

    /**
     * Caches every child of item_hwmix_question. One holder serves every question type, so each
     * bind method sets the visibility of the widgets it does not use.
     */
    static class ViewHolder {
        ImageView indicatorImage;

        TextView questionTitle;
        TextView questionTip;

        // 音频播放相关

        ImageView audioImage;
        RelativeLayout audioContainer;
        //          录音容器
        LinearLayout recordContainer;
        //            录音按钮
        ImageView recordButton;
        /**
         * Passed to the activity together with the record button, score views, recording container
         * and kdxfText when the activity is not recording.
         */
        ImageView recordPlay;
        ImageView recordScoreImage;   // 分数等级
        TextView recordScoreText;     // 分数文本

        //            语音动画容器
        View recordingContainer;
        /**
         * The last view handed to activity.bindViews; the adapter itself never sets its text.
         */
        TextView kdxfText;

        // 选择题

        NestedListView questionList;
        NestedGridView questionGrid;

        // 填空题

        TagFlowLayout blankFlowLayout;
        /**
         * Holds the candidate tags; the blank click handler reads its children by candidate index.
         */
        TagFlowLayout candidateContainer;
        TextView blankAnswerText;
        /**
         * Shown in answer mode for all three question types; it hides when not in answer mode.
         */
        RelativeLayout answerTextContainer;
        View answerTipContainer;

        // 解析

        TextView answerAnalysis;

        // 评价信息

        public View commentContainer;
        public View commentRatingContainer;
        public RatingBar commentRatingBar;
        public View commentMessageContainer;
        public View commentVoiceContainer;
        public ImageView commentVoiceImage;
        public TextView commentVoiceLength;
        public TextView commentText;
    }
}
