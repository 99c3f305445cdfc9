/*
 * Handles a tap on a contact row. Type 1 passes channelUrl to CallDialogUtils.showCallDialog, type
 * 3 opens an app chooser for a mailto: link to channelUrl, and every other type does nothing.
 */
package cn.taldazo.cssdk.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.taldazo.cssdk.model.ContactInfoData;
import cn.taldazo.cssdk.utils.CallDialogUtils;

class ContactClickListener implements View.OnClickListener {
    final ContactInfoData contact;
    final ContactAdapter adapter;

    ContactClickListener(ContactAdapter adapter, ContactInfoData contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    public void onClick(View view) {
        if (this.contact.type == 1) {
            CallDialogUtils.showCallDialog(this.adapter.activity, this.contact.channelUrl);
        } else if (this.contact.type == 3) {
            // channelUrl is appended after the scheme as is, so it must already be a usable
            // address. SENDTO with a mailto: URI offers only apps that handle that scheme.
            Uri uri = Uri.parse("mailto:" + this.contact.channelUrl);
            String[] recipients = new String[]{this.contact.channelUrl};
            Intent intent = new Intent("android.intent.action.SENDTO", uri);
            // createChooser makes the app picker appear every time instead of going straight to a
            // default app.
            this.adapter.activity.startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
        }

    }
}
