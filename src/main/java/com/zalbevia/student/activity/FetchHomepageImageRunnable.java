/*
 * Requests the homepage image from the API when run; HomepageImageCallback receives the reply and
 * reaches the activity through this runnable.
 */
package com.zalbevia.student.activity;

class FetchHomepageImageRunnable implements Runnable {


    final MainActivity activity;


    FetchHomepageImageRunnable(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        activity.api.getHomepageImage(new HomepageImageCallback(this));
    }


}
