/*
 * Stand-in for the renamed helper c_2 of Umeng's feedback SDK (com.umeng.fb.util), which the
 * vendored image loader com.umeng.fb.image.a_2 calls to vet an image path.
 */
package com.umeng.fb.util;

import java.io.File;

/** Checks for the feedback image loader. */
public class c_2 {
    /** True when path names an image file that can be read (the loader decodes files only). */
    public static boolean c(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.canRead();
    }
}
