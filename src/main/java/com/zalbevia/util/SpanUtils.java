/*
 * Converts between dp and px and builds SpannableStrings styled bold, coloured or sized. Also
 * provides a click debounce that keeps one static timestamp shared by every caller.
 */
package com.zalbevia.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;

public class SpanUtils {

    /**
     * Divides by density and rounds half up: 75px at density 2.0 gives 37.5 + 0.5, truncated to
     * 38.
     */
    public static int pxToDp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;

        return (int) (px / density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        // Truncates rather than rounds: 15dp at density 1.5 gives 22.5, cast to 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static SpannableString boldSpan(Context context, String content) {
        SpannableString spannableString = new SpannableString(content);
        // Inclusive flags extend the bold to text later inserted at either end.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public static SpannableString colorSpan(String content, int color) {
        return buildSpan(content, color, null, null, null, null);
    }

    public static SpannableString colorSpanRange(String content, int color, int start, int end) {
        // Returns null for bad bounds. End may equal the length but start may not, so empty
        // content always yields null.
        if (start < 0 || start >= content.length()
                || end < 0 || end > content.length() || start > end) {
            return null;
        }

        return buildSpan(content, color, null, null, start, end);
    }

    /**
     * Size is applied only when both fontSize and context are given, with dp converted to px. The
     * range is applied only when both start and end are non-null; otherwise the whole string is
     * styled. Exclusive flags leave text inserted at the edges unstyled.
     */
    public static SpannableString buildSpan(String content, int color
            , Context context, Integer fontSize
            , Integer start, Integer end) {
        SpannableString spannableString = new SpannableString(content);
        if (fontSize != null && context != null) {

            if (start != null && end != null) {
                spannableString.setSpan(new ForegroundColorSpan(color), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(SpanUtils.dpToPx(context, fontSize))
                        , start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new ForegroundColorSpan(color), 0, content.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(SpanUtils.dpToPx(context, fontSize))
                        , 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            if (start != null && end != null) {
                spannableString.setSpan(new ForegroundColorSpan(color), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new ForegroundColorSpan(color), 0, content.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    private static long lastClickTime;

    /**
     * Returns true when less than 500 ms have passed since the last accepted click. lastClickTime
     * advances only on a false result, so repeated rapid taps are measured from the last accepted
     * one. The first call compares against 0 and returns false.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
