/*
 * Builds timestamped paths for voice files under SdkConfig.rootPath + "/temp/voice", creating that
 * folder when needed, and checks that external storage is mounted; the WAV builder also stores its
 * result in lastRecordPath.
 */
package cn.taldazo.cssdk.record;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import cn.taldazo.cssdk.SdkConfig;

public class RecordFileUtils
{
  public static String lastRecordPath = "";
  
  public static boolean isSdCardMounted()
  {
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }
  
  public static String newRawAudioPath()
  {
    String str = SdkConfig.rootPath + "/temp/voice";
    File localFile = new File(str);
    if (!localFile.exists()) {
      localFile.mkdirs();
    }
    // Names use the current millisecond, so two calls within one millisecond give the same path.
    return str + "/" + System.currentTimeMillis() + "RawAudio.raw";
  }
  
  public static String newWavPath(Context paramContext)
  {
    String str = SdkConfig.rootPath + "/temp/voice";
    File localFile = new File(str);
    if (!localFile.exists()) {
      localFile.mkdirs();
    }
    lastRecordPath = str + "/" + System.currentTimeMillis() + "recorder.wav";
    return lastRecordPath;
  }
}
