/*
 * Animates a voice bubble and schedules message 1 after the clip length. It then asks ChatManager
 * to download the voice from voiceUrl. It uses the same animation as VoiceFileClickListener, but
 * does not call mediaHelper itself.
 */
package cn.taldazo.cssdk.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

import cn.taldazo.cssdk.customer.TaldaZo;
import cn.taldazo.cssdk.manager.ChatManager;

class VoicePlayClickListener implements OnClickListener {

	final ChatMessageViewHolder holder;
	final Handler handler;
	final int seconds;
	final String voiceUrl;
	final ChatListAdapter owner;

	VoicePlayClickListener(ChatListAdapter owner,
			ChatMessageViewHolder viewHolder, Handler handler, int seconds,
			String voiceUrl) {
		this.owner = owner;
		this.holder = viewHolder;
		this.handler = handler;
		this.seconds = seconds;
		this.voiceUrl = voiceUrl;
	}

	public void onClick(View v) {
        owner.voiceAnimation.stop();
        int resId = owner.activity.getResources().getIdentifier("taldazo_chat_voice_anim",
                "drawable", TaldaZo.getAppName());
        holder.voiceIcon.setBackgroundResource(resId);
        // Storing this in the shared owner.voiceAnimation is what lets the next tap or the stop
        // handler stop it.
        owner.voiceAnimation = (AnimationDrawable) holder.voiceIcon.getBackground();
        owner.voiceAnimation.start();
        // The stop is posted before the download call, so it fires after the fixed clip length
        // however long the download takes.
        handler.sendEmptyMessageDelayed(1, (seconds * 1000));
        try {
            ChatManager
                    .getInstance()
                    .downloadVoice(owner.activity, voiceUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
