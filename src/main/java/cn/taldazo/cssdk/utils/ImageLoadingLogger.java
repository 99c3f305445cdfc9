/*
 * Image-loader listener that only logs the failure reason at error level with an empty tag; its
 * other three callbacks do nothing.
 */
package cn.taldazo.cssdk.utils;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载失败原因的log
 *
 */

final class ImageLoadingLogger implements ImageLoadingListener {
    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // String concatenation turns a null reason into "null" instead of throwing.
        Log.e("", failReason + "");

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
