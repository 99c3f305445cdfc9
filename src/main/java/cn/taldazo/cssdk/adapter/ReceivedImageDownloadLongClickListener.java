/*
 * Long-pressing a received image asks ChatManager to download the image at the stored address,
 * using the owner's activity.
 */
package cn.taldazo.cssdk.adapter;

import android.view.View;
import android.view.View.OnLongClickListener;

import cn.taldazo.cssdk.manager.ChatManager;

class ReceivedImageDownloadLongClickListener implements OnLongClickListener {

	final String text;
	final ChatListAdapter owner;

	ReceivedImageDownloadLongClickListener(ChatListAdapter owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public boolean onLongClick(View v) {
        try {
            ChatManager.getInstance().downloadImage(owner.activity, text);
        } catch (Exception e) {
            // Download failures are only printed.
            e.printStackTrace();
        }
        // Consumes the long press, so no further long-press handling runs.
        return true;
    }

}
