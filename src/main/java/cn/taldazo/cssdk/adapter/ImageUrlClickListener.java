/*
 * On tap, dismisses any current image preview and opens one for the stored URL, passing null for
 * the bitmap and the view captured at construction; ImageBitmapClickListener is the bitmap
 * counterpart.
 */
package cn.taldazo.cssdk.adapter;

import android.view.View;

import cn.taldazo.cssdk.utils.ImagePreviewUtils;

    class ImageUrlClickListener implements View.OnClickListener {
        final String url;
        final View view;
        final ChatListAdapter adapter;

        ImageUrlClickListener(ChatListAdapter adapter, String url, View view) {
            this.adapter = adapter;
            this.url = url;
            this.view = view;
        }

        public void onClick(View clickedView) {
            ImagePreviewUtils.dismissImagePreview();
            ImagePreviewUtils.showImagePreview(this.adapter.activity, null, this.url, this.view);
        }
    }
