/*
 * Ends a voice clip's playback animation: when a message with what 1 arrives, it stops the
 * adapter's shared voiceAnimation and puts the static left-side drawable back on the holder's
 * badgeView.
 */
package cn.taldazo.cssdk.adapter;

import android.os.Handler;
import android.os.Message;

import cn.taldazo.cssdk.customer.TaldaZo;

class AnimationStopHandler extends Handler {
      final HeaderViewHolder holder;
      final ChatListAdapter adapter;

      AnimationStopHandler(ChatListAdapter adapter, HeaderViewHolder holder) {
          // The no-argument Handler constructor binds to the calling thread's Looper, so this must
          // be created on a thread that has one.
          super();
          this.adapter = adapter;
          this.holder = holder;
      }

      @Override
      public void handleMessage(Message msg) {
          switch (msg.what) {
              case 1:
                  adapter.voiceAnimation.stop();
                  int taldazo_chat_paly3_left = adapter.activity.getResources()
                          .getIdentifier("taldazo_chat_paly3_left", "drawable", TaldaZo.getAppName());
                  holder.badgeView.setBackgroundResource(taldazo_chat_paly3_left);
                  break;
              default:
                  break;
          }
      }
  }
