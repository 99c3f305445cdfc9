/*
 * Sends the typed chat text. The tap must pass the activity's click throttle and a non-blank
 * check. The message is then appended to the adapter, scrolled into view, recorded in
 * failedMessages under its list index, and passed to ChatManager with that same index. For
 * example, with 4 messages already shown, the new one gets index 4 in all three places.
 */
package cn.taldazo.cssdk.activity;

import android.view.View;
import android.widget.Toast;

import cn.taldazo.cssdk.manager.ChatManager;
import cn.taldazo.cssdk.model.ChatModel;

import java.util.Date;

class SendMessageClickListener implements View.OnClickListener {
    final TaldaZoChatActivity activity;

    SendMessageClickListener(TaldaZoChatActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        if (activity.isClickAllowed()) {
            String inputText = activity.chatEditText.getText().toString();
            // trim is used only for the check; the untrimmed text, spaces included, is what gets
            // displayed and sent.
            if (!inputText.trim().equals("")) {
                final ChatModel chatModel = new ChatModel();
                chatModel.chatType = 1;
                chatModel.fromUser = 1;
                chatModel.chatContent = inputText;
                // The starting status comes from the network state kept by NetworkChangeReceiver,
                // so a message typed while offline starts as not submitted.
                chatModel.isSubmitSuccess = TaldaZoChatActivity.submitSuccessDefault;
                chatModel.isDisplay = false;
                chatModel.createTime = new Date().getTime();
                activity.chatAdapter.getMessages().add(chatModel);
                activity.chatAdapter.notifyDataSetChanged();
                activity.listView.setSelection(activity.chatAdapter.getMessages().size() - 1);
                // The message is registered under its list index before sending, and the same
                // index is passed to sendMessage.
                TaldaZoChatActivity.failedMessages.put(activity.chatAdapter.getMessages().size() - 1, activity.chatAdapter.getMessages().get(activity.chatAdapter.getMessages().size() - 1));
                ChatManager.getInstance().sendMessage(1, inputText, activity.fromView, null, activity.chatAdapter.getMessages().size() - 1);
                // Clearing the field after the send makes InputTextWatcher hide the submit button
                // and bring back the voice button.
                activity.chatEditText.setText("");
            } else {
                Toast.makeText(activity, "无法发送空信息", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "请间隔1秒再发送信息", Toast.LENGTH_SHORT).show();
        }
    }
}
