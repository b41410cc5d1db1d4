/*
 * Stand-in for the handler of Umeng feedback's image loader, under its compiled name
 * com.umeng.fb.image.a$2, as the loader (a_2, in src) makes it: shows a loaded bitmap on the thread
 * the loader started on.
 */
package com.umeng.fb.image;

import android.os.Handler;
import android.os.Message;

/** Sets each loaded bitmap on its view, unless the view has since been given another image. */
class a$2 extends Handler {

    @SuppressWarnings("deprecation")
    a$2(a_2 loader) {
    }

    @Override
    public void handleMessage(Message msg) {
        a_2.a_3 result = (a_2.a_3) msg.obj;
        if (result.a != null && result.c.equals(result.b.getTag())) {
            result.b.setImageBitmap(result.a);
        }
    }
}
