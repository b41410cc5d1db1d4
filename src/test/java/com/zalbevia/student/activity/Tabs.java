package com.zalbevia.student.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zalbevia.student.AppRule;
import com.zalbevia.student.Permissions;
import com.zalbevia.student.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The tab screen as the seeded student sees it after logging in, its home header loaded; and the
 * screens it starts.
 */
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
        Permissions.grantAll();
        ActivityController<TabActivity> tabs = Robolectric.buildActivity(TabActivity.class).setup();
        View header = tabs.get().findViewById(R.id.header_hwinfo_check_btn);
        app.idleUntil(() -> ((View) header.getParent()).isShown());
        return tabs;
    }

    /** The next screen started, past the tab screen's permission request. */
    static Intent nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next != null && next.getComponent() == null ? nextStarted() : next;
    }
}
