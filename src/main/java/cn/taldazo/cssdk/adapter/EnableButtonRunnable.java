/*
 * Re-enables a chat row's contentLayout; SendOnceClickListener posts it 2000 ms after disabling
 * that layout.
 */
package cn.taldazo.cssdk.adapter;

class EnableButtonRunnable implements Runnable {
    final ChatMessageViewHolder holder;
    final ChatListAdapter adapter;

    EnableButtonRunnable(ChatListAdapter adapter, ChatMessageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void run() {
        this.holder.contentLayout.setEnabled(true);
    }
}
