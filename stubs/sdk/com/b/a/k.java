/*
 * Stand-in for Rebound's SpringSystem under its renamed name com.b.a.k: hands on to
 * com.facebook.rebound.SpringSystem.
 */
package com.b.a;

import com.facebook.rebound.SpringSystem;

/** Makes springs that the Android frame clock drives. */
public class k {
    private final SpringSystem system;

    private k(SpringSystem system) {
        this.system = system;
    }

    /** SpringSystem.create(). */
    public static k c() {
        return new k(SpringSystem.create());
    }

    /** createSpring(). */
    public g b() {
        return new g(system.createSpring());
    }
}
