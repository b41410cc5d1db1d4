/*
 * Stand-in for Rebound's SimpleSpringListener under its renamed name com.b.a.f: g hands each
 * com.facebook.rebound spring update on to it.
 */
package com.b.a;

/** Hears a spring's updates; subclasses override what they need. */
public abstract class f {
    /** onSpringUpdate(spring). */
    public void a(g spring) {
    }
}
