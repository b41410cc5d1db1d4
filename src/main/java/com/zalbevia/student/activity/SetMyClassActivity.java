/*
 * Lets the student type a class identifier and join. The enter key on the input and the join
 * button are each wired to a listener that receives the activity. While subscribed, the screen
 * also reacts to opened pushes for published, judged or rejected homework by opening the homework
 * cover.
 */
package com.zalbevia.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.zalbevia.student.R;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.receiver.vo.BasePushResponse;

import org.greenrobot.eventbus.Subscribe;

public class SetMyClassActivity extends BaseActivity
{

    public static void start(Context context)
    {
        Intent intent = new Intent(context, SetMyClassActivity.class);
        context.startActivity(intent);
    }

    EditText classInput;
    private Button joinButton;
    @Subscribe
    public void onEventMainThread(ResponseHolders.PushOpenedEvent event) {
        final BasePushResponse pushResponse = (BasePushResponse) event.getValue();
        // Other push types and a null payload are ignored. This subscription is not sticky, unlike
        // the tab screen's, so only events posted while the activity is registered arrive.
        if (pushResponse != null && (pushResponse.type == BasePushResponse.TYPE_PUBLISH_HOMEWORK || pushResponse.type == BasePushResponse.TYPE_JUDGE_HOMEWORK || pushResponse.type == BasePushResponse.TYPE_HOMEWORK_REJECT))
        {
            openHomeworkCover(this, pushResponse);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setmyclass);
        showHeaderLeftButton();
        setHeaderTitle("加入班级");

        classInput = (EditText) findViewById(R.id.setmyclass_class_edit);
        classInput.setOnKeyListener(new SetMyClassEnterKeyListener(this));

        joinButton = (Button) findViewById(R.id.setmyclass_btn);
        joinButton.setOnClickListener(new SetMyClassJoinClickListener(this));
    }

}
