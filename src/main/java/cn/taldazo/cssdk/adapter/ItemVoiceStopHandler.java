/*
 * Stops voice playback animation on a header-row icon when message 1 arrives, and puts back the
 * still icon drawable.
 */
package cn.taldazo.cssdk.adapter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import cn.taldazo.cssdk.customer.TaldaZo;

/**
 * Voice stop handler when come to conclusion
 *
 */
@SuppressLint("HandlerLeak")
class ItemVoiceStopHandler extends Handler {

	final HeaderViewHolder holder;
	final ChatListAdapter owner;

	/**
	 * constructor of the class
	 */
	ItemVoiceStopHandler(ChatListAdapter owner, HeaderViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	/**
	 * message handling
	 */
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			// This stops the shared owner.voiceAnimation, which holds whichever animation was
			// started last, then resets this holder's icon.
			owner.voiceAnimation.stop();
            int resId = owner.activity.getResources().getIdentifier("taldazo_chat_paly3", "drawable", TaldaZo.getAppName());
			holder.iconView.setBackgroundResource(resId);
			break;
		default:
			break;
		}
	}
}
