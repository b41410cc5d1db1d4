package com.zalbevia.student.manager;

import android.util.Log;
import android.view.View;

/**
 * Scales the view as the spring moves: scale = 1 - value * 0.5, so value 0 gives 1.0 and value 1
 * gives 0.5.
 */
class ScaleSpringListener extends com.b.a.f {
    final ImageAnimManager animator;
    final View target;

    ScaleSpringListener(ImageAnimManager animator, View target) {
        this.animator = animator;
        this.target = target;
    }

    @Override
    public void a(com.b.a.g spring) {
        float value = (float) spring.b();
        // Logs every frame while the spring runs.
        Log.d("VALUECHANGE", Float.toString(value));
        float scale = 1f - value * 0.5f;
        target.setScaleX(scale);
        target.setScaleY(scale);
    }
}
