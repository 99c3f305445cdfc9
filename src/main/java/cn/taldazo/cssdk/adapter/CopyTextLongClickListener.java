/*
 * Puts its stored string on the clipboard whenever the view it is attached to is long-pressed,
 * then confirms with a short toast.
 */
package cn.taldazo.cssdk.adapter;

import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

class CopyTextLongClickListener implements View.OnLongClickListener {
    final String text;
    final ChatListAdapter adapter;

    CopyTextLongClickListener(ChatListAdapter adapter, String text) {
        this.adapter = adapter;
        this.text = text;
    }

    public boolean onLongClick(View view) {
        ClipboardManager clipboard = (ClipboardManager)this.adapter.activity.getSystemService("clipboard");
        clipboard.setText(this.text);
        Toast.makeText(this.adapter.activity, "复制成功", Toast.LENGTH_SHORT).show();
        // The gesture is reported as not consumed, so other handling on the view still runs.
        return false;
    }
}
