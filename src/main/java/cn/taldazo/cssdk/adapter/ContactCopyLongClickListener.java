/*
 * On long press, copies a contact's channelUrl to the clipboard and shows a short toast, but only
 * for types 2, 4 and 5; other types are left alone.
 */
package cn.taldazo.cssdk.adapter;

import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import cn.taldazo.cssdk.model.ContactInfoData;

class ContactCopyLongClickListener implements View.OnLongClickListener {
    final ContactInfoData contact;
    final ContactAdapter adapter;

    ContactCopyLongClickListener(ContactAdapter adapter, ContactInfoData contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    public boolean onLongClick(View view) {
        if (this.contact.type == 2 || this.contact.type == 4 || this.contact.type == 5) {
            ClipboardManager clipboard = (ClipboardManager)this.adapter.activity.getSystemService("clipboard");
            clipboard.setText(this.contact.channelUrl);
            Toast.makeText(this.adapter.activity, "复制成功", Toast.LENGTH_SHORT).show();
        }

        // Returns false, so the long press is not reported as consumed and the row may still treat
        // the release as a click.
        return false;
    }
}
