/*
 * Universal Image Loader listener that reacts only to a failed load. It sets the taldazo_load_fail
 * drawable, looked up by name in TaldaZo.getAppName()'s resources, on the ImageView given at
 * construction. Start, completion and cancellation are ignored.
 */
package cn.taldazo.cssdk.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.taldazo.cssdk.customer.TaldaZo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadFailListener implements ImageLoadingListener {
    final ImageView imageView;
    final ChatListAdapter adapter;

    ImageLoadFailListener(ChatListAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    public void onLoadingStarted(String imageUri, View view) {
    }

    public void onLoadingCancelled(String imageUri, View view) {
    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        int resId = this.adapter.activity.getResources().getIdentifier("taldazo_load_fail", "drawable", TaldaZo.getAppName());
        // Writes to the captured imageView rather than the callback's view argument; if the
        // drawable name is not found, resId is 0.
        this.imageView.setImageResource(resId);
    }
}
