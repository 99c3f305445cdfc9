/*
 * Caches the four views of a contact row so ContactAdapter.getView can rebind a recycled row
 * without new findViewById lookups.
 */
package cn.taldazo.cssdk.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ContactViewHolder {
    public ImageView iconView;
    public TextView titleText;
    public TextView subtitleText;
    public LinearLayout rowLayout;
    final ContactAdapter adapter;

    ContactViewHolder(ContactAdapter adapter) {
        this.adapter = adapter;
    }
}
