/*
 * Click handler that hides the share view of the HwBaseActivity it was given.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

class DelegatingPrimaryClickListener implements View.OnClickListener
{
    final HwBaseActivity delegate;

    DelegatingPrimaryClickListener(HwBaseActivity delegate) {

        this.delegate = delegate;

    }

    @Override
    public void onClick(View v) {

        // The click's view is ignored; only the delegate is used.
        delegate.hideShareView();

    }
}
