/*
 * Toggles one HwContentPagerAdapter page's translate icon first, so updateTranslateButton sees the
 * new state when it restyles the button. The native text is then shown while the icon is selected
 * and hidden otherwise.
 */
package com.zalbevia.student.adapter3;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
    final HwContentPagerAdapter.HwContentPageHolder itemHolder;
    final HwContentPagerAdapter holder;

    ExpandClickListener(HwContentPagerAdapter holder, HwContentPagerAdapter.HwContentPageHolder itemHolder) {
        this.holder = holder;
        this.itemHolder= itemHolder;
    }

    @Override
    public void onClick(View v) {
        // update ui
        itemHolder.translateIcon.setSelected(!itemHolder.translateIcon.isSelected());
        holder.updateTranslateButton(itemHolder);
        if (!itemHolder.translateIcon.isSelected()) {
            itemHolder.nativeText.setVisibility(View.GONE);
        } else {
            itemHolder.nativeText.setVisibility(View.VISIBLE);
        }
    }
}
