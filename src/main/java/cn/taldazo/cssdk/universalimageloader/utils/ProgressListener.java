/*
 * Copy progress callback; StreamUtils keeps copying while it returns true.
 */
package cn.taldazo.cssdk.universalimageloader.utils;

public interface ProgressListener {
    boolean onProgressUpdate(int current, int total);
}
