/*
 * Turns a finished voice recording into an outgoing voice message. A type 4 chat entry is built
 * and appended to the adapter. It is then registered in failedMessages under its list index,
 * scrolled into view, and sent through ChatManager with that index.
 */
package cn.taldazo.cssdk.activity;

import cn.taldazo.cssdk.manager.ChatManager;
import cn.taldazo.cssdk.model.ChatModel;
import cn.taldazo.cssdk.record.RecordCallback;
import cn.taldazo.cssdk.record.RecordFileUtils;

import java.util.Date;

class VoiceRecordCallback implements RecordCallback {
    final TaldaZoChatActivity activity;

    VoiceRecordCallback(TaldaZoChatActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onRecordFinished(int length, String recordId, String path) {
        final ChatModel chatModel = new ChatModel();
        chatModel.isLocal = true;
        // The recorded length is stored as text, so 7 becomes "7"; the same string is later passed
        // to the send as an extra.
        chatModel.chatContent = length + "";
        chatModel.isSubmitSuccess = TaldaZoChatActivity.submitSuccessDefault;
        chatModel.isDisplay = false;
        chatModel.chatType = 4;
        chatModel.fromUser = 1;
        chatModel.createTime = new Date().getTime();
        // The file name comes from the static RecordFileUtils.lastRecordPath, not from the path
        // argument of this callback.
        chatModel.voiceFileName = RecordFileUtils.lastRecordPath;
        chatModel.fromView = activity.fromView;
        activity.chatAdapter.getMessages().add(chatModel);
        activity.chatAdapter.notifyDataSetChanged();
        TaldaZoChatActivity.failedMessages.put(activity.chatAdapter.getMessages().size() - 1, activity.chatAdapter.getMessages().get(activity.chatAdapter.getMessages().size() - 1));
        activity.listView.setSelection(activity.chatAdapter.getMessages().size() - 1);
        // The send uses empty content and an empty string for the extra before the file name, then
        // the voice file name, the length string and the list index.
        ChatManager.getInstance().sendMessageWithExtras(4, "", chatModel.fromView, "", chatModel.voiceFileName, chatModel.chatContent, activity.chatAdapter.getMessages().size() - 1);
    }
}
