/*
 * Shows FAQ questions inside the chat screen, and a tap on a row sends that question as a chat
 * message. getView inflates a row layout found by name through getIdentifier, using
 * TaldaZo.getAppName() as the package. It keeps the looked-up views in a FaqViewHolder stored as
 * the row's tag. On each call it rebinds the text, the click listener and the divider. Each tap
 * goes to a FaqSendClickListener, which reads chatAdapter from this adapter, so setChatAdapter
 * must be called before any row is tapped.
 */
package cn.taldazo.cssdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taldazo.cssdk.customer.TaldaZo;
import cn.taldazo.cssdk.model.FAQModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天中自动回复的知识库问题列表，点击问题即作为文本消息发送
 *
 */
public class ChatFaqListAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 until setFaqList replaces the reference with the
     * caller's list.
     */
    private List<FAQModel> faqList = new ArrayList<FAQModel>();
    private Activity activity;
    /**
     * Package-visible because FaqSendClickListener reaches the chat's message list and list view
     * through this field.
     */
    ChatListAdapter chatAdapter;

    public ChatFaqListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setFaqList(List<FAQModel> faqList) {
        this.faqList = faqList;
    }

    public void setChatAdapter(ChatListAdapter chatAdapter) {
        this.chatAdapter = chatAdapter;
    }

    @Override
    public int getCount() {
        return faqList.size();
    }

    public FAQModel getFaq(int position) {
        return faqList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FAQModel faq = getFaq(position);
        FaqViewHolder holder = null;
        // Only a fresh row pays for inflation and the id lookups; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            int resId = activity.getResources().getIdentifier("taldazo_chat_item_auto_faq_receive_content", "layout", TaldaZo.getAppName());
            convertView = LinearLayout.inflate(activity, resId, null);
            holder = new FaqViewHolder(this);
            resId = activity.getResources().getIdentifier("taldazo_linearlayout_chat_item_faq_receive_content", "id", TaldaZo.getAppName());
            holder.layout = (LinearLayout) convertView.findViewById(resId);
            resId = activity.getResources().getIdentifier("taldazo_textview_faq_item_content", "id", TaldaZo.getAppName());
            holder.textView = (TextView) convertView.findViewById(resId);
            resId = activity.getResources().getIdentifier("taldazo_view_chat_item_auto_faq_receive_content", "id", TaldaZo.getAppName());
            holder.divider = convertView.findViewById(resId);
            convertView.setTag(holder);
        } else {
            holder = (FaqViewHolder) convertView.getTag();
        }
        holder.textView.setText(faq.question);
        // A new listener is bound on each call because a recycled row may now show a different
        // FAQ.
        holder.layout.setOnClickListener(new FaqSendClickListener(this, faq));
        // Hides the divider only under the last row; with 3 questions, position 2 hides it and
        // positions 0 and 1 show it. The else branch is needed because a recycled view may have
        // been the last row before.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return getFaq(position);
    }

}
