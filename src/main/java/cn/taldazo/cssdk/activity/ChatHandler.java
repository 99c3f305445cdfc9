package cn.taldazo.cssdk.activity;

import android.os.Handler;
import android.os.Message;

import cn.taldazo.cssdk.manager.ChatManager;

/**
 * 处理消息
 */
class ChatHandler extends Handler {
	final TaldaZoChatActivity activity;
	ChatHandler(TaldaZoChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 拉取聊天记录
		case 1:
			// The static latestCreateTime is the start point. loadingNewer is set only after the
			// fetch call returns.
			ChatManager.getInstance().fetchChatHistory(TaldaZoChatActivity.latestCreateTime, -1L);
			TaldaZoChatActivity.loadingNewer = true;
			break;
		default:
			break;
		}
	}
}
