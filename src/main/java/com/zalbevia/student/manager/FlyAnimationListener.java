/*
 * Forwards the start and end of the translate animation from ImageAnimManager.animateTranslation
 * to the caller's callback.
 */
package com.zalbevia.student.manager;

import android.view.animation.Animation;

class FlyAnimationListener implements Animation.AnimationListener {
    final ImageAnimManager animator;
    final ImageAnimManager.AnimationCallback callback;

    FlyAnimationListener(ImageAnimManager animator, ImageAnimManager.AnimationCallback callback) {
        this.animator = animator;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        callback.onStart();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        callback.onEnd();
    }

    /**
     * animateTranslation does not set a repeat count, so nothing needs to be forwarded here.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
