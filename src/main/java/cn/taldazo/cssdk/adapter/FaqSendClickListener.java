/*
 * Sends an FAQ question as a chat text message. It builds a ChatModel and appends it to the chat
 * adapter's message list. It records the model in TaldaZoChatActivity.failedMessages under its
 * list index and scrolls to it. Then it hands the question to ChatManager.sendMessage with that
 * same index.
 */
package cn.taldazo.cssdk.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import cn.taldazo.cssdk.activity.TaldaZoChatActivity;
import cn.taldazo.cssdk.manager.ChatManager;
import cn.taldazo.cssdk.model.ChatModel;
import cn.taldazo.cssdk.model.FAQModel;

import java.util.Date;

class FaqSendClickListener implements OnClickListener {

	final FAQModel faq;
	final ChatFaqListAdapter adapter;

	FaqSendClickListener(ChatFaqListAdapter adapter, FAQModel faq) {
		this.adapter = adapter;
		this.faq = faq;
	}

	public void onClick(View view) {
        ChatModel chatModel = new ChatModel();
        // Type code 1 is the same value passed to sendMessage below and used by
        // TextResendClickListener.
        chatModel.chatType = 1;
        chatModel.fromUser = 1;
        chatModel.chatContent = faq.question;
        chatModel.createTime = new Date().getTime();

        adapter.chatAdapter.getMessages().add(chatModel);
        adapter.chatAdapter.notifyDataSetChanged();

        // The new message is keyed by its list index before sending. With 4 messages before the
        // tap, it becomes index 4, and 4 is also the last argument to sendMessage.
        TaldaZoChatActivity.failedMessages.put(adapter.chatAdapter.getMessages().size() - 1, adapter.chatAdapter.getMessages().get(adapter.chatAdapter.getMessages().size() - 1));
        adapter.chatAdapter.getListView().setSelection(adapter.chatAdapter.getMessages().size() - 1);

        // The context argument is null here, while TextResendClickListener passes
        // chatModel.context.
        ChatManager.getInstance().sendMessage(1, chatModel.chatContent, chatModel.fromView, null, adapter.chatAdapter.getMessages().size() - 1);
    }
}
