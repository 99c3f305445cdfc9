/*
 * Expands or collapses the extra content of one contact item. The item is picked by index from the
 * activity's moreContents list and flipped between VISIBLE and GONE.
 */
package cn.taldazo.cssdk.activity;

import android.view.View;

class ToggleContactItemClickListener implements View.OnClickListener {
    final TaldaZoContactUsActivity activity;
    final int index;

    ToggleContactItemClickListener(TaldaZoContactUsActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }


    @Override
    public void onClick(View v) {
        // Anything other than VISIBLE, including INVISIBLE, counts as collapsed and becomes
        // VISIBLE.
        if (activity.moreContents.get(index).getVisibility() == View.VISIBLE) {
            activity.moreContents.get(index).setVisibility(View.GONE);
        } else {
            activity.moreContents.get(index).setVisibility(View.VISIBLE);
        }
    }
}
