/*
 * Shows the student's profile page, with portrait and level, record figures, credit count and
 * settings entries, bound from the student info held by userManager. Without that info, the scroll
 * view is hidden and a no-network hint is shown. A StudentInfoResponseHolder event rebinds the
 * page or shows the hint, depending on whether it carries a value. A ClassInfoResponseHolder event
 * shows a tip and fetches student info again.
 */
package com.zalbevia.student.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.event.ResponseHolders.ClassInfoResponseHolder;
import com.zalbevia.student.event.ResponseHolders.StudentInfoResponseHolder;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.response.StudentInfoResponse;
import com.zalbevia.util.CountFormatter;
import com.zalbevia.util.SpanUtils;

import org.greenrobot.eventbus.Subscribe;

public class MyInfoFragment extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.frag_myinfo, null);
		return layout;
	}

	/**
	 * The payload is only tested for null; bindStudentInfo reads userManager's stored copy, which
	 * can still be missing, so that path can show the hint too.
	 */
	@Subscribe
    public void onEventMainThread(StudentInfoResponseHolder event) {

	    if(event.getValue() != null){
	        bindStudentInfo();
            hideView(hintView);
        }else{
	     scrollView.setVisibility(View.GONE);
	    	 showNoNetwork();
        }
    }
	@Subscribe
    public void onEventMainThread(ClassInfoResponseHolder event) {
		showTip(null);
		apiManager.getStudentInfo(new StudentInfoCallback(this));
	}

	View hintView;
  
	private ScrollView scrollView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		scrollView = (ScrollView) getView().findViewById(R.id.myinfo_scroll);
		hintView = getView().findViewById(R.id.hintview);
		// Kept hidden until bindStudentInfo succeeds, so no empty sections flash before data
		// arrives.
		scrollView.setVisibility(View.GONE);
		bindStudentInfo();

	}
	final void bindStudentInfo() {
        // The scroll view is shown before the null check and hidden again when the info is
        // missing, leaving only the network hint visible.
        scrollView.setVisibility(View.VISIBLE);
		// 个人板块
        StudentInfoResponse studentInfo = userManager.getStudentInfo();
        if(studentInfo != null && studentInfo.student != null) {
            View portraitView = getView().findViewById(R.id.myinfo_portrait);
            ImageView portraitImage = (ImageView) portraitView
                    .findViewById(R.id.item_myinfo_portrait_img);
            ImageLoader.getInstance().displayImage(
                    studentInfo.student.portraitUrl, portraitImage);

            TextView nameText = (TextView) portraitView
                    .findViewById(R.id.item_myinfo_portrait_name);
            nameText.setText(studentInfo.student.alias);

            TextView levelText = (TextView) portraitView
                    .findViewById(R.id.item_myinfo_portrait_level_text);
            levelText.setText(studentInfo.student.level);

            TextView expText = (TextView) portraitView
                    .findViewById(R.id.item_myinfo_portrait_exp_text);
            expText.setText(studentInfo.student.currentExp + "/"
                    + studentInfo.student.nextLevelExp);

            ProgressBar expProgressBar = (ProgressBar) portraitView
                    .findViewById(R.id.item_myinfo_portrait_exp_progressbar);
            // Percent of the next level, truncated: 350 of 500 gives 70. A next-level value of 0
            // fills the bar instead of dividing by zero.
            if (studentInfo.student.nextLevelExp != 0)
                expProgressBar.setProgress(studentInfo.student.currentExp * 100
                        / studentInfo.student.nextLevelExp);
            else
                expProgressBar.setProgress(100);

            TextView expTipText = (TextView) portraitView
                    .findViewById(R.id.item_myinfo_portrait_exp_tip);
            // A null tip leaves whatever text the view already had.
            if (studentInfo.student.levelTip != null)
                expTipText.setText(studentInfo.student.levelTip);

            // 战绩板块
            View gloryContainer = getView().findViewById(R.id.myinfo_glory);
            TextView starText = (TextView) gloryContainer
                    .findViewById(R.id.item_myinfo_glory_star_text);
            // Integer division by 20, so 59 shows 2; the same rule as the home header.
            starText.setText(studentInfo.student.score / 20 + "");


            TextView timeText = (TextView) gloryContainer
                    .findViewById(R.id.item_myinfo_glory_time_text);
            // Truncating division: 150000 shows 2.
            timeText.setText((studentInfo.student.answerLength / 60000) + "");

            TextView good_hwText = (TextView) gloryContainer
                    .findViewById(R.id.item_myinfo_glory_goodhw_text);
            good_hwText.setText(studentInfo.hwMedalCount + "");


            TextView praiseText = (TextView) gloryContainer
                    .findViewById(R.id.item_myinfo_glory_praise);
            // Only the formatted like count is colored; the fixed text before and after it keeps
            // the default color.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("共收到");
            String colorStrig = "" + CountFormatter.formatCount(studentInfo.student.likeCount);
            builder.append(SpanUtils.colorSpan(colorStrig, this.getResources().getColor(R.color.yellow_d)));
            builder.append("个赞");
            praiseText.setText(builder);

            // 功能板块
            View functionContainer = getView().findViewById(R.id.myinfo_credit);
            functionContainer.setOnClickListener(new MyInfoRefreshClickListener(this));

            if (studentInfo.student != null) {
                TextView creditCount = (TextView) functionContainer.findViewById(R.id.item_myinfo_credit_count);
                creditCount.setText(studentInfo.student.credit + "积分");
            }

            // 设置板块
            View versionContainer = getView().findViewById(R.id.myinfo_setting);
            versionContainer.findViewById(R.id.myinfo_setting_work_container).setOnClickListener(new ExerciseListClickListener(this));
            versionContainer.findViewById(R.id.myinfo_setting_profile_container).setOnClickListener(new ProfileClickListener(this));
            versionContainer.findViewById(R.id.myinfo_setting_about_container).setOnClickListener(new AboutClickListener(this));
        }else{
            scrollView.setVisibility(View.GONE);
            showNoNetwork();
        }

    }

    /**
     * Starts the auto-login request; its result is handled by DuiBaAutoLoginCallback.
     */
    final void loadInfo(){
        apiManager.getDuibaAutoLogin(new DuiBaAutoLoginCallback(this));
    }
	
	 /**
	  * Shows the no-network hint, with a click listener bound to this fragment.
	  */
	 private void showNoNetwork() {
	        showHint(hintView, R.drawable.bg_nonenet,
	                new MyInfoToggleClickListener(this));

	    }

}
