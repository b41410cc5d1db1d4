/*
 * Stand-in for AndroidViewAnimations' com.daimajia.androidanimations.library.Techniques: the
 * techniques the app plays, built from the platform's ObjectAnimators.
 */
package com.daimajia.androidanimations.library;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

/** The animations YoYo plays. */
public enum Techniques {
    /** Slides in from beyond the parent's right edge, fading in. */
    SlideInRight,
    /** Slides out beyond the parent's right edge, fading out. */
    SlideOutRight,
    /** Slides up from below the parent's bottom edge, fading in. */
    SlideInUp,
    /** Slides down below the parent's bottom edge, fading out. */
    SlideOutDown,
    FadeOut,
    /** Grows from small past full size and settles, fading in. */
    BounceIn;

    AnimatorSet animatorFor(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        float right = (parent != null ? parent.getWidth() : target.getWidth()) - target.getLeft();
        float below = (parent != null ? parent.getHeight() : target.getHeight()) - target.getTop();
        AnimatorSet set = new AnimatorSet();
        switch (this) {
            case SlideInRight:
                set.playTogether(ObjectAnimator.ofFloat(target, "alpha", 0, 1),
                        ObjectAnimator.ofFloat(target, "translationX", right, 0));
                break;
            case SlideOutRight:
                set.playTogether(ObjectAnimator.ofFloat(target, "alpha", 1, 0),
                        ObjectAnimator.ofFloat(target, "translationX", 0, right));
                break;
            case SlideInUp:
                set.playTogether(ObjectAnimator.ofFloat(target, "alpha", 0, 1),
                        ObjectAnimator.ofFloat(target, "translationY", below, 0));
                break;
            case SlideOutDown:
                set.playTogether(ObjectAnimator.ofFloat(target, "alpha", 1, 0),
                        ObjectAnimator.ofFloat(target, "translationY", 0, below));
                break;
            case FadeOut:
                set.playTogether(ObjectAnimator.ofFloat(target, "alpha", 1, 0));
                break;
            case BounceIn:
                set.playTogether(ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1, 1),
                        ObjectAnimator.ofFloat(target, "scaleX", 0.3f, 1.05f, 0.9f, 1),
                        ObjectAnimator.ofFloat(target, "scaleY", 0.3f, 1.05f, 0.9f, 1));
                break;
            default:
                break;
        }
        return set;
    }
}
