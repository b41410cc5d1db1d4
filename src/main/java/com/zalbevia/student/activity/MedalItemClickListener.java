/*
 * Turns a grid item position into a medal popup; position indexes activity.medals, so it must be
 * below that list's current size.
 */
package com.zalbevia.student.activity;

class MedalItemClickListener implements MyMedalActivity.OnItemClickListener {


    final MyMedalActivity activity;


    MedalItemClickListener(MyMedalActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(int position) {
        activity.showMedalPopup(activity.medals.get(position));
    }


}
