/*
 * Stand-in for the renamed handler a$2 of Umeng's feedback SDK (com.umeng.fb.image), which the
 * vendored loader a_2 creates: shows each loaded bitmap in its ImageView.
 */
package com.umeng.fb.image;

import android.os.Handler;
import android.os.Message;

/**
 * Receives a_2's load results on the thread that made the loader and puts each bitmap into its
 * view, unless the view has since been given another URL (a recycled list row).
 */
class a$2 extends Handler {
    final a_2 loader;

    a$2(a_2 loader) {
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        a_2.a_3 result = (a_2.a_3) msg.obj;
        if (result.a != null && result.c.equals(result.b.getTag())) {
            result.b.setImageBitmap(result.a);
        }
    }
}
