/*
 * Copies a fixed string to the system clipboard when a chat view is long-pressed and shows a short
 * "copied" toast, using the owning ChatListAdapter's activity for both.
 */
package cn.taldazo.cssdk.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.Toast;

/**
 * Covers the deprecated ClipboardManager.setText(CharSequence) call below.
 */
@SuppressWarnings("deprecation")
class CopyLongClickListener implements OnLongClickListener {

	final String text;
	final ChatListAdapter owner;

	CopyLongClickListener(ChatListAdapter owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public boolean onLongClick(View v) {
        ClipboardManager cmb = (ClipboardManager) owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text);
        Toast.makeText(owner.activity, "复制成功", Toast.LENGTH_SHORT).show();
        // Reports the long press as not consumed, so the view may go on to other long-press
        // handling.
        return false;
    }

}
