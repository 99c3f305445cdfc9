/*
 * Receives Universal Image Loader callbacks for one chat image, with the row holder, the
 * LayoutParams to resize and a height-to-width ratio supplied by ChatListAdapter. The final size
 * depends on the adapter's halfScreenWidth at the moment the load finishes, not when the listener
 * was created.
 */
package cn.taldazo.cssdk.adapter;

import android.graphics.Bitmap;
import android.view.View;

import cn.taldazo.cssdk.customer.TaldaZo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Once an image loads, sizes it to half the screen width with its height scaled by ratio.
 * Completion, failure and cancellation all hide the spinner.
 */
class ImageSizeLoadListener implements ImageLoadingListener {
    final ChatMessageViewHolder holder;
    /**
     * This LayoutParams object is changed in place and then reapplied to holder.imageView.
     */
    final android.view.ViewGroup.LayoutParams params;
    /**
     * Height divided by width. The int cast truncates: with halfScreenWidth 540, a ratio of 0.75
     * gives 540 x 405, and a ratio of 1.333 gives (int) 719.82, which is 719.
     */
    final double ratio;
    final ChatListAdapter adapter;

    ImageSizeLoadListener(ChatListAdapter adapter, ChatMessageViewHolder holder, android.view.ViewGroup.LayoutParams params, double ratio) {
        this.adapter = adapter;
        this.holder = holder;
        this.params = params;
        this.ratio = ratio;
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.holder.imageLoading.setVisibility(View.GONE);
        this.params.width = this.adapter.halfScreenWidth;
        this.params.height = (int)(this.adapter.halfScreenWidth * this.ratio);
        // setLayoutParams is what makes the view lay out again with the changed width and height.
        this.holder.imageView.setLayoutParams(this.params);
    }

    public void onLoadingStarted(String imageUri, View view) {
    }

    public void onLoadingCancelled(String imageUri, View view) {
        this.holder.imageLoading.setVisibility(View.GONE);
    }

    /**
     * On failure the params are left untouched, so the fallback drawable appears at whatever size
     * the view already had.
     */
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        int resId = this.adapter.activity.getResources().getIdentifier("taldazo_load_fail", "drawable", TaldaZo.getAppName());
        this.holder.imageView.setImageResource(resId);
        this.holder.imageLoading.setVisibility(View.GONE);
    }
}
