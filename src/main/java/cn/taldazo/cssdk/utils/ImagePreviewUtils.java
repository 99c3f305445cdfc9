/*
 * Shows a full-screen popup that previews an image. The image can be a given bitmap, an image
 * loaded from a URL through Universal Image Loader, or both on the same ImageView. Tapping the
 * container layout closes the popup. The views and the popup sit in static fields that each call
 * overwrites, so dismissImagePreview acts only on the latest popup.
 */
package cn.taldazo.cssdk.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.taldazo.cssdk.customer.TaldaZo;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 图片预览缩放工具类
 *
 */

public class ImagePreviewUtils {

    private static LinearLayout containerLayout;
    private static ImageView imageView;
    /**
     * The latest popup. It stays non-null after it is dismissed.
     */
    public static PopupWindow popupWindow;

    /**
     * 显示图片预览
     *
     * @param context
     * @param image    图片的bitmap
     * @param imageUrl 图片的url
     */
    public static void showImagePreview(Activity context, Bitmap image, String imageUrl, View parent) {
        Resources resources = context.getResources();

        // Layout and ids are looked up by name in the package given by TaldaZo.getAppName().
        int resImagePreview = resources.getIdentifier("taldazo_chat_item_image_detail", "layout", TaldaZo.getAppName());
        int resImagePreviewInner = resources.getIdentifier("taldazo_imageview_chat_image_detail", "id", TaldaZo.getAppName());
        int resImageLayout = resources.getIdentifier("taldazo_linearlayout_chat_image_detail", "id", TaldaZo.getAppName());

        // Inflated with no parent, so the popup supplies the layout size.
        View contentView = LinearLayout.inflate(context, resImagePreview, null);
        imageView = (ImageView) contentView.findViewById(resImagePreviewInner);
        containerLayout = (LinearLayout) contentView.findViewById(resImageLayout);


        if (null != image) {
            imageView.setImageBitmap(image);
        }

        if (null != imageUrl) {

            //universal-image-loader配置
            File cacheFile = null;
            try {
                //缓存地址
                cacheFile = StorageUtils.getOwnCacheDirectory(context, Environment.getExternalStorageDirectory().getAbsolutePath());

                //网络图片样式配置
                DisplayImageOptions netDisplayOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();

                //配置读取指令
                ImageLoaderConfiguration netConfig = new ImageLoaderConfiguration.Builder(context)
                        .defaultDisplayImageOptions(netDisplayOptions)
                        .diskCache(new UnlimitedDiskCache(cacheFile))
                        .memoryCache(new WeakMemoryCache())
                        .build();
                ImageLoader imageLoader = ImageLoader.getInstance();
                // ImageLoader is a singleton, and init on one that is already initialized keeps
                // the first configuration. Only the first preview's settings take effect.
                imageLoader.init(netConfig);

                //读取图片
                imageLoader.displayImage(imageUrl, imageView, new ImageLoadingLogger());

            } catch (Exception e) {
                // A failure while setting up the loader is only logged, and the popup is still
                // shown with the bitmap, if one was given.
                e.printStackTrace();
            }

        }

        containerLayout.setOnClickListener(new ImagePreviewCloseListener());

        // Fills the parent both ways and is not focusable, so it takes no key events.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);

        // parent only supplies the window to attach to; the popup is centred with no offset.
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public static void dismissImagePreview() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

}
