package com.zalbevia.student.manager.vo;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

/**
 * A frame animation running on an image view, and the image to restore when it stops.
 */
public class Anim {

    public ImageView imageView;
    public int animResource;
    public int originResource;
    public AnimationDrawable animationDrawable;
}
