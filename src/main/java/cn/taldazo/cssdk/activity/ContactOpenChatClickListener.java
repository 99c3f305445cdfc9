package cn.taldazo.cssdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.taldazo.cssdk.model.ChatURLModel;

class ContactOpenChatClickListener implements View.OnClickListener {
    final TaldaZoContactUsActivity activity;
    final ChatURLModel chatUrl;
    final Intent intent;

    ContactOpenChatClickListener(TaldaZoContactUsActivity activity, ChatURLModel chatUrl, Intent intent) {
        this.activity = activity;
        this.chatUrl = chatUrl;
        this.intent = intent;
    }


    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The url extra is added only when chatUrl is non-null; the passed intent and its existing
        // extras are reused and pointed at TaldaZoChatActivity.
        if (null != chatUrl)
            bundle.putSerializable("url", chatUrl);
        intent.putExtras(bundle);
        intent.setClass(activity, TaldaZoChatActivity.class);
        activity.startActivity(intent);
    }
}
