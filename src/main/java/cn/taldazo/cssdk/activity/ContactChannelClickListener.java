/*
 * Acts on a tapped contact channel according to its type. Type 1 opens the shared call dialog for
 * the channel value, and type 3 opens an email chooser addressed to it; any other type does
 * nothing on click.
 */
package cn.taldazo.cssdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.taldazo.cssdk.model.ContactInfoData;
import cn.taldazo.cssdk.utils.CallDialogUtils;

class ContactChannelClickListener implements View.OnClickListener {
    final TaldaZoContactUsActivity activity;
    final ContactInfoData info;

    ContactChannelClickListener(TaldaZoContactUsActivity activity, ContactInfoData info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (info.type == 1) {
            CallDialogUtils.showCallDialog(activity, info.channelUrl);
        } else if (info.type == 3) {
            // The channel value becomes the mailto address, so a value v gives the URI mailto:v.
            // ACTION_SENDTO with a mailto URI limits the chooser to apps that send email.
            Uri uri = Uri.parse("mailto:" + info.channelUrl);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            activity.startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
        }
    }
}
