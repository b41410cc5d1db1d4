/*
 * Stand-in for Rebound's Spring under its renamed name com.b.a.g: hands on to
 * com.facebook.rebound.Spring.
 */
package com.b.a;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/** A spring moving its value towards an end value. */
public class g {
    private final Spring spring;

    g(Spring spring) {
        this.spring = spring;
    }

    /** setCurrentValue(value). */
    public g a(double value) {
        spring.setCurrentValue(value);
        return this;
    }

    /** setSpringConfig(config). */
    public g a(h config) {
        spring.setSpringConfig(config);
        return this;
    }

    /** addListener(listener): the listener hears each update of this spring. */
    public g a(final f listener) {
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring s) {
                listener.a(g.this);
            }
        });
        return this;
    }

    /** setEndValue(value): starts the spring moving. */
    public g b(double value) {
        spring.setEndValue(value);
        return this;
    }

    /** getCurrentValue(). */
    public double b() {
        return spring.getCurrentValue();
    }
}
