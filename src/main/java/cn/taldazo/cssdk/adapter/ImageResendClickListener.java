/*
 * Resends an image message. It measures the stored bitmap to build a "width,height" string and
 * calls sendMessageWithExtras with type 2 and the image path. It then marks TaldaZoChatActivity as
 * resubmitting this row's index and replaces the row's action button with a progress bar.
 */
package cn.taldazo.cssdk.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;

import cn.taldazo.cssdk.activity.TaldaZoChatActivity;
import cn.taldazo.cssdk.manager.ChatManager;
import cn.taldazo.cssdk.model.ChatModel;

class ImageResendClickListener implements OnClickListener {

	final ChatModel chatModel;
	final int index;
	final ChatMessageViewHolder holder;
	final ChatListAdapter owner;

	ImageResendClickListener(ChatListAdapter owner, ChatModel chatModel,
			int position, ChatMessageViewHolder viewHolder) {
		this.owner = owner;
		this.chatModel = chatModel;
		this.index = position;
		this.holder = viewHolder;
	}

	public void onClick(View v) {
        // Needs chatModel.bitmap to be set; a null bitmap throws here, before anything is sent.
        Bitmap bitmap = chatModel.bitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // A 1080 × 1920 bitmap gives "1080,1920".
        String ratio = w + "," + h;
        ChatManager.getInstance().sendMessageWithExtras(2, "", chatModel.fromView, chatModel.context, chatModel.ImagePath, ratio, index);
        // These static fields record which row is being resent.
        TaldaZoChatActivity.resubmitting = true;
        TaldaZoChatActivity.resubmitPosition = index;

        holder.actionButton.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
    }
}
