/*
 * Shows the school's page once, in onCreate, from the organization in the session's cached student
 * info: logo, name, contact phone, address and an optional website row. The call and website rows
 * get listener classes that receive this activity and the organization. findViews must run before
 * bindOrganization, which writes into the views it looks up. Homework pushes that arrive while the
 * page is open are passed on to openHomeworkCover.
 */
package com.zalbevia.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.manager.UserSessionManager;
import com.zalbevia.student.receiver.vo.BasePushResponse;
import com.zalbevia.student.response.StudentInfoResponse;
import com.zalbevia.student.response.vo.Organization;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.Subscribe;

/**
 * 学校首页
 */
public class OrgHomeActivity extends BaseActivity {

    public static void start(Context context){
        context.startActivity(new Intent(context, OrgHomeActivity.class));
    }


    /**
     * Only publish, judge and reject homework pushes open the homework cover; a null payload or
     * any other type is ignored.
     */
    @Subscribe
    public void onEventMainThread(ResponseHolders.PushOpenedEvent  event)
    {
        BasePushResponse basePushResponse = (BasePushResponse)event.getValue();
        if(basePushResponse!=null && (basePushResponse.type==BasePushResponse.TYPE_PUBLISH_HOMEWORK||basePushResponse.type==BasePushResponse.TYPE_JUDGE_HOMEWORK||basePushResponse.type==BasePushResponse.TYPE_HOMEWORK_REJECT)){
            openHomeworkCover(this,basePushResponse);
        }
    }


    private ImageView logoImage;
    private TextView nameText;
    private View callContainer;
    private TextView callText;
    private TextView addressText;
    private View websiteContainer;
    private TextView websiteText;
    /**
     * 初始化数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orghome);
        showHeaderLeftButton();
        setHeaderTitle("学校首页");
        findViews();
        bindOrganization();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any loading dialog still showing is dismissed when the screen pauses.
        dismissLoading();
    }

    private void findViews(){
        logoImage = (ImageView)findViewById(R.id.activity_orghome_orgimg);
        nameText = (TextView)findViewById(R.id.activity_orghome_orgname);
        callContainer = findViewById(R.id.activity_orghome_call_congtainer);
        callText = (TextView)findViewById(R.id.activity_orghome_call_text);
        addressText = (TextView)findViewById(R.id.activity_orghome_address_text);
        websiteContainer = findViewById(R.id.activity_orghome_website_container);
        websiteText = (TextView)findViewById(R.id.activity_orghome_website_text);
    }

    private void bindOrganization() {
        StudentInfoResponse info = UserSessionManager.getInstance(this).getStudentInfo();
        // Without cached info, the views keep their layout defaults; when info is present, it is
        // expected to carry an organization, whose fields are read directly.
        if(info==null) return;
        final Organization org = info.organization;

        // A null logo URL sets the placeholder as the view's background, not as its image.
        if(org.logoUrl!=null){
            ImageLoader.getInstance().displayImage(org.logoUrl, logoImage);
        }else{
            logoImage.setBackgroundResource(R.drawable.img_class);
        }

        nameText.setText(org.name);

        // isNotEmpty is false for both null and an empty string; the call row then goes INVISIBLE
        // and keeps its space, while an empty website row below goes GONE and collapses.
        if(StringUtils.isNotEmpty(org.contactMobile)){
            callContainer.setVisibility(View.VISIBLE);
            callText.setText(org.contactMobile);
            // The listener receives the whole organization.
            callContainer.setOnClickListener(new CallClickListener(this,org));
        }else{
            callContainer.setVisibility(View.INVISIBLE);
        }

        addressText.setText(org.address);

        // The website row is shown and made clickable only when the homepage URL is non-empty.
        if(StringUtils.isNotEmpty(org.homepageUrl)){
            websiteContainer.setVisibility(View.VISIBLE);
            websiteContainer.setOnClickListener(new OrgHomeSchoolClickListener(this,org));
        }else{
            websiteContainer.setVisibility(View.GONE);
        }

    }
}
