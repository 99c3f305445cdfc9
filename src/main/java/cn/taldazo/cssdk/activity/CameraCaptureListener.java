/*
 * Launches the system camera so the photo is written to a fresh temp file. The file's path is kept
 * in a static field of TaldaZoChatActivity so it can be read when the result comes back.
 */
package cn.taldazo.cssdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

class CameraCaptureListener implements View.OnClickListener {
    final TaldaZoChatActivity activity;

    CameraCaptureListener(TaldaZoChatActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定开启系统相机的Action
        TaldaZoChatActivity.cameraImagePath = activity.createTempImageFile();
        // EXTRA_OUTPUT makes the camera write the full image into this file, so the stored path is
        // how the captured photo is found later.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(TaldaZoChatActivity.cameraImagePath)));
        // Request code 1 keeps this camera result apart from the gallery pick in
        // PickImageClickListener, which uses code 2.
        activity.startActivityForResult(intent, 1);
    }
}
