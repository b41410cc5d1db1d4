/*
 * Shows the student's teacher from the student info stored in preferences: portrait, a sex icon,
 * the name joined to the alias by a dot, and the organization name.
 */
package com.zalbevia.student.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.response.StudentInfoResponse;

/**
 * 教师信息
 */
public class TeacherInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacherinfo);
        showHeaderLeftButton();
        setHeaderTitle("我的老师");

        StudentInfoResponse studentInfo = preferences.getStudentInfo();
        ImageView portrait = (ImageView) findViewById(R.id.teacherinfo_portrait);
        ImageLoader.getInstance().displayImage(studentInfo.teacher.portraitUrl, portrait);

        ImageView sex = (ImageView) findViewById(R.id.teacherinfo_sex);
        // A sex byte of 0 picks the male icon; any other value picks the female one.
        if (studentInfo.teacher.sex.compareTo(Byte.valueOf((byte) 0)) == 0) {// 男
            sex.setImageResource(R.drawable.sex_male);
        } else {
            sex.setImageResource(R.drawable.sex_female);
        }
        // Null parts become empty, so a name "Ann" with a null alias shows "Ann.".
        String name = (studentInfo.teacher.name != null ? studentInfo.teacher.name : "");
        String alias = (studentInfo.teacher.alias != null ? studentInfo.teacher.alias : "");
        TextView infoName = (TextView) findViewById(R.id.teacherinfo_name);
        infoName.setText(name + "." + alias);
        TextView infoOrg = (TextView) findViewById(R.id.teacherinfo_org);
        infoOrg.setText(studentInfo.organization.name);

    }

}
