package cn.taldazo.cssdk;

import android.os.Environment;

/**
 * The SDK's storage folder (no trailing slash): saved images, voices and temporary files.
 */
public class SdkConfig {

    public static final String SDK_ROOT = Environment.getExternalStorageDirectory().getPath() + "/taldazo";

    public static final String rootPath = SDK_ROOT;
}
