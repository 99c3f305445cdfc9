/*
 * Plays an incoming voice message: it stops whatever voice animation the adapter is running,
 * starts the left-side animated drawable on the holder's badgeView, schedules its stop and asks
 * ChatManager to download the voice file.
 */
package cn.taldazo.cssdk.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

import cn.taldazo.cssdk.customer.TaldaZo;
import cn.taldazo.cssdk.manager.ChatManager;

class VoiceLeftClickListener implements OnClickListener {

      final HeaderViewHolder holder;
      final Handler handler;
      final int seconds;
      final String voicePath;
      final ChatListAdapter adapter;

      VoiceLeftClickListener(ChatListAdapter adapter, HeaderViewHolder holder, Handler handler, int seconds, String voicePath) {
          this.adapter = adapter;
          this.holder = holder;
          this.handler = handler;
          this.seconds = seconds;
          this.voicePath = voicePath;
      }

      public void onClick(View v) {
          // voiceAnimation is shared across rows, so only one clip animates at a time; it must be
          // non-null before the first click.
          adapter.voiceAnimation.stop();
          int taldazo_chat_voice_anim_left = adapter.activity.getResources()
                  .getIdentifier("taldazo_chat_voice_anim_left", "drawable", TaldaZo.getAppName());
          holder.badgeView.setBackgroundResource(taldazo_chat_voice_anim_left);
          // The named drawable must be an animation list, or this cast throws.
          adapter.voiceAnimation = (AnimationDrawable) holder.badgeView.getBackground();
          adapter.voiceAnimation.start();
          // What 1 stops the animation after the clip length, e.g. 7 seconds gives 7000 ms; a
          // failed download leaves the animation running.
          handler.sendEmptyMessageDelayed(1, seconds * 1000);
          try {
              ChatManager.getInstance().downloadVoice(adapter.activity, voicePath);
          } catch (Exception e) {
              e.printStackTrace();
          }
      }
  }
