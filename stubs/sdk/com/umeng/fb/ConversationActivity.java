/*
 * Stand-in for the feedback conversation screen of Umeng's feedback SDK (registered in the app's
 * manifest as the SDK asks): a plain page with a text box; what is typed goes nowhere.
 */
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

/** The feedback screen FeedbackAgent opens. */
public class ConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        EditText input = new EditText(this);
        input.setHint("请输入您的意见");
        setContentView(input);
    }
}
