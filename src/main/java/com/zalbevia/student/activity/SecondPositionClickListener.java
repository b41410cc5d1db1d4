/*
 * Reports a grid cell click as the item two after the stored position, e.g. built with 6 it
 * reports 8; nothing happens while the adapter has no listener.
 */
package com.zalbevia.student.activity;

import android.view.View;

class SecondPositionClickListener implements View.OnClickListener {


    final MyMedalActivity.MedalGridAdapter parent;

    final int position;


    SecondPositionClickListener(MyMedalActivity.MedalGridAdapter parent, int position) {
        this.parent = parent;
        this.position = position;
    }


    @Override
    public void onClick(View view) {
        if (parent.listener != null) {
            parent.listener.onItemClick(position + 2);
        }
    }


}
