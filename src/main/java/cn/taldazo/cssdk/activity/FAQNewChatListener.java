/*
 * Starts the chat screen from the FAQ list screen's top button with the stored Intent. When a
 * ChatURLModel was supplied, it is attached under the "url" key.
 */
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
		// With a null model the Bundle stays empty, so putExtras adds nothing and the Intent keeps
		// only the extras it already had.
		if (null != model) {
			bundle.putSerializable("url", model);
		}
		intent.putExtras(bundle);
		intent.setClass(activity, TaldaZoChatActivity.class);
		activity.startActivity(intent);
	}
}
