/*
 * Sends a stored text for a chat row while blocking repeat taps. The row's contentLayout is
 * disabled, a runnable is posted to re-enable it 2000 ms later, and ChatManager.sendMessage is
 * called with first argument 10, the text and the model's fromView and context.
 */
package cn.taldazo.cssdk.adapter;

import android.os.Handler;
import android.view.View;

import cn.taldazo.cssdk.manager.ChatManager;
import cn.taldazo.cssdk.model.ChatModel;

class SendOnceClickListener implements View.OnClickListener {
    final ChatMessageViewHolder holder;
    final Handler handler;
    final Runnable enableRunnable;
    final String text;
    final ChatModel model;
    final int position;
    final ChatListAdapter adapter;

    SendOnceClickListener(ChatListAdapter adapter, ChatMessageViewHolder holder, Handler handler, Runnable enableRunnable, String text, ChatModel model, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.handler = handler;
        this.enableRunnable = enableRunnable;
        this.text = text;
        this.model = model;
        this.position = position;
    }

    public void onClick(View view) {
        // Disabling before the send means a disabled layout ignores further taps during the call.
        // The 2000 ms delay is fixed and does not wait for the send to finish.
        this.holder.contentLayout.setEnabled(false);
        this.handler.postDelayed(this.enableRunnable, 2000L);
        ChatManager.getInstance().sendMessage(10, this.text, this.model.fromView, this.model.context, this.position);
    }
}
