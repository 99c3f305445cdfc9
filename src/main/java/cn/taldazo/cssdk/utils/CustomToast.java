/*
 * Shows a toast-like message by adding an inflated view straight to the WindowManager and removing
 * it after a delay. makeText builds the instance, inflating a layout found by name and setting its
 * text. show adds the view at the bottom centre and posts a ToastDismissTask, which removes the
 * view after duration milliseconds. view and windowManager are package-visible so that task can
 * clear them. Once it has run, view is null and show returns at once.
 */
package cn.taldazo.cssdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.taldazo.cssdk.customer.TaldaZo;

/**
 * 代替Toast
 */

public class CustomToast extends Activity {

    private Context context;
    /**
     * Used directly as the delay in milliseconds.
     */
    private int duration;
    WindowManager windowManager;
    private int animationStyle;
    View view;

    /**
     * Only the application context is kept. The animation style is looked up by name in the
     * package given by TaldaZo.getAppName().
     */
    public CustomToast(Context context) {
        this.context = context.getApplicationContext(); //预防内存泄露
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        animationStyle = context.getResources().getIdentifier("Animation_Toast", "style", TaldaZo.getAppName());
    }

    public static CustomToast makeText(Context context, CharSequence message, int duration) {
        CustomToast result = new CustomToast(context);
        LayoutInflater inflate = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Resources resources = context.getResources();
        int layoutRes = resources.getIdentifier("taldazo_transient_notification", "layout", TaldaZo.getAppName());
        int messageRes = resources.getIdentifier("taldazo_toast_message", "id", TaldaZo.getAppName());

        View view = inflate.inflate(layoutRes, null);
        TextView textView = (TextView) view.findViewById(messageRes);
        textView.setText(message);
        result.view = view;
        result.duration = duration;

        return result;
    }


    public void show() {

        if (view == null) {
            return;
        }

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Distance above the bottom edge. Example: at density 2 this is 128 px.
        params.y = dp2px(context, 64); //下边距
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window takes neither touches nor focus, so input still reaches the window beneath
        // it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = animationStyle; //animation
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        windowManager.addView(view, params);

        // new Handler() binds to the calling thread's Looper, so show needs a thread that has one,
        // normally the main thread.
        new Handler().postDelayed(new ToastDismissTask(this), duration);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. Example: 9 dp at density 1.5 gives 13.5 + 0.5 =
        // 14.
        return (int) (dpValue * scale + 0.5f);
    }
}
