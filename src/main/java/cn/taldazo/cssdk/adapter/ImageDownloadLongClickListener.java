/*
 * On long press, asks ChatManager to download the image at the stored URL, using the adapter's
 * activity as context.
 */
package cn.taldazo.cssdk.adapter;

import android.view.View;

import cn.taldazo.cssdk.manager.ChatManager;

class ImageDownloadLongClickListener implements View.OnLongClickListener {
    final String text;
    final ChatListAdapter adapter;

    ImageDownloadLongClickListener(ChatListAdapter adapter, String text) {
        this.adapter = adapter;
        this.text = text;
    }

    public boolean onLongClick(View view) {
        String url = this.text;

        try {
            // Any exception from the download call is caught and printed, so it does not propagate
            // out of the touch handler.
            ChatManager.getInstance().downloadImage(this.adapter.activity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns true, consuming the long press so the release is not also treated as a click.
        return true;
    }
}
