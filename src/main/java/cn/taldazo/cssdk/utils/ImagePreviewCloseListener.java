/*
 * Click handler that dismisses the open image preview popup.
 */
package cn.taldazo.cssdk.utils;

import android.view.View;

final class ImagePreviewCloseListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        ImagePreviewUtils.dismissImagePreview();
    }
}
