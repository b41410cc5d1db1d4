/*
 * Entry screen for one evaluation. It shows the title, description and participant count, the
 * student's last result if there is one, and a slide-up notice panel whose start button opens the
 * evaluation itself. The whole EvalIndexResponse comes in as JSON in the intent and is parsed in
 * onCreate before initViews and refreshData fill every view from it. The notice panel is shown by
 * ShowDialogClickListener and hidden by a slide-down animation from the close button or the back
 * key. It is also hidden at once whenever the activity resumes.
 */
package com.zalbevia.student.activity.eval;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.BaseActivity;
import com.zalbevia.student.response.EvalIndexResponse;
import com.zalbevia.util.PrefsUtils;
import com.zalbevia.util.SpanUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EvalIndexActivity extends BaseActivity {

    private View loadingView;

    private TextView titleText;

    private TextView descText;

    private TextView numText;

    private TextView startEvalButton;

    private View historyContainer;

    private TextView viewHistoryText;

    private TextView timeText;

    private TextView levelText;

    private TextView suggestText;

    private TextView viewText;

    private ImageView noEvalImage;

    /** 评测提示dialog */
    View dialogContainer;

    private ImageView dialogCloseButton;

    private TextView dialogNotice;

    private TextView dialogStartButton;

    /**
     * Parsed once in onCreate; fillBasicInfo and fillNotice read its evaluation without a null
     * check, and the click listeners take ids from it.
     */
    EvalIndexResponse response;

    public static void start(Context context, EvalIndexResponse response) {
        Intent starter = new Intent(context, EvalIndexActivity.class);
        starter.putExtra("INTENT_EVAL_INDEX", PrefsUtils.toJson(response));
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_evalindex);

        // get params
        response = PrefsUtils.fromJson(getIntent().getStringExtra("INTENT_EVAL_INDEX"), EvalIndexResponse.class);

        // view setup
        initViews();
        // Runs after initViews because every fill method writes into views bound there.
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // hide tips when coming back
        dialogContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The null check covers a key event arriving before bindDialogViews has run; isShown
            // is true only if the panel and all its ancestors are visible.
            if (dialogContainer != null && dialogContainer.isShown()) {
                // hide dialog first
                YoYo.with(Techniques.SlideOutDown).duration(300).withListener(new HideDialogAnimListener(this))
                        .playOn(dialogContainer);
                // super.onKeyDown is skipped, so this back press only slides the panel away and
                // the activity stays open.
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initViews() {
        loadingView = findViewById(R.id.loadingview);

        initTitleBar();
        bindMainViews();
        bindHistoryViews();
        bindDialogViews();
    }

    private void initTitleBar() {
        showHeaderLeftButton();
        setHeaderTitle("评测");
    }

    private void bindMainViews() {
        titleText = (TextView) findViewById(R.id.evalindex_title_textview);
        descText = (TextView) findViewById(R.id.evalindex_desc_textview);
        numText = (TextView) findViewById(R.id.evalindex_num_textview);

        startEvalButton = (TextView) findViewById(R.id.evalindex_start_eval);
        startEvalButton.setOnClickListener(new ShowDialogClickListener(this));
    }

    private void bindHistoryViews() {
        historyContainer = findViewById(R.id.evalindex_history_container);
        viewHistoryText = (TextView) findViewById(R.id.evalindex_view_history);
        timeText = (TextView) findViewById(R.id.evalindex_time_textview);
        levelText = (TextView) findViewById(R.id.evalindex_level_textview);
        suggestText = (TextView) findViewById(R.id.evalindex_suggest_textview);
        viewText = (TextView) findViewById(R.id.evalindex_view_textview);

        noEvalImage = (ImageView) findViewById(R.id.evalindex_noeval_img);
    }

    private void bindDialogViews() {
        dialogContainer = findViewById(R.id.evalindex_dialog_container);
        dialogCloseButton = (ImageView) findViewById(R.id.evalindex_dialog_close);
        dialogNotice = (TextView)findViewById(R.id.evalindex_dialog_notice);
        dialogStartButton = (TextView) findViewById(R.id.evalindex_dialog_start);

        dialogCloseButton.setOnClickListener(new HideDialogClickListener(this));
        dialogStartButton.setOnClickListener(new StartEvaluationClickListener(this));
    }

    private void refreshData() {
        fillBasicInfo();
        fillLastEvaluation();
        fillNotice();
    }

    private void fillBasicInfo() {
        titleText.setText(response.evaluation.title);
        descText.setText(response.evaluation.info);
        // The count is appended as plain text after the label.
        numText.setText("参与人数: " + response.evaluation.studentEvaluationCount);
    }

    private void fillLastEvaluation() {
        // With no earlier result the history block is replaced by the no-evaluation image, and its
        // click listeners are never attached.
        if (response.lastStudentEvaluation == null) {
            // first time evaluation
            historyContainer.setVisibility(View.GONE);
            noEvalImage.setVisibility(View.VISIBLE);
        } else {
            historyContainer.setVisibility(View.VISIBLE);
            noEvalImage.setVisibility(View.GONE);

            viewHistoryText.setOnClickListener(new ViewHistoryClickListener(this));

            // createTime is treated as epoch milliseconds and printed in the device's default time
            // zone as year, month and day with spaces around each dash.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy - MM - dd");
            timeText.setText(sdf.format(new Date(response.lastStudentEvaluation.createTime)));

            String level = "你的等级：" + response.lastStudentEvaluation.level;

            // buildSpan gets the full text, a color, the value 20 and the range from 5 to
            // level.length(). Index 5 is just past the five-character label, so the span covers
            // only the level value.
            SpannableString msp = SpanUtils.buildSpan(level,
                    getResources().getColor(R.color.blue_g),getApplicationContext(),
                    20, 5, level.length());
            levelText.setText(msp);
            suggestText.setText(response.lastStudentEvaluation.comment);

            // Clicking the block opens this one result, while viewHistoryText opens the full
            // history list.
            historyContainer.setOnClickListener(new ViewLastEvaluationClickListener(this));
        }
    }

    private void fillNotice() {
        // ScrollingMovementMethod lets a long notice scroll inside its TextView.
        dialogNotice.setMovementMethod(ScrollingMovementMethod.getInstance());
        dialogNotice.setText(response.evaluation.notice);
    }
}
