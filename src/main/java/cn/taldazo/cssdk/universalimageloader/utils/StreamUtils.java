/*
 * Copies an input stream to an output stream in fixed-size chunks. It asks an optional listener
 * before the first read and after each write, and the listener may end the copy early. The copy
 * returns true when the input reaches its end and false when stopped. closeSilently closes a
 * stream and swallows any exception.
 */
package cn.taldazo.cssdk.universalimageloader.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

    public static boolean copyStream(InputStream is, OutputStream os, ProgressListener listener) throws IOException {
        return copyStream(is, os, listener, 32768);
    }

    public static boolean copyStream(InputStream is, OutputStream os, ProgressListener listener, int bufferSize) throws IOException {
        int count;
        int current = 0;
        // available() only estimates the bytes readable without blocking, so the total may be 0
        // even for data that is not empty.
        int total = is.available();
        byte[] bytes = new byte[bufferSize];
        // A stop before the first read returns false with nothing written.
        if (shouldStopCopying(listener, 0, total)) {
            return false;
        }
        do {
            count = is.read(bytes, 0, bufferSize);
            if (count != -1) {
                os.write(bytes, 0, count);
                current += count;
            } else {
                return true;
            }
        } while (!shouldStopCopying(listener, current, total));
        return false;
    }

    // stops only when the listener asks to and less than 75% has been copied, or the total is unknown (0)
    private static boolean shouldStopCopying(ProgressListener listener, int current, int total) {
        // Example: with total 1000 and current 800, the ratio is 80, which is not below 75, so a
        // refusal from the listener is ignored and copying goes on.
        if (listener != null && !listener.onProgressUpdate(current, total) && (total <= 0 || (current * 100) / total < 75)) {
            return true;
        }
        return false;
    }

    public static void closeSilently(final Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
        } catch (Exception e) {
        }
    }
}
