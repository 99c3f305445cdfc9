/*
 * Tapping a received image opens a full preview of the stored address, anchored on the given view.
 */
package cn.taldazo.cssdk.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import cn.taldazo.cssdk.utils.ImagePreviewUtils;

class ReceivedImagePreviewClickListener implements OnClickListener {

	final String text;
	final View view;
	final ChatListAdapter owner;

	ReceivedImagePreviewClickListener(ChatListAdapter owner, String text, View view) {
		this.owner = owner;
		this.text = text;
		this.view = view;
	}

	public void onClick(View v) {
        // Closes any open preview first, so a second tap does not stack previews.
        ImagePreviewUtils.dismissImagePreview();
        ImagePreviewUtils.showImagePreview(owner.activity, null, text, view);
    }
}
