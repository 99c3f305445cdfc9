/*
 * On a long press of a contact channel, copies its value to the clipboard and confirms with a
 * toast. Only types 2, 4 and 5 are copied; other types are ignored.
 */
package cn.taldazo.cssdk.activity;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import cn.taldazo.cssdk.model.ContactInfoData;

class ContactLongClickCopyListener implements View.OnLongClickListener {
    final TaldaZoContactUsActivity activity;
    final ContactInfoData info;

    ContactLongClickCopyListener(TaldaZoContactUsActivity activity, ContactInfoData info) {
        this.activity = activity;
        this.info = info;
    }


    @TargetApi(11)
    @Override
    public boolean onLongClick(View v) {
        // 2, 4 and 5 are the contact types whose value can be copied
        if (info.type == 2
                || info.type == 4
                || info.type == 5) {
            // setText replaces the current clip with plain text; android.content.ClipboardManager
            // exists from API 11, which matches the TargetApi annotation.
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(info.channelUrl);
            Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
        }
        // Returning false reports the long click as not handled, even when a copy was made.
        return false;

    }
}
