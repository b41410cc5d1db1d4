package com.zalbevia.student.activity;

import android.view.View;

import com.zalbevia.student.response.vo.Organization;

/**
 * Opens the school's homepage in the in-app browser, titled with the school's name.
 */
class OrgHomeSchoolClickListener implements View.OnClickListener {

    final OrgHomeActivity activity;
    final Organization org;

    OrgHomeSchoolClickListener(OrgHomeActivity activity, Organization org) {
        this.activity = activity;
        this.org = org;
    }

    @Override
    public void onClick(View v) {
        LexueWebViewActivity.start(activity, org.homepageUrl, org.name);
    }
}
