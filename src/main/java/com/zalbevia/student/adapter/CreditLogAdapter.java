/*
 * Fills list rows with credit log entries, each showing the entry's message, its formatted
 * creation time and a signed credit amount colored by sign. getView inflates a row layout only
 * when the list offers no recycled view. It keeps the three text views in a holder stored as the
 * view's tag, so later binds skip the lookups. Every field is rewritten on each bind, so a
 * recycled row carries nothing over from its earlier entry.
 */
package com.zalbevia.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.response.vo.StudentCreditLog;
import com.zalbevia.util.DateFormatter;

import java.util.List;

public class CreditLogAdapter extends ArrayAdapter<StudentCreditLog> {
    private LayoutInflater inflater;

    public CreditLogAdapter(Context context, int resource, List<StudentCreditLog> logs) {
        super(context, resource, logs);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CreditLogHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so layout parameters from the list are not applied to the
            // row root.
            convertView = inflater.inflate(R.layout.item_studentnotice, null);
            holder = new CreditLogHolder();
            convertView.setTag(holder);
            holder.titleText = (TextView) convertView.findViewById(R.id.item_studentnotice_title_text);
            holder.timeText = (TextView) convertView.findViewById(R.id.item_studentnotice_ctime_text);
            holder.creditText = (TextView) convertView.findViewById(R.id.item_studentnotice_credit_text);
        } else {
            holder = (CreditLogHolder) convertView.getTag();
        }
        StudentCreditLog log = getItem(position);
        // A null message clears the title, so a recycled row never shows a previous entry's title.
        if (log.message != null) {
            holder.titleText.setText(log.message);
        } else {
            holder.titleText.setText("");
        }
        holder.timeText.setText(DateFormatter.formatDate(log.createTime));
        // With no credit, the amount view is hidden rather than left showing a recycled row's
        // value.
        if (log.credit != null) {
            holder.creditText.setVisibility(View.VISIBLE);
            // Zero counts as a gain: a credit of 0 shows as green "+0", while -5 shows as red "-5"
            // because the minus sign comes from the number itself.
            if (log.credit >= 0) {
                holder.creditText.setTextColor(getContext().getResources().getColor(R.color.green_a));
                holder.creditText.setText("+" + log.credit);
            } else {
                holder.creditText.setTextColor(getContext().getResources().getColor(R.color.red_a));
                holder.creditText.setText("" + log.credit);
            }
            
        }
        else {
            holder.creditText.setVisibility(View.GONE);
        }
        return convertView;
    }

    private final class CreditLogHolder {
        public TextView titleText;
        public TextView timeText;
        public TextView creditText;
    }
}
