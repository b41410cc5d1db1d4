/*
 * Stand-in for AndroidViewAnimations' com.daimajia.androidanimations.library.YoYo (no served jar):
 * plays a Techniques animation on a view with the platform's animators.
 */
package com.daimajia.androidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

/** YoYo.with(technique).duration(ms).withListener(l).playOn(view). */
public class YoYo {

    public static AnimationComposer with(Techniques technique) {
        return new AnimationComposer(technique);
    }

    /** Collects duration and listener, then plays on a view. */
    public static final class AnimationComposer {
        private final Techniques technique;
        private long duration = 1000;
        private Animator.AnimatorListener listener;

        AnimationComposer(Techniques technique) {
            this.technique = technique;
        }

        public AnimationComposer duration(long duration) {
            this.duration = duration;
            return this;
        }

        public AnimationComposer withListener(Animator.AnimatorListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Puts the view back to its plain state first (an earlier FadeOut may have left it
         * transparent), then animates it; the listener hears the start and the end.
         */
        public void playOn(View target) {
            target.setAlpha(1f);
            target.setScaleX(1f);
            target.setScaleY(1f);
            target.setTranslationX(0f);
            target.setTranslationY(0f);
            AnimatorSet set = technique.animatorFor(target);
            set.setDuration(duration);
            if (listener != null) {
                set.addListener(listener);
            }
            set.start();
        }
    }
}
