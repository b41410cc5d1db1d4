/*
 * Reports a grid cell click with the stored position unchanged; sibling listeners add 1 and 2.
 * Nothing happens while the adapter has no listener.
 */
package com.zalbevia.student.activity;

import android.view.View;

class PositionClickListener implements View.OnClickListener {


    final MyMedalActivity.MedalGridAdapter parent;

    final int position;


    PositionClickListener(MyMedalActivity.MedalGridAdapter parent, int position) {
        this.parent = parent;
        this.position = position;
    }


    @Override
    public void onClick(View view) {
        if (parent.listener != null) {
            parent.listener.onItemClick(position);
        }
    }


}
