/*
 * Drives three kinds of view animation from one shared instance. Frame animations on ImageViews
 * are remembered so they can be stopped and reset together. A short translate moves one view
 * toward another, and a spring drives a scale. Each remembered entry keeps the view, its resting
 * image and the running drawable; stopAllAnimations stops each one and restores the resting image,
 * but the entries stay until clearAnimations.
 */
package com.zalbevia.student.manager;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.zalbevia.student.manager.vo.Anim;

import java.util.HashSet;
import java.util.Set;

public class ImageAnimManager {

    public static interface AnimationCallback {
        void onStart();
        void onEnd();
    }

    /**
     * Registered frame animations; an ImageView is added on its first startFrameAnimation call.
     */
    public Set<Anim> animations = new HashSet<Anim>();

    private static ImageAnimManager instance;
    public static ImageAnimManager getInstance() {
        if (instance == null) {
            synchronized (ImageAnimManager.class) {
                if (instance == null) {
                    instance = new ImageAnimManager();
                }
            }
        }
        return instance;
    }

    /**
     * Later calls for a registered view restart the animation but keep the origin and drawable
     * stored on the first call. The animation resource must yield an AnimationDrawable, or the
     * cast fails.
     */
    public void startFrameAnimation(ImageView imageView, int origin, int animation) {
        boolean exists = false;
        if (animations.size() > 0) {
            for (Anim anim : animations) {
                // Compares by reference, so only the same view object counts as registered.
                if (anim.imageView == imageView) {
                    exists = true;
                }
            }
        }
        imageView.setImageResource(animation);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
        if (!exists) {
            Anim anim = new Anim();
            anim.imageView = imageView;
            anim.originResource = origin;
            anim.animResource = animation;
            animations.add(anim);
            anim.animationDrawable = animationDrawable;
        }
    }

    public void stopAllAnimations() {
        if (animations.size() > 0) {
            for (Anim anim : animations) {
                if (anim.animationDrawable != null) {
                    anim.animationDrawable.stop();
                }
                if (anim.imageView != null) {
                    anim.imageView.setImageResource(anim.originResource);
                }
            }
        }
    }

    public void clearAnimations() {
        animations.clear();
    }

    public void animateTranslation(View fromView, View toView, final AnimationCallback callback) {
        int[] fromLocation = new int[2];
        int[] toLocation = new int[2];

        fromView.getLocationInWindow(fromLocation);
        toView.getLocationInWindow(toLocation);

        // The offsets are the difference in window coordinates; for example, moving from (100,
        // 400) to (300, 50) translates by (200, -350) over 200 ms.
        Animation animation = new TranslateAnimation(0, toLocation[0] - fromLocation[0], 0, toLocation[1] - fromLocation[1]);
        animation.setDuration(200);
        animation.setAnimationListener(new FlyAnimationListener(this, callback));
        fromView.startAnimation(animation);
    }

    public void springScaleDefault(View view) {
        // Through ScaleSpringListener, a start of 0.25 begins at scale 0.875 and settles toward 1.
        springScale(view, 0.25, 50, 5);
    }

    /**
     * Sends the view through a spring of the given Origami tension and friction, from startValue
     * to 0; the listener turns each spring value into a scale.
     */
    public void springScale(View view, double startValue, int tension, int friction) {
        // Each call makes a new spring system, so each scale runs on its own.
        Spring spring = SpringSystem.create().createSpring();
        spring.setCurrentValue(startValue);
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(tension, friction));
        spring.addListener(new ScaleSpringListener(this, view));
        // The end value is set last, after the listener is attached, so the listener sees every
        // update of the motion.
        spring.setEndValue(0);
    }
}
