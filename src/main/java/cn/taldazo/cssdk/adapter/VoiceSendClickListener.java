/*
 * Resends a voice message through sendMessageWithExtras with type 4. It passes the local voice
 * file and chatContent as the extra argument, in the slot where ImageResendClickListener passes
 * its "width,height" string. It then marks the index as resubmitting and shows the row's progress
 * bar.
 */
package cn.taldazo.cssdk.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import cn.taldazo.cssdk.activity.TaldaZoChatActivity;
import cn.taldazo.cssdk.manager.ChatManager;
import cn.taldazo.cssdk.model.ChatModel;

class VoiceSendClickListener implements OnClickListener {

	final ChatModel chatModel;
	final int index;
	final ChatMessageViewHolder holder;
	final ChatListAdapter owner;

	VoiceSendClickListener(ChatListAdapter owner, ChatModel chatModel,
			int position, ChatMessageViewHolder viewHolder) {
		this.owner = owner;
		this.chatModel = chatModel;
		this.index = position;
		this.holder = viewHolder;
	}

	public void onClick(View v) {
        // Text and context are passed as empty strings; only the file and chatContent carry the
        // voice data.
        ChatManager.getInstance().sendMessageWithExtras(4, "",
                chatModel.fromView, "", chatModel.voiceFileName, chatModel.chatContent, index);
        TaldaZoChatActivity.resubmitting = true;
        TaldaZoChatActivity.resubmitPosition = index;

        holder.actionButton.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
    }
}
