/*
 * Click handler for the class entry. A student who belongs to an organization is sent to the
 * organization home, and everyone else goes to the screen for setting their class.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.student.activity.OrgHomeActivity;
import com.zalbevia.student.activity.SetMyClassActivity;

class HwInfoClassClickListener implements View.OnClickListener {
    private HwInfoFragment fragment;

    private int type;

    HwInfoClassClickListener(HwInfoFragment hwInfoFragment, int type) {
        this.fragment = hwInfoFragment;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // Only type 0 can reach the organization home. For example, type 1, or type 0 with no
        // student info or no organization, falls through to SetMyClassActivity.
        if ((this.type == 0) && (fragment.userManager.getStudentInfo() != null) && (fragment.userManager.getStudentInfo().organization != null)) {
            OrgHomeActivity.start(fragment.activity);
            return;
        }
        SetMyClassActivity.start(fragment.activity);
    }
}
