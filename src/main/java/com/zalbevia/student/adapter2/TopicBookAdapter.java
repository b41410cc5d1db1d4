/*
 * Lays topics out in rows with a configurable number of cells; each adapter item is one row list
 * built by addTopics. getView picks the landscape or portrait layout from the constructor flag and
 * creates cell holders once per inflated row, storing them on the cell views. It then binds each
 * topic of the row and hides the remaining cells. A tap on a cover goes through TopicClickListener
 * to the listener given to setListener, if one is set.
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
import com.zalbevia.student.response.vo.Topic;

import java.util.ArrayList;
import java.util.List;

public class TopicBookAdapter extends ArrayAdapter<List<Topic>> {
    private static int[] bookIds = new int[] { R.id.item_book1, R.id.item_book2, R.id.item_book3 };
    private LayoutInflater inflater;
    private boolean landscape;
    private int columns;
    TopicSelectListener listener;

    public TopicBookAdapter(Context context, int resource, List<Topic> topics, boolean landscape, int columns) {
        super(context, resource, new ArrayList<List<Topic>>());
        this.landscape = landscape;
        // Must be assigned before addTopics, which reads it; values above the three ids in bookIds
        // make getView index past the array.
        this.columns = columns;

        addTopics(topics);

        inflater = LayoutInflater.from(context);
    }

    public void setListener(TopicSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("BookListAdapter", "getView");
        // The layout is used only when no recycled view is given; because the flag is fixed,
        // recycled rows already have this layout.
        int layoutId = landscape ? R.layout.item_booklist_landscape : R.layout.item_booklist_portrait;
        List<Topic> topics = (List<Topic>) getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);

            for (int i = 0; i < columns; i++) {
                View view = convertView.findViewById(bookIds[i]);
                TopicHolder holder = new TopicHolder();
                holder.cover = (ImageView) view.findViewById(R.id.item_book_cover);
                holder.status = (TextView) view.findViewById(R.id.item_book_status);
                holder.name = (TextView) view.findViewById(R.id.item_book_name);
                holder.videoIcon = (ImageView) view.findViewById(R.id.item_book_videoicon);
                holder.cover.setOnClickListener(new TopicClickListener(this));

                // Landscape cells hide their count views; portrait cells keep them.
                if (landscape) {
                    view.findViewById(R.id.item_book_count).setVisibility(View.GONE);
                    view.findViewById(R.id.item_book_counticon).setVisibility(View.GONE);
                }
                view.setTag(holder);
            }
        }

        for (int i = 0; i < topics.size(); i++) {
            View view = convertView.findViewById(bookIds[i]);
            TopicHolder holder = (TopicHolder) view.getTag();
            view.setVisibility(View.VISIBLE);
            bindTopic(holder, topics.get(i));
        }

        // Remaining cells become INVISIBLE and keep their space in the row.
        for (int i = topics.size(); i < columns; i++) {
            convertView.findViewById(bookIds[i]).setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Appends topics and tops up the last partial row first: with three columns and a last row
     * [a], adding b, c and d gives [a, b, c] and a new row [d].
     */
    public void addTopics(List<Topic> topics) {
        List<Topic> row = null;
        if (getCount() > 0) {
            row = getItem(getCount() - 1);
        }
        for (Topic topic : topics) {
            if (row == null || row.size() >= columns) {
                row = new ArrayList<Topic>();
                add(row);
            }
            row.add(topic);
        }
        notifyDataSetChanged();
    }

    private void bindTopic(TopicHolder holder, Topic topic) {
        holder.cover.setTag(topic);
        holder.name.setText(topic.foreignTitle);
        if (landscape) {
            ImageLoader.getInstance().displayImage(topic.imgUrl, holder.cover);
        } else {
            ImageLoader.getInstance().displayImage(topic.imgUrl, holder.cover);
        }
        if (topic.type == 4 || topic.type == 2) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }
        DatabaseManager db = DatabaseManager.getInstance(getContext());
        // Status is looked up by the topic's lesson id and its own id; only status 2 shows the
        // status label.
        int status = db.getLessonStatus(topic.lessonId, topic.id);
        if (status == 2) {
            holder.status.setVisibility(View.VISIBLE);
        } else {
            holder.status.setVisibility(View.GONE);
        }
    }

    private final class TopicHolder {
        public ImageView cover;
        public TextView name;
        public TextView status;
        public View videoIcon;
    }

    public interface TopicSelectListener {
        public void onTopicClick(Topic topic);
    }
}
