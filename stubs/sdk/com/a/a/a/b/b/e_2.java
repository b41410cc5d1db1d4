/*
 * Stand-in for the Aliyun OSS Android SDK's upload error (OSSException, renamed
 * com.a.a.a.b.b.e_2 in the app's build).
 */
package com.a.a.a.b.b;

/** Why an upload failed: the storage's answer or the network error. */
public class e_2 extends Exception {

    public e_2(String message, Throwable cause) {
        super(message, cause);
    }
}
