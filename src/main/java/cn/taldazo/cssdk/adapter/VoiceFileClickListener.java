/*
 * Plays a voice message's local file through ChatListAdapter's static mediaHelper and animates
 * this bubble's icon. It posts message 1 to the handler after the clip length so the stop handler
 * can end the animation.
 */
package cn.taldazo.cssdk.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

import cn.taldazo.cssdk.customer.TaldaZo;
import cn.taldazo.cssdk.model.ChatModel;

class VoiceFileClickListener implements OnClickListener {

	final ChatModel chatModel;
	final ChatMessageViewHolder holder;
	final Handler handler;
	final int seconds;
	final ChatListAdapter owner;

	VoiceFileClickListener(ChatListAdapter owner, ChatModel chatModel,
			ChatMessageViewHolder viewHolder, Handler handler, int seconds) {
		this.owner = owner;
		this.chatModel = chatModel;
		this.holder = viewHolder;
		this.handler = handler;
		this.seconds = seconds;
	}

	public void onClick(View v) {
        // Plays through the static mediaHelper shared by all rows, then animates this bubble; the
        // shared animation of an earlier row stops first.
        owner.voiceAnimation.stop();
        ChatListAdapter.mediaHelper.prepareSource(chatModel.voiceFileName);
        int resId = owner.activity.getResources().getIdentifier("taldazo_chat_voice_anim", "drawable",
                TaldaZo.getAppName());
        holder.voiceIcon.setBackgroundResource(resId);
        // The cast requires "taldazo_chat_voice_anim" to be an animation drawable. The result goes
        // in the shared field so the next tap or the stop handler can stop it.
        owner.voiceAnimation = (AnimationDrawable) holder.voiceIcon.getBackground();
        owner.voiceAnimation.start();
        // The delay is seconds × 1000 ms, so a 5-second clip posts after 5000 ms; what 1 matches
        // VoiceStopHandler's case.
        handler.sendEmptyMessageDelayed(1, (seconds * 1000));
    }

}
