/*
 * Stand-in for a helper of Umeng's feedback SDK under its renamed name com.umeng.fb.util.c_2, as the
 * SDK's image loader (com.umeng.fb.image.a_2, in src) calls it.
 */
package com.umeng.fb.util;

/** String checks. */
public class c_2 {
    /** True when the string has something other than blanks, so it can name an image. */
    public static boolean c(String s) {
        return s != null && !s.trim().isEmpty();
    }
}
