/*
 * Stand-in for hongyang's com.zhy.view.flowlayout.TagFlowLayout: a FlowLayout of the adapter's tags,
 * each wrapped in a TagView, reporting taps with the tag view and its position.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Shows a TagAdapter's tags in rows and tells a listener which one was tapped. */
public class TagFlowLayout extends FlowLayout {

    /** Told of a tap on a tag; view is the adapter's tag view, not its TagView frame. */
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private OnTagClickListener listener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    /** Replaces the tags with the adapter's, in order. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            TagView frame = new TagView(getContext());
            // The frame takes the tag's own params, so a tag the adapter made full width (with no
            // height) still forces a new row.
            if (tagView.getLayoutParams() != null) {
                frame.setLayoutParams(tagView.getLayoutParams());
            } else {
                frame.setLayoutParams(generateDefaultLayoutParams());
            }
            tagView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(tagView);
            final int position = i;
            frame.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTagClick(tagView, position, this);
                }
            });
            addView(frame);
        }
    }
}
