package cn.taldazo.cssdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 压缩图片最大值
 */
public class BitmapUtils {

    /**
     * Decodes in two passes so the full-size bitmap is never allocated. The first pass reads only
     * the bounds, and the second decodes subsampled pixels.
     */
    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);

    }

    /**
     * Returns 1 when the image already fits. Example: 4000x3000 for 500x500 grows the factor 1, 2,
     * 4 and stops when 375 is no longer above 500, giving 4, which decodes to about 1000x750.
     */
    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2
            // and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * 通过质量压缩使bitmap不超过100kb
     */
    public static Bitmap compressToLimit(Bitmap src) {
        // Re-encodes as JPEG, lowering quality by 10 from 100 down to 0 at most, which is kept even
        // when still too large. The size check divides by 1024 as an integer, so output up to
        // 103,423 bytes passes.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到output中
        int quality = 100;
        src.compress(Bitmap.CompressFormat.JPEG, quality, output);
        // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
        while (output.toByteArray().length / 1024 > 100 && quality > 0) {
            // 重置output即清空output
            output.reset();
            // 每次都减少10
            quality -= 10;
            // 这里压缩quality%，把压缩后的数据存放到output中
            src.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        // The result is a fresh decode of the compressed bytes; src itself is not modified.
        ByteArrayInputStream input = new ByteArrayInputStream(output.toByteArray());
        return BitmapFactory.decodeStream(input, null, null);
    }


}
