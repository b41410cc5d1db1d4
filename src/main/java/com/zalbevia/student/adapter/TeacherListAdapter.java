/*
 * Fills list rows with teachers, each showing a portrait loaded by URL, the teacher's name and a
 * check image that reflects the teacher's isChecked flag. Rows are recycled through a holder kept
 * in each view's tag. getView rewrites the portrait, name and check state on every bind.
 */
package com.zalbevia.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.activity.TeacherListActivity;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.response.vo.Teacher;

import java.util.List;

public class TeacherListAdapter extends ArrayAdapter<Teacher> {
    private LayoutInflater inflater;
    private TeacherListActivity activity;

    public TeacherListAdapter(Context context, int resource, List<Teacher> teachers) {
        super(context, resource, teachers);
        inflater = LayoutInflater.from(context);
        // The context must be a TeacherListActivity; any other context makes this cast throw
        // ClassCastException at construction.
        activity = (TeacherListActivity) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Teacher teacher = getItem(position);
        TeacherHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_teacherinfo, null);
            holder = new TeacherHolder();
            convertView.setTag(holder);
            holder.portraitView = (ImageView) convertView.findViewById(R.id.teacherinfo_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.teacherinfo_name);
            holder.checkView = (ImageView) convertView.findViewById(R.id.teacherinfo_checkbtn);
        } else {
            holder = (TeacherHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(teacher.portraitUrl, holder.portraitView);
        holder.nameView.setText(teacher.name);
        // Both the selected state and the image are set in each branch, so a recycled row never
        // keeps the previous teacher's check.
        if (teacher.isChecked) {
            holder.checkView.setSelected(true);
            holder.checkView.setImageResource(R.drawable.btn_choiceteacher_s);
        } else {
            holder.checkView.setSelected(false);
            holder.checkView.setImageResource(R.drawable.btn_choiceteacher_n);
        }
        return convertView;
    }

    /**
     * Caches the row's three child views so binding does not search the layout again.
     */
    private class TeacherHolder {
        ImageView portraitView;
        TextView nameView;
        ImageView checkView;
    }
}
