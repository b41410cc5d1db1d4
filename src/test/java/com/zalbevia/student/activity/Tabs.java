package com.zalbevia.student.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.util.PermissionUtils;

import org.robolectric.Robolectric;

/** The tab screen as the seeded student sees it after logging in, its home header loaded. */
final class Tabs {

    private Tabs() {
    }

    static TabActivity open(AppRule app) {
        app.logIn();
        // Granted at an earlier start, so the tabs ask for nothing.
        shadowOf((Application) app.context).grantPermissions(PermissionUtils.PERMISSIONS.toArray(new String[0]));
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        View header = tabs.findViewById(R.id.header_hwinfo_check_btn);
        app.idleUntil(() -> ((View) header.getParent()).isShown());
        return tabs;
    }
}
