/*
 * Copies each frame's animated value into the activity's rotationStart; the cast assumes the
 * animator produces Float values.
 */
package com.zalbevia.student.activity.book;

import android.animation.ValueAnimator;

class SongAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SongActivity activity;

    SongAnimatorUpdateListener(SongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.rotationStart = (Float) animation.getAnimatedValue();
    }
}
