/*
 * Opens the shared call dialog for the activity's channelUrl, or shows a toast saying no phone
 * number has been set yet.
 */
package cn.taldazo.cssdk.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.taldazo.cssdk.utils.CallDialogUtils;

class ContactPhoneClickListener implements View.OnClickListener {
    final TaldaZoContactUsActivity activity;

    ContactPhoneClickListener(TaldaZoContactUsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // TextUtils.isEmpty covers null as well as "", so both cases show the toast instead of the
        // dialog.
        if (TextUtils.isEmpty(activity.channelUrl)) {
            Toast.makeText(activity, "对不起，还没有设置相应的电话号码~", Toast.LENGTH_SHORT).show();
        } else
            CallDialogUtils.showCallDialog(activity, activity.channelUrl);
    }
}
