/*
 * Ends a left-side voice bubble's animation when message 1 arrives. It then sets the bubble icon
 * back to the "taldazo_chat_paly3_left" drawable.
 */
package cn.taldazo.cssdk.adapter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import cn.taldazo.cssdk.customer.TaldaZo;

@SuppressLint("HandlerLeak")
class LeftVoiceStopHandler extends Handler {

	final ChatMessageViewHolder holder;
	final ChatListAdapter owner;

	LeftVoiceStopHandler(ChatListAdapter owner,
			ChatMessageViewHolder viewHolder) {
		this.owner = owner;
		this.holder = viewHolder;
	}

	public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // This stops the shared owner.voiceAnimation, which holds whichever animation was
            // started last, then resets only this holder's icon.
            owner.voiceAnimation.stop();
            int resId = owner.activity.getResources().getIdentifier("taldazo_chat_paly3_left", "drawable",
                    TaldaZo.getAppName());
            holder.voiceIcon.setBackgroundResource(resId);
            break;
        default:
            break;
        }
    }
}
