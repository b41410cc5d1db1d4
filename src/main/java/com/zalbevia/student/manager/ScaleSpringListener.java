/*
 * Turns each spring value into the view's scale and logs it: scale = 1 - value/2, so a value of
 * 0.25 gives 0.875 and the spring's end value of 0 gives full size 1.
 */
package com.zalbevia.student.manager;

import android.util.Log;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

class ScaleSpringListener extends SimpleSpringListener {
    final ImageAnimManager animator;
    final View target;

    ScaleSpringListener(ImageAnimManager animator, View target) {
        this.animator = animator;
        this.target = target;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        float value = (float) spring.getCurrentValue();
        Log.d("VALUECHANGE", Float.toString(value));
        float scale = 1f - value * 0.5f;
        target.setScaleX(scale);
        target.setScaleY(scale);
    }
}
