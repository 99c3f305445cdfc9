/*
 * Caches one FaqLinkAdapter row's TextView as the row's tag.
 */
package cn.taldazo.cssdk.adapter;

import android.widget.TextView;

class FaqLinkViewHolder {
	final FaqLinkAdapter adapter;

	FaqLinkViewHolder(FaqLinkAdapter adapter) {
		this.adapter = adapter;
	}

	public TextView textView;
}
