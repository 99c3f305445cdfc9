/*
 * Computes image decoding sizes for views. defineTargetSizeForView picks the target box.
 * computeImageSampleSize turns a source size and that box into an integer down-sampling factor.
 * computeImageScale turns them into a float scale instead. computeMaxSampleSize gives the factor
 * that keeps a bitmap within maxBitmapSize, the only shared state, which is set once when the
 * class loads. Target width and height must be positive, since they are divisors.
 */
package cn.taldazo.cssdk.universalimageloader.utils;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public final class ImageSizeUtils {
    /**
     * Square limit whose side is the GL maximum texture size, but never less than 2048.
     */
    private static ImageSize maxBitmapSize;

    static {
        int[] maxTextureSize = new int[1];
        // Writes the limit into a one-element array. If the query leaves the array untouched, it
        // stays 0 and the next line raises it to 2048.
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        // Example: a reported 4096 gives 4096x4096, and a reported 0 gives 2048x2048.
        int max = Math.max(maxTextureSize[0], 2048);
        ImageSizeUtils.maxBitmapSize = new ImageSize(max, max);
    }

    /**
     * Each side falls back to maxImageSize on its own when the view reports zero or less. Example:
     * view 0x300 with max 800x480 gives 800x300.
     */
    public static ImageSize defineTargetSizeForView(ImageAware imageAware, ImageSize maxImageSize) {
        int width = imageAware.getWidth();
        if (width <= 0) {
            width = maxImageSize.getWidth();
        }
        int height = imageAware.getHeight();
        if (height <= 0) {
            height = maxImageSize.getHeight();
        }
        return new ImageSize(width, height);
    }

    public static int computeImageSampleSize(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean powerOf2Scale) {
        int width = srcSize.getWidth();
        int height = srcSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();
        int min = 1;
        // Integer division truncates. Example: source 1000x600 against target 300x300 gives
        // widthScale 3 and heightScale 2.
        int widthScale = width / targetWidth;
        int heightScale = height / targetHeight;
        switch (viewScaleType) {
            // With powers of two it halves while either half still reaches the target. For
            // 1000x600 into 300x300, 500x300 is kept and 250x150 stops the loop, so the result is
            // 2. Without powers of two it is max(3, 2) = 3.
            case FIT_INSIDE:
                if (powerOf2Scale) {
                    // halve until both sides fit inside the target
                    while (true) {
                        int halfWidth = width / 2;
                        int halfHeight = height / 2;
                        if (halfWidth < targetWidth && halfHeight < targetHeight) {
                            break;
                        }
                        width = halfWidth;
                        height = halfHeight;
                        min *= 2;
                    }
                } else {
                    min = Math.max(widthScale, heightScale);
                    break;
                }
                break;
            // With powers of two it halves only while both halves still cover the target. For
            // 1000x600 into 300x300, 500x300 is kept and 250x150 stops the loop, giving 2. Without
            // powers of two it is min(3, 2) = 2.
            case CROP:
                if (powerOf2Scale) {
                    // halve while both sides still cover the target
                    while (true) {
                        int halfWidth = width / 2;
                        int halfHeight = height / 2;
                        if (halfWidth < targetWidth || halfHeight < targetHeight) {
                            break;
                        }
                        width = halfWidth;
                        height = halfHeight;
                        min *= 2;
                    }
                } else {
                    min = Math.min(widthScale, heightScale);
                    break;
                }
                break;
        }
        // A source smaller than the target gives scales of 0, such as 200 / 300, so the result is
        // clamped to 1, meaning no sampling.
        if (min < 1) {
            return 1;
        }
        return min;
    }

    /**
     * Takes the larger of the per-side ceilings. Example: 5000x1000 against 2048 gives ceil(2.44)
     * = 3 and ceil(0.49) = 1, so the result is 3.
     */
    public static int computeMaxSampleSize(ImageSize srcSize) {
        int width = srcSize.getWidth();
        int height = srcSize.getHeight();
        int maxWidth = maxBitmapSize.getWidth();
        int maxHeight = maxBitmapSize.getHeight();
        return Math.max((int) Math.ceil(((float) width) / ((float) maxWidth)), (int) Math.ceil(((float) height) / ((float) maxHeight)));
    }

    public static float computeImageScale(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean powerOf2Scale) {
        int width = srcSize.getWidth();
        int height = srcSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();
        float widthScale = ((float) width) / ((float) targetWidth);
        float heightScale = ((float) height) / ((float) targetHeight);
        int destWidth;
        int destHeight;
        // FIT_INSIDE with the wider ratio, or CROP with the narrower one, pins the width to the
        // target. Example: 1000x600 into 300x300 with FIT_INSIDE has ratios 3.33 and 2, so the
        // destination is 300x180.
        if (viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale || viewScaleType == ViewScaleType.CROP && widthScale < heightScale) {
            destWidth = targetWidth;
            destHeight = (int) (((float) height) / widthScale);
        } else {
            destWidth = (int) (((float) width) / heightScale);
            destHeight = targetHeight;
        }
        float scale = 1.0f;
        // Without powers of two, only a shrink on both sides changes the scale, and enlarging
        // stays at 1. With powers of two, any change on both sides applies. Example: 300 / 1000 =
        // 0.3.
        if (!powerOf2Scale && destWidth < width && destHeight < height || powerOf2Scale && destWidth != width && destHeight != height) {
            scale = ((float) destWidth) / ((float) width);
        }
        return scale;
    }
}
