package cn.taldazo.cssdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.taldazo.cssdk.customer.TaldaZo;

/**
 * Holds a single shared dialog. Any dismissal sets it back to null, so the next showCallDialog
 * builds a new one on the activity it is given, as it does when the activity differs.
 */
public class CallDialogUtils {

    private static AlertDialog dialog;
    public static TextView sureView, cancelView;

    /**
     * 显示拨打的弹窗
     *
     * @param context
     * @param phones
     */
    public static void showCallDialog(final Activity context, final String phones) {

        // A dialog left from an activity that closed while it showed (as on a rotation) is not reused.
        if (dialog == null || dialog.getOwnerActivity() != context) {
            dialog = new AlertDialog.Builder(context).create();
            dialog.setOwnerActivity(context);
            // Back or an outside tap dismisses without dismissCallDialog, so the field is cleared
            // here too and the next call builds on its own activity.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (dialog == d)
                        dialog = null;
                }
            });
        }

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        // AlertDialog installs its own layout when first shown, so the custom content is set after
        // show(); setting it earlier would be replaced.
        dialog.show();

        Resources resources = context.getResources();
        // Layout and ids are looked up by name in the package given by TaldaZo.getAppName();
        // a name that is not found gives 0.
        int layoutRes = resources.getIdentifier("taldazo_dialog_call", "layout", TaldaZo.getAppName());
        int textSureRes = resources.getIdentifier("taldazo_textview_dialog_call_sure", "id", TaldaZo.getAppName());
        int textCancelRes = resources.getIdentifier("taldazo_textview_dialog_call_cancel", "id", TaldaZo.getAppName());
        int textPhonesRes = resources.getIdentifier("taldazo_textview_dialog_call_num", "id", TaldaZo.getAppName());

        dialog.getWindow().setContentView(layoutRes);
        sureView = (TextView) dialog.getWindow().findViewById(textSureRes);
        cancelView = (TextView) dialog.getWindow().findViewById(textCancelRes);
        TextView mobilePhones = (TextView) dialog.getWindow().findViewById(textPhonesRes);
        mobilePhones.setText(phones);

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phones));
                context.startActivity(intent);
                dismissCallDialog();
            }
        });

        cancelView.setOnClickListener(new CallDialogCancelListener());

    }

    /**
     * 取消拨打的弹窗
     */
    public static void dismissCallDialog() {

        // A repeat call after dismissal does nothing.
        if (dialog == null)
            return;
        dialog.dismiss();
        dialog = null;

    }

}
