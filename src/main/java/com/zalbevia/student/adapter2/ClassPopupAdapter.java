/*
 * Lists classes by their info text and marks the class whose id equals selectedId as selected.
 * getView reuses a ClassHolder per row view and records, in holders, the holder last bound to each
 * class id. clearSelection uses that record to unselect the current class's row; both methods read
 * the public selectedId.
 */
package com.zalbevia.student.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.response.vo.Clazz;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassPopupAdapter extends ArrayAdapter<Clazz> {
    private LayoutInflater inflater;
    /**
     * Keyed by class id; each bind of a class overwrites its entry.
     */
    public Map<Integer, ClassHolder> holders;
    public int selectedId;

    private final class ClassHolder {
        public View container;
        public TextView name;

        private ClassHolder() {
        }
    }

    public ClassPopupAdapter(Context context, int textViewResourceId, List<Clazz> classList) {
        super(context, textViewResourceId, classList);
        this.inflater = LayoutInflater.from(context);
        this.holders = new HashMap();
    }

    /**
     * Clears the selected and pressed states only on the row recorded for selectedId, and leaves
     * selectedId unchanged. The next getView for that class therefore selects it again unless the
     * caller changes selectedId first.
     */
    public void clearSelection() {
        ClassHolder holder = (ClassHolder) this.holders.get(Integer.valueOf(this.selectedId));
        if (holder != null) {
            holder.container.setSelected(false);
            holder.container.setPressed(false);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_popupclasslist, null);
            holder = new ClassHolder();
            convertView.setTag(holder);
            holder.name = (TextView) convertView.findViewById(R.id.item_popupclasslist_name);
            holder.container = convertView.findViewById(R.id.item_popupclasslist_container);
        } else {
            holder = (ClassHolder) convertView.getTag();
        }
        Clazz clazz = (Clazz) getItem(position);
        holder.name.setText(clazz.info);
        // Sets the selected state both ways so a recycled row does not stay highlighted.
        if (this.selectedId == clazz.id) {
            holder.container.setSelected(true);
        } else {
            holder.container.setSelected(false);
        }
        this.holders.put(Integer.valueOf(clazz.id), holder);
        return convertView;
    }
}
