/*
 * Stand-in for hongyang's com.zhy.view.flowlayout.TagView: the frame TagFlowLayout wraps around each
 * tag view (its child 0).
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.widget.FrameLayout;

/** Holds one tag view. */
public class TagView extends FrameLayout {
    public TagView(Context context) {
        super(context);
    }
}
