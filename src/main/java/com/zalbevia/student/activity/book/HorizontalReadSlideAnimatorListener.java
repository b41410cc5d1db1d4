/*
 * Drives the closing of the share panel. When the watched animation starts, the inner share layout
 * slides out to the right over 300 ms, and when it ends the whole share container is hidden.
 */
package com.zalbevia.student.activity.book;

import android.animation.Animator;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

class HorizontalReadSlideAnimatorListener implements Animator.AnimatorListener {
    final HorizontalReadActivity activity;

    HorizontalReadSlideAnimatorListener(HorizontalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        YoYo.with(Techniques.SlideOutRight)
                .duration(300)
                .playOn(activity.shareLinner);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The container is hidden at the end rather than the start, so the slide can be seen.
        activity.shareContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
