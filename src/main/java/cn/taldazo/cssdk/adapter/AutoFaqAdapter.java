/*
 * Backs a list of suggested FAQ questions shown inside a chat, where each row shows one question
 * and tapping it posts that question as a new chat message. The tap appends a ChatModel to the
 * host chat adapter's message list, refreshes that list and scrolls it to the end. It then hands
 * the text to ChatManager along with the index the new message landed at. setChatHost must be
 * called before any row is tapped, since the click handler uses chatHost directly.
 */
package cn.taldazo.cssdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taldazo.cssdk.customer.TaldaZo;
import cn.taldazo.cssdk.manager.ChatManager;
import cn.taldazo.cssdk.model.ChatModel;
import cn.taldazo.cssdk.model.FAQModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AutoFaqAdapter extends BaseAdapter {
    private Activity activity;
    private List<FAQModel> faqs = new ArrayList<FAQModel>();
    private ChatListAdapter chatHost;

    public AutoFaqAdapter(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Keeps the caller's list itself rather than a copy and does not notify observers, so the
     * caller triggers the refresh; a null list would make getCount throw.
     */
    public void setFaqs(List<FAQModel> faqs) {
        this.faqs = faqs;
    }

    public void setChatHost(ChatListAdapter chatHost) {
        this.chatHost = chatHost;
    }

    public int getCount() {
        return faqs.size();
    }

    public FAQModel getFaq(int index) {
        return faqs.get(index);
    }

    public Object getItem(int position) {
        return getFaq(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final FAQModel faq = this.getFaq(position);
        final AutoFaqViewHolder holder;
        if (convertView == null) {
            // Layout and view ids are resolved by name in the package returned by
            // TaldaZo.getAppName(), both here and below.
            int layoutId = activity.getResources().getIdentifier("taldazo_chat_item_auto_faq_receive_content", "layout", TaldaZo.getAppName());
            convertView = LinearLayout.inflate(activity, layoutId, null);

            // The holder caches the looked-up child views on the row's tag, so a recycled row
            // skips the identifier and findViewById lookups.
            holder = new AutoFaqViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(activity.getResources().getIdentifier("taldazo_linearlayout_chat_item_faq_receive_content", "id", TaldaZo.getAppName()));
            holder.questionView = (TextView) convertView.findViewById(activity.getResources().getIdentifier("taldazo_textview_faq_item_content", "id", TaldaZo.getAppName()));
            holder.divider = convertView.findViewById(activity.getResources().getIdentifier("taldazo_view_chat_item_auto_faq_receive_content", "id", TaldaZo.getAppName()));
            convertView.setTag(holder);
        } else {
            holder = (AutoFaqViewHolder) convertView.getTag();
        }

        holder.questionView.setText(faq.question);
        // The listener is replaced on every bind because rows are recycled; the final faq captured
        // here is the question for this position, not the one the view showed before.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatModel otherChat = new ChatModel();
                otherChat.chatType = 1;
                otherChat.fromUser = 1;
                otherChat.chatContent = faq.question;
                otherChat.createTime = (new Date()).getTime();
                chatHost.getMessages().add(otherChat);
                chatHost.notifyDataSetChanged();
                // Computed after the add, so it points at the new message: with 4 messages before
                // the tap the list holds 5, and both the selection and the index passed to
                // sendMessage are 4.
                chatHost.getListView().setSelection(chatHost.getMessages().size() - 1);
                // fromView is passed as ChatModel leaves it, since nothing here sets it.
                ChatManager.getInstance().sendMessage(1, otherChat.chatContent, otherChat.fromView, null, chatHost.getMessages().size() - 1);
            }
        });
        // The last row hides its divider; a recycled row shows it again.
        if (position == this.getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class AutoFaqViewHolder {
        public LinearLayout container;
        public TextView questionView;
        public View divider;
    }

}
