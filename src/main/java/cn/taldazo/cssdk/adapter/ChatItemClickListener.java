/*
 * Click handler that sends a row's stored message again: it passes the model's fromView,
 * voiceFileName and chatContent with the row position to ChatManager, then records the resubmit in
 * TaldaZoChatActivity.
 */
package cn.taldazo.cssdk.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import cn.taldazo.cssdk.activity.TaldaZoChatActivity;
import cn.taldazo.cssdk.manager.ChatManager;
import cn.taldazo.cssdk.model.ChatModel;

class ChatItemClickListener implements OnClickListener {
          final ChatModel model;
          final int position;
          final ChatListAdapter adapter;

          ChatItemClickListener(ChatListAdapter adapter, ChatModel model, int position) {
              this.adapter = adapter;
              this.model = model;
              this.position = position;
          }

          public void onClick(View v) {
              ChatManager.getInstance().sendMessageWithExtras(4, "", model.fromView,
                      "", model.voiceFileName, model.chatContent, position);
              // These are static fields, so the flag and position are shared by every instance of
              // the activity, and they are set only after the send call has returned.
              TaldaZoChatActivity.resubmitting = true;
              TaldaZoChatActivity.resubmitPosition = position;
          }
      }
