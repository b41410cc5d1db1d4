/*
 * Stand-in for the Aliyun OSS Android SDK's upload callback (SaveCallback, renamed
 * com.a.a.a.b.a.c_2 in the app's build).
 */
package com.a.a.a.b.a;

import com.a.a.a.b.b.e_2;

/** Hears one upload, on the uploading thread: progress, then success or failure. */
public abstract class c_2 {

    /** The object was stored under objectKey. */
    public abstract void a(String objectKey);

    /** bytes of total have been sent. */
    public abstract void a(String objectKey, int bytes, int total);

    /** The upload failed. */
    public abstract void a(String objectKey, e_2 error);
}
