package cn.taldazo.cssdk.utils;

/**
 * Posted by CustomToast.show, it removes the toast view from the window and clears the toast's
 * view and windowManager.
 */
class ToastDismissTask implements Runnable {

    final CustomToast toast;

    ToastDismissTask(CustomToast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        // The null check makes a second run do nothing.
        if (toast.view != null) {
            toast.windowManager.removeView(toast.view);
            toast.view = null;
            toast.windowManager = null;
        }
    }
}
