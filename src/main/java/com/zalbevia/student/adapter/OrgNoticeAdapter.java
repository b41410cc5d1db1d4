/*
 * Binds OrgAnnouncement items to rows showing a title, a message and a formatted creation time,
 * reusing rows through a ViewHolder kept in the view tag.
 */
package com.zalbevia.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.response.vo.OrgAnnouncement;
import com.zalbevia.util.DateFormatter;

import java.util.List;

public class OrgNoticeAdapter extends ArrayAdapter<OrgAnnouncement> {

    private LayoutInflater inflater;

    public OrgNoticeAdapter(Context context, int textViewResourceId, List<OrgAnnouncement> objects) {

        super(context, textViewResourceId, objects);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // Only a freshly inflated row does the findViewById lookups; a recycled one takes its
        // holder from the tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_orgnotice, null);

            holder = new ViewHolder();
            convertView.setTag(holder);

            holder.titleText = ((TextView) convertView.findViewById(R.id.item_orgnotice_title_text));
            holder.contentText = ((TextView) convertView.findViewById(R.id.item_orgnotice_content_text));
            holder.timeText = ((TextView) convertView.findViewById(R.id.item_orgnotice_ctime_text));

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // getItem returns the element at this position in the list given to the constructor.
        OrgAnnouncement item = getItem(position);

        // When title or message is null, the text is cleared so a recycled row does not keep the
        // previous item's text.
        if (item.title != null) {

            holder.titleText.setText(item.title);
        } else {

            holder.titleText.setText("");
        }

        if (item.message != null) {

            holder.contentText.setText(item.message);
        } else {

            holder.contentText.setText("");
        }

        // The time is rewritten on every bind, so no earlier row's date can remain.
        holder.timeText.setText(DateFormatter.formatDate(item.createTime));

        return convertView;
    }

    /**
     * Holds the three text views so each bind skips view lookups.
     */
    private final class ViewHolder {

        public TextView titleText;
        public TextView contentText;
        public TextView timeText;
    }

}
