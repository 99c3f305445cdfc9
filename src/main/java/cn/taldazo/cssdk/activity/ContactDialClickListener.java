/*
 * Dials the phone number held in the activity's channelUrl through the shared call dialog, or
 * shows a toast when no number is set.
 */
package cn.taldazo.cssdk.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.taldazo.cssdk.utils.CallDialogUtils;

class ContactDialClickListener implements View.OnClickListener {
    final TaldaZoContactUsActivity activity;

    ContactDialClickListener(TaldaZoContactUsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // isEmpty is true for both null and an empty string, so an unset number never reaches the
        // call dialog.
        if (TextUtils.isEmpty(activity.channelUrl)) {
            Toast.makeText(activity, "对不起，还没有设置相应的电话号码~", Toast.LENGTH_SHORT).show();
        } else
            CallDialogUtils.showCallDialog(activity, activity.channelUrl);

    }
}
