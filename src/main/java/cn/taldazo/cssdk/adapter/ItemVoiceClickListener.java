/*
 * Plays a voice message's local file through ChatListAdapter's static mediaHelper. It animates a
 * HeaderViewHolder icon with "taldazo_chat_voice_anim". After the clip length it posts message 1
 * to the given handler, which is expected to stop the animation.
 */
package cn.taldazo.cssdk.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

import cn.taldazo.cssdk.customer.TaldaZo;
import cn.taldazo.cssdk.model.ChatModel;

class ItemVoiceClickListener implements OnClickListener {

	final ChatModel chatModel;
	final HeaderViewHolder holder;
	final Handler handler;
	final int seconds;
	final ChatListAdapter owner;

	ItemVoiceClickListener(ChatListAdapter owner, ChatModel chatModel,
			HeaderViewHolder viewHolder, Handler handler, int seconds) {
		this.owner = owner;
		this.chatModel = chatModel;
		this.holder = viewHolder;
		this.handler = handler;
		this.seconds = seconds;
	}

	public void onClick(View v) {
        // The shared animation of an earlier row stops before this row's starts.
        owner.voiceAnimation.stop();
        ChatListAdapter.mediaHelper.prepareSource(chatModel.voiceFileName);
        int resId = owner.activity.getResources().getIdentifier("taldazo_chat_voice_anim", "drawable", TaldaZo.getAppName());
        holder.iconView.setBackgroundResource(resId);
        // The cast requires the named drawable to be an animation. The result goes in the shared
        // owner.voiceAnimation so the next tap or the stop handler can stop it.
        owner.voiceAnimation = (AnimationDrawable)holder.iconView.getBackground();
        owner.voiceAnimation.start();
        // The delay is seconds × 1000 ms, so a 7-second clip posts after 7000 ms; what 1 matches
        // the case handled by the stop handlers.
        handler.sendEmptyMessageDelayed(1, (seconds * 1000));
    }

}
