/*
 * Opens the gallery picker with request code 2 and prepares a temp file path in the static
 * galleryImagePath for the chosen image.
 */
package cn.taldazo.cssdk.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class PickImageClickListener implements View.OnClickListener {
    final TaldaZoChatActivity activity;

    PickImageClickListener(TaldaZoChatActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 2);
        // The path is set after startActivityForResult returns, which is still before the picker's
        // result can be delivered.
        TaldaZoChatActivity.galleryImagePath = activity.createTempImageFile();
    }
}
