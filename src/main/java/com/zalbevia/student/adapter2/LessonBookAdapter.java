/*
 * Lays lessons out two per list row: each adapter item is a row list of lessons built by
 * addLessons, and getView binds each lesson to one cell of the row. Cell holders are created once
 * when a row is inflated and stored on each cell view, so recycled rows rebind without lookups. A
 * tap on a cover goes through LessonClickListener to the listener given to setListener, if one is
 * set.
 */
package com.zalbevia.student.adapter2;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.DatabaseManager;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.response.vo.Book;
import com.zalbevia.student.response.vo.Lesson;

import java.util.ArrayList;
import java.util.List;

public class LessonBookAdapter extends ArrayAdapter<List<Lesson>> {
    private static int[] bookIds = new int[] { R.id.item_book1, R.id.item_book2 };
    private LayoutInflater inflater;
    private Book book;
    private int columns;
    LessonSelectListener listener;

    public LessonBookAdapter(Context context, int resource, List<Lesson> lessons, Book book) {
        // Starts with no rows; addLessons groups the lessons passed in.
        super(context, resource, new ArrayList<List<Lesson>>());
        this.book = book;
        // Set before addLessons, which reads it to size rows; it must not exceed the two cell ids
        // in bookIds.
        this.columns = 2;

        addLessons(lessons);

        inflater = LayoutInflater.from(context);
    }

    public void setListener(LessonSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("BookListAdapter", "getView");
        // A row holds one or two lessons, so the loops below stay within bookIds.
        List<Lesson> lessons = (List<Lesson>) getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_booklist_landscape, null);

            for (int i = 0; i < columns; i++) {
                View view = convertView.findViewById(bookIds[i]);
                LessonHolder holder = new LessonHolder();
                holder.cover = (ImageView) view.findViewById(R.id.item_book_cover);
                holder.status = (TextView) view.findViewById(R.id.item_book_status);
                holder.name = (TextView) view.findViewById(R.id.item_book_name);
                holder.cover.setOnClickListener(new LessonClickListener(this));

                view.findViewById(R.id.item_book_count).setVisibility(View.GONE);
                view.findViewById(R.id.item_book_counticon).setVisibility(View.GONE);

                view.setTag(holder);
            }
        }

        for (int i = 0; i < lessons.size(); i++) {
            View view = convertView.findViewById(bookIds[i]);
            LessonHolder holder = (LessonHolder) view.getTag();
            view.setVisibility(View.VISIBLE);
            bindLesson(holder, lessons.get(i));
        }

        // Unused cells are made INVISIBLE rather than GONE, so they keep their space in the row.
        for (int i = lessons.size(); i < columns; i++) {
            convertView.findViewById(bookIds[i]).setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Appends lessons and tops up the last partial row first: with rows [a, b] and [c], adding d,
     * e and f gives [c, d] and a new row [e, f]. The row list from getItem is changed in place, so
     * notifyDataSetChanged makes the list redraw.
     */
    public void addLessons(List<Lesson> lessons) {
        List<Lesson> row = null;
        if (getCount() > 0) {
            row = getItem(getCount() - 1);
        }
        for (Lesson lesson : lessons) {
            if (row == null || row.size() >= columns) {
                row = new ArrayList<Lesson>();
                add(row);
            }
            row.add(lesson);
        }
        notifyDataSetChanged();
    }

    private void bindLesson(LessonHolder holder, Lesson lesson) {
        holder.cover.setTag(lesson);
        holder.name.setText(lesson.info);
        ImageLoader.getInstance().displayImage(lesson.imgLandscapeUrl, holder.cover);

        DatabaseManager db = DatabaseManager.getInstance(getContext());
        // Reads the lesson's stored status with 0 as the second argument; only status 2 shows the
        // status label.
        int status = db.getLessonStatus(lesson.id, 0);
        if (status == 2) {
            holder.status.setVisibility(View.VISIBLE);
        } else {
            holder.status.setVisibility(View.GONE);
        }
    }

    private final class LessonHolder {
        public ImageView cover;
        public TextView name;
        public TextView status;
    }

    public interface LessonSelectListener {
        public void onLessonClick(Lesson lesson);
    }
}
