/*
 * Animates a left-side voice bubble and schedules message 1 after the clip length. It then asks
 * ChatManager to download the voice from voiceUrl. Unlike VoiceFileClickListener, it does not call
 * mediaHelper itself.
 */
package cn.taldazo.cssdk.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

import cn.taldazo.cssdk.customer.TaldaZo;
import cn.taldazo.cssdk.manager.ChatManager;

class LeftVoicePlayClickListener implements OnClickListener {

	final ChatMessageViewHolder holder;
	final Handler handler;
	final int seconds;
	final String voiceUrl;
	final ChatListAdapter owner;

	LeftVoicePlayClickListener(ChatListAdapter owner,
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
        int resId = owner.activity.getResources().getIdentifier("taldazo_chat_voice_anim_left",
                "drawable", TaldaZo.getAppName());
        holder.voiceIcon.setBackgroundResource(resId);
        // The cast requires "taldazo_chat_voice_anim_left" to be an animation drawable; it becomes
        // the shared animation other rows stop.
        owner.voiceAnimation = (AnimationDrawable) holder.voiceIcon.getBackground();
        owner.voiceAnimation.start();
        // The stop is posted before the download call, so it fires after the fixed clip length
        // whether or not the download succeeds.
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
