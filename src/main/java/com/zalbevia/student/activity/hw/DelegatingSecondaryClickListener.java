/*
 * Click handler that also hides the share view of its HwBaseActivity.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

class DelegatingSecondaryClickListener implements View.OnClickListener
{
    final HwBaseActivity delegate;

    DelegatingSecondaryClickListener(HwBaseActivity delegate) {

        this.delegate = delegate;

    }

    @Override
    public void onClick(View v) {

        // The click's view is ignored; only the delegate is used.
        delegate.hideShareView();

    }
}
