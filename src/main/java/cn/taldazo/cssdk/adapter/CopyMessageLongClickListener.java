/*
 * On long press, copies the text given at construction to the system clipboard, using the
 * adapter's activity, and shows a short toast.
 */
package cn.taldazo.cssdk.adapter;

import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

class CopyMessageLongClickListener implements View.OnLongClickListener {
    final String text;
    final ChatListAdapter adapter;

    CopyMessageLongClickListener(ChatListAdapter adapter, String text) {
        this.adapter = adapter;
        this.text = text;
    }

    public boolean onLongClick(View view) {
        ClipboardManager clipboard = (ClipboardManager)this.adapter.activity.getSystemService("clipboard");
        clipboard.setText(this.text);
        Toast.makeText(this.adapter.activity, "复制成功", Toast.LENGTH_SHORT).show();
        // Returning false leaves the long press unconsumed, so the view's normal handling of the
        // gesture can still continue.
        return false;
    }
}
