/*
 * Hides BookDetailActivity's mask view on click. GONE also frees the space the mask took up in the
 * layout.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

class HideOverlayClickListener implements View.OnClickListener {

    final BookDetailActivity activity;

    HideOverlayClickListener(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.maskView.setVisibility(View.GONE);
    }
}
