/*
 * Holds the views of one chat message row so ChatListAdapter and the listener classes in this
 * package can reach them without repeated findViewById lookups.
 */
package cn.taldazo.cssdk.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class ChatMessageViewHolder {
    public ImageView voiceIcon;
    public TextView statusText;
    public TextView timeText;
    /**
     * SendOnceClickListener disables this layout on tap, and EnableButtonRunnable enables it
     * again.
     */
    public LinearLayout contentLayout;
    public LinearLayout imageLayout;
    public ImageView imageView;
    public LinearLayout bottomLayout;
    public ProgressBar progressBar;
    public TextView secondsText;
    public TextView messageText;
    public TextView detailText;
    /**
     * ImageSizeLoadListener hides this spinner when an image load completes, fails or is
     * cancelled.
     */
    public ProgressBar imageLoading;
    public Button actionButton;
    final ChatListAdapter adapter;

    ChatMessageViewHolder(ChatListAdapter adapter) {
        this.adapter = adapter;
    }
}
