/*
 * Returns the display's height and width in pixels from the context's resource display metrics,
 * widened from int to float.
 */
package com.zalbevia.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    public static final float getScreenHeight(Context context)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static final float getScreenWidth(Context context)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
