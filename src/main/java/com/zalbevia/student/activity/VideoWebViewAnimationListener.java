/*
 * Drives the share panel's exit: when the watched animation starts, shareLinear slides down over
 * 300 ms, and when it ends the whole share container is removed from layout.
 */
package com.zalbevia.student.activity;

import android.animation.Animator;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

class VideoWebViewAnimationListener implements Animator.AnimatorListener {

    final VideoWebViewActivity activity;

    VideoWebViewAnimationListener(VideoWebViewActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        YoYo.with(Techniques.SlideOutDown).duration(300).playOn(activity.shareLinear);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE rather than INVISIBLE, so the container no longer takes up space.
        activity.shareContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}
    
}
