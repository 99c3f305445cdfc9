package cn.taldazo.cssdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.taldazo.cssdk.customer.TaldaZo;

/**
 * Holds a single shared dialog. dismissCallDialog sets it back to null, so the next showCallDialog
 * builds a new one on the activity it is given.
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

        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).create();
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
                String number = phones;
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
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
