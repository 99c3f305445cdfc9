/*
 * Caches one SortAdapter row's name TextView as the row's tag.
 */
package cn.taldazo.cssdk.adapter;

import android.widget.TextView;

class SortViewHolder {
	final SortAdapter adapter;

	SortViewHolder(SortAdapter adapter) {
		this.adapter = adapter;
	}

	public TextView textView;
}
