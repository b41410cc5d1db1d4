/*
 * Click listener with no effect, passed as the permission dialog's second action.
 */
package com.zalbevia.util;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // No op
    }
}
