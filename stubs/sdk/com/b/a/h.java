/*
 * Stand-in for Rebound's SpringConfig under its renamed name com.b.a.h: a
 * com.facebook.rebound.SpringConfig.
 */
package com.b.a;

import com.facebook.rebound.SpringConfig;

/** Tension and friction of a spring. */
public class h extends SpringConfig {
    private h(double tension, double friction) {
        super(tension, friction);
    }

    /** fromOrigamiTensionAndFriction(tension, friction). */
    public static h a(double tension, double friction) {
        SpringConfig config = SpringConfig.fromOrigamiTensionAndFriction(tension, friction);
        return new h(config.tension, config.friction);
    }
}
