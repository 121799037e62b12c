/*
 * Decodes an image file scaled down by a power-of-two sample size so that memory use stays near
 * the requested size. It does this in two decode passes over the same options object.
 */
package com.fenvavex.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片处理
 */
public class ImageUtils {

    /**
     * 按目标尺寸采样解码图片文件
     *
     * @param path 图片路径
     * @param tag  未使用
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, String tag, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only pass fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // The size keeps doubling while either halved dimension still reaches its target. For
        // 4000x3000 with a 1000x1000 target this gives 4, and the decoded bitmap is 1000x750.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth || options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
