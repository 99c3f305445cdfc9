/*
 * Resends a text message through ChatManager.sendMessage with type 1 and the row's index. It flags
 * TaldaZoChatActivity as resubmitting that index. It also replaces the row's action button with a
 * progress bar.
 */
package cn.taldazo.cssdk.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import cn.taldazo.cssdk.activity.TaldaZoChatActivity;
import cn.taldazo.cssdk.manager.ChatManager;
import cn.taldazo.cssdk.model.ChatModel;

class TextResendClickListener implements OnClickListener {

	final ChatModel chatModel;
	final int index;
	final ChatMessageViewHolder holder;
	final ChatListAdapter owner;

	TextResendClickListener(ChatListAdapter owner, ChatModel chatModel,
			int position, ChatMessageViewHolder viewHolder) {
		this.owner = owner;
		this.chatModel = chatModel;
		this.index = position;
		this.holder = viewHolder;
	}

	public void onClick(View v) {
        // Unlike FaqSendClickListener, this passes the message's stored context and reuses the
        // row's existing index.
        ChatManager.getInstance().sendMessage(1,
                chatModel.chatContent, chatModel.fromView, chatModel.context, index);
        TaldaZoChatActivity.resubmitting = true;
        TaldaZoChatActivity.resubmitPosition = index;
        // These changes apply to the holder captured when the listener was built.
        holder.actionButton.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
    }
}
