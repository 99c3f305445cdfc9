package cn.taldazo.cssdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.taldazo.cssdk.model.ChatURLModel;

/**
 * 顶部的咨询客服的按钮的点击事件
 */
class FAQNewChatListener implements View.OnClickListener {
	final TaldaZoFAQNewActivity activity;
	final ChatURLModel model;
	final Intent intent;
	FAQNewChatListener(TaldaZoFAQNewActivity activity, ChatURLModel model, Intent intent) {
		this.activity = activity;
		this.model = model;
		this.intent = intent;
	}
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		if (null != model) {
			bundle.putSerializable("url", model);
		}
		// The shared intent is started as it stands and carries whatever extras were already set
		// on it.
		intent.setClass(activity, TaldaZoChatActivity.class);
		activity.startActivity(intent);
	}
}
