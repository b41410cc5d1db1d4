package com.zalbevia.student;

import static org.robolectric.Shadows.shadowOf;

import com.zalbevia.util.PermissionUtils;

import org.robolectric.RuntimeEnvironment;

/** The app's permissions, granted as on a phone where the student allowed them before. */
public final class Permissions {

    private Permissions() {
    }

    /** Grants all the app asks for, so no screen stops at the permission request. */
    public static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.PERMISSIONS.toArray(new String[0]));
    }
}
