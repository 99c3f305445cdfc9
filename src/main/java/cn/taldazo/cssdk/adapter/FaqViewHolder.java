/*
 * Caches a ChatFaqListAdapter row's question text, tappable layout and divider as the row's tag.
 */
package cn.taldazo.cssdk.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class FaqViewHolder {
	final ChatFaqListAdapter adapter;

	FaqViewHolder(ChatFaqListAdapter adapter) {
		this.adapter = adapter;
	}

	public TextView textView;
	public LinearLayout layout;
	public View divider;
}
