/*
 * Edits one profile field chosen by the INTENT_TYPE extra: 0 is the name, 2 the English alias and
 * 3 the sex. In the default mode the starting value comes from the student info in preferences.
 * startForResult also passes an InfoDelivery as JSON plus a flag, and in that mode name and alias
 * start from that object. Each editor shows either the text input or the radio group and binds the
 * save button to its own listener; a root click listener is added for every type, and tapped
 * homework pushes open the homework cover.
 */
package com.zalbevia.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.vo.InfoDelivery;
import com.zalbevia.student.receiver.vo.BasePushResponse;
import com.zalbevia.util.PrefsUtils;

import org.greenrobot.eventbus.Subscribe;

public class UpdateInfoActivity extends BaseActivity {
	public static void start(Context context, int type) {
		Intent intent = new Intent(context, UpdateInfoActivity.class);
		intent.putExtra("INTENT_TYPE", type);
		context.startActivity(intent);
	}

	/**
	 * Launched with startActivity, just like start; the only differences are the flag and the
	 * JSON-encoded info.
	 */
	public static void startForResult(Context context, int type, InfoDelivery info) {
		Intent intent = new Intent(context, UpdateInfoActivity.class);
		intent.putExtra("INTENT_TYPE", type);
		intent.putExtra("INTENT_ONLY_RETURN_RESULT", true);
		intent.putExtra("INTENT_INFO", PrefsUtils.toJson(info));
		context.startActivity(intent);
	}

	@Subscribe
	public void onEventMainThread(ResponseHolders.PushOpenedEvent event) {
		final BasePushResponse pushResponse = (BasePushResponse) event.getValue();
		if (pushResponse != null && (pushResponse.type == BasePushResponse.TYPE_PUBLISH_HOMEWORK || pushResponse.type == BasePushResponse.TYPE_JUDGE_HOMEWORK || pushResponse.type == BasePushResponse.TYPE_HOMEWORK_REJECT)) {
			openHomeworkCover(this, pushResponse);
		}
	}

	private int infoType;
	boolean onlyReturnResult;
	InfoDelivery info;

	// 标题右侧Button，用来交互保存
	private TextView saveButton;
	// 输入框
	EditText infoInput;
	// 单选框
	RadioGroup sexGroup;
	RadioButton maleButton;
	private RadioButton femaleButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updateinfo);
		// A missing extra defaults to 0, which opens the name editor.
		infoType = getIntent().getIntExtra("INTENT_TYPE", 0);// infoType为资料种类
		onlyReturnResult = getIntent().getBooleanExtra("INTENT_ONLY_RETURN_RESULT", false);
		// info is decoded only in this mode and stays null otherwise. The editors read it only
		// when the flag is set.
		if (onlyReturnResult) {
			info = PrefsUtils.fromJson(getIntent().getStringExtra("INTENT_INFO"), InfoDelivery.class);
		}
		initView();
	}

	public void initView() {
		showHeaderLeftButton();
		saveButton = showHeaderRightTextButton();
		saveButton.setText("保存");

		infoInput = (EditText) findViewById(R.id.updateinfo_info);
		sexGroup = (RadioGroup) findViewById(R.id.updateinfo_radiogroup);
		maleButton = (RadioButton) findViewById(R.id.updateinfo_radiobuttonmale);
		femaleButton = (RadioButton) findViewById(R.id.updateinfo_radiobuttonfe);

		// Any other type, such as 1, sets up no editor and leaves the save button without a
		// listener from this class.
		if (infoType == 0) {
			setupNameEditor();
		} else if (infoType == 2) {
			setupAliasEditor();
		} else if (infoType == 3) {
			setupSexEditor();
		}

		findViewById(R.id.root).setOnClickListener(new UpdateInfoActionClickListener(this));
	}

	/** 姓名编辑 **/
	public void setupNameEditor() {
		setHeaderTitle("姓名");
		infoInput.setVisibility(View.VISIBLE);
		sexGroup.setVisibility(View.GONE);
		if (onlyReturnResult) {
			if (info.name != null) {
				infoInput.setText(info.name);
				// Places the cursor after the last character.
				infoInput.setSelection(info.name.length());
			}
		} else {
			if (preferences.getStudentInfo().student.name != null) {
				infoInput.setText(preferences.getStudentInfo().student.name);
				infoInput.setSelection(preferences.getStudentInfo().student.name.length());
			}
		}
		saveButton.setOnClickListener(new UpdateNameClickListener(this));
	}

	/** 英文名编辑 **/
	public void setupAliasEditor() {
		setHeaderTitle("英文名");
		infoInput.setVisibility(View.VISIBLE);
		sexGroup.setVisibility(View.GONE);
		if (onlyReturnResult) {
			if (info.alias != null) {
				infoInput.setText(info.alias);
				infoInput.setSelection(info.alias.length());
			}
		} else {
			if (preferences.getStudentInfo().student.alias != null) {
				infoInput.setText(preferences.getStudentInfo().student.alias);
				infoInput.setSelection(preferences.getStudentInfo().student.alias.length());
			}
		}
		saveButton.setOnClickListener(new UpdateAliasClickListener(this));
	}

	/** 性别编辑 **/
	public void setupSexEditor() {
		setHeaderTitle("性别");
		infoInput.setVisibility(View.GONE);
		sexGroup.setVisibility(View.VISIBLE);
		// A missing sex counts as male. The stored student is read here in both modes, including
		// when info was passed.
		if (preferences.getStudentInfo().student.sex == null
				|| preferences.getStudentInfo().student.sex.compareTo(Byte.valueOf((byte) 0)) == 0) {// 0为男
			maleButton.setChecked(true);
		} else {
			femaleButton.setChecked(true);
		}

		saveButton.setOnClickListener(new UpdateSexClickListener(this));
	}

}
