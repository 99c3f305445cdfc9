/*
 * Caches one FaqResultAdapter row's TextView as the row's tag.
 */
package cn.taldazo.cssdk.adapter;

import android.widget.TextView;

class FaqResultViewHolder {
	final FaqResultAdapter adapter;

	FaqResultViewHolder(FaqResultAdapter adapter) {
		this.adapter = adapter;
	}

	public TextView textView;
}
