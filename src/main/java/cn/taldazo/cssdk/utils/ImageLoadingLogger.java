package cn.taldazo.cssdk.utils;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import cn.taldazo.cssdk.universalimageloader.core.assist.FailReason;

/**
 * 图片加载失败原因的log
 *
 */

final class ImageLoadingLogger implements cn.taldazo.cssdk.universalimageloader.core.assist.c {
    @Override
    public void a(String imageUri, View view) {

    }

    @Override
    public void a(String imageUri, View view, FailReason failReason) {
        // Only the failure callback does anything; it logs the FailReason under an empty tag.
        Log.e("", failReason + "");

    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {

    }

    @Override
    public void b(String imageUri, View view) {

    }
}
