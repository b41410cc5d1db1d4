/*
 * On a tap, builds a tel: URI from the organization's contactMobile and starts ACTION_DIAL from
 * the host screen, which shows the number for the student to call.
 */
package com.zalbevia.student.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalbevia.student.response.vo.Organization;

/**
 * Opens the dialer with the school's contact number filled in.
 */
class CallClickListener implements View.OnClickListener {

    final OrgHomeActivity activity;
    final Organization org;

    CallClickListener(OrgHomeActivity activity, Organization org) {
        this.activity = activity;
        this.org = org;
    }

    @Override
    public void onClick(View v) {
        // ACTION_DIAL needs no call permission, unlike ACTION_CALL.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + org.contactMobile)));
    }
}
