/*
 * On tap, sends the model's chatContent again through ChatManager, with first argument 1 and the
 * model's fromView and context. It then records in TaldaZoChatActivity's static fields that a
 * resubmission is in progress for this row position.
 */
package cn.taldazo.cssdk.adapter;

import android.view.View;

import cn.taldazo.cssdk.activity.TaldaZoChatActivity;
import cn.taldazo.cssdk.manager.ChatManager;
import cn.taldazo.cssdk.model.ChatModel;

class ResendClickListener implements View.OnClickListener {
    final ChatModel model;
    final int position;
    final ChatListAdapter adapter;

    ResendClickListener(ChatListAdapter adapter, ChatModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    public void onClick(View view) {
        ChatManager.getInstance().sendMessage(1, this.model.chatContent, this.model.fromView, this.model.context, this.position);
        // These statics are written after sendMessage returns, so anything sendMessage does
        // synchronously still sees their previous values.
        TaldaZoChatActivity.resubmitting = true;
        TaldaZoChatActivity.resubmitPosition = this.position;
    }
}
