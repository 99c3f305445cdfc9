/*
 * On a tap, closes the category popup and moves the tab indicator to the stored position.
 */
package cn.taldazo.cssdk.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import cn.taldazo.cssdk.activity.TaldaZoFAQNewActivity;

class SortClickListener implements OnClickListener {

	final int position;
	final SortAdapter adapter;

	SortClickListener(SortAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
        // The popup is closed through a static call on TaldaZoFAQNewActivity.
        TaldaZoFAQNewActivity.dismissMorePopup();
        adapter.tabIndicator.setCurrentItem(position);
    }
}
