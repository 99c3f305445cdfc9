/*
 * On tap, dismisses any open image preview and opens a new one from the model's in-memory bitmap,
 * passing null for the URL and the view captured at construction to ImagePreviewUtils.
 * ImageUrlClickListener does the same from a URL.
 */
package cn.taldazo.cssdk.adapter;

import android.view.View;

import cn.taldazo.cssdk.model.ChatModel;
import cn.taldazo.cssdk.utils.ImagePreviewUtils;

class ImageBitmapClickListener implements View.OnClickListener {
    final ChatModel model;
    final View view;
    final ChatListAdapter adapter;

    ImageBitmapClickListener(ChatListAdapter adapter, ChatModel model, View view) {
        this.adapter = adapter;
        this.model = model;
        this.view = view;
    }

    public void onClick(View clickedView) {
        ImagePreviewUtils.dismissImagePreview();
        ImagePreviewUtils.showImagePreview(this.adapter.activity, this.model.bitmap, null, this.view);
    }
}
