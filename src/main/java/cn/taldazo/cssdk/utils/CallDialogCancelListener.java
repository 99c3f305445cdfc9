/*
 * Cancel-button handler that closes the shared call dialog.
 */
package cn.taldazo.cssdk.utils;

import android.view.View;

final class CallDialogCancelListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        CallDialogUtils.dismissCallDialog();
    }
}
