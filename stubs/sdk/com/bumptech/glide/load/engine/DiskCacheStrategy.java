/*
 * Stand-in for Glide 3's com.bumptech.glide.load.engine.DiskCacheStrategy: the stand-in caches
 * nothing on disk, so the choice is taken and has no effect.
 */
package com.bumptech.glide.load.engine;

/** Which data a load would keep on disk. */
public enum DiskCacheStrategy {
    SOURCE
}
