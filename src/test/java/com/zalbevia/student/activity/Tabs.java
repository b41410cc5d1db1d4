package com.zalbevia.student.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.util.PermissionUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The tab screen as the seeded student sees it after logging in, its home header loaded. */
final class Tabs {

    private Tabs() {
    }

    static TabActivity open(AppRule app) {
        return start(app).get();
    }

    /** The same, with the controller that pauses and resumes the screen. */
    static ActivityController<TabActivity> start(AppRule app) {
        app.logIn();
        return show(app);
    }

    /** The tab screen of whoever is logged in. */
    static ActivityController<TabActivity> show(AppRule app) {
        // Granted at an earlier start, so the tabs ask for nothing.
        shadowOf((Application) app.context).grantPermissions(PermissionUtils.PERMISSIONS.toArray(new String[0]));
        ActivityController<TabActivity> tabs = Robolectric.buildActivity(TabActivity.class).setup();
        View header = tabs.get().findViewById(R.id.header_hwinfo_check_btn);
        app.idleUntil(() -> ((View) header.getParent()).isShown());
        return tabs;
    }
}
