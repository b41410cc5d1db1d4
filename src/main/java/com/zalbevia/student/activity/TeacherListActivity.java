/*
 * Lets the student pick one teacher for a homework. The homework travels as JSON in an intent
 * extra and is decoded in loadTeachers, which also starts the teacher list request. initViews then
 * builds the header and the list from teachers. A header button submits, and item clicks go to
 * their own listener.
 */
package com.zalbevia.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.adapter.TeacherListAdapter;
import com.zalbevia.student.response.vo.StudentHomework;
import com.zalbevia.student.response.vo.Teacher;
import com.zalbevia.util.PrefsUtils;

import java.util.List;

public class TeacherListActivity extends BaseActivity {
	public static void start(Context context,StudentHomework homework) {
		Intent intent = new Intent(context, TeacherListActivity.class);
		intent.putExtra("STUDENTHOMEWORK", PrefsUtils.toJson(homework));
		context.startActivity(intent);
	}

	public StudentHomework homework;
	public List<Teacher> teachers;
	public Teacher selectedTeacher;
	private TextView submitText;
	private ListView listView;
	TeacherListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacherlist);
		loadTeachers();
	}

	final void loadTeachers() {
		homework = PrefsUtils.fromJson(getIntent().getStringExtra("STUDENTHOMEWORK"), StudentHomework.class);
		showLoading(null);
		api.getTeacherList(new TeacherListCallback(this));
	}

	/**
	 * Must run only after teachers is filled, because setupList passes it to the adapter and
	 * updateSelection iterates over it.
	 */
	final void initViews() {
		setupHeader();
		setupList();
	}

	private void setupHeader() {
		showHeaderLeftButton();
		setHeaderTitle("选择老师");
		submitText = showHeaderRightTextButton();
		submitText.setText("提交");
		submitText.setTextColor(getResources().getColor(R.color.white));
		submitText.setSelected(true);
		submitText.setOnClickListener(new TeacherListSubmitClickListener(this));
	}

	private void setupList() {
		listView = (ListView) findViewById(R.id.teacherlist_list);
		adapter = new TeacherListAdapter(this, R.layout.item_teacherinfo, teachers);
		listView.setAdapter(adapter);
		// Runs after setAdapter because updateSelection ends with adapter.notifyDataSetChanged.
		updateSelection();

		listView.setOnItemClickListener(new TeacherItemClickListener(this));
	}

	/**
	 * Keeps at most one isChecked flag set, matched by id. Example: for ids 1, 2 and 3 with
	 * selected id 2, only 2 ends up checked; a null selection clears all three.
	 */
	public void updateSelection() {
		if (selectedTeacher == null) {// 重选中间为空，从已选中变为未选中
			for (Teacher t : teachers) {
				t.isChecked = false;
			}
		} else {
			for (Teacher t : teachers) {
				if (t.id == selectedTeacher.id) {
					t.isChecked = true;
				} else {
					t.isChecked = false;
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

}
