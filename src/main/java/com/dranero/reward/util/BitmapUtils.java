/*
 * Decodes a drawable resource into a Bitmap, and scales bitmaps by a ratio.
 */
package com.dranero.reward.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 位图工具
 */
public class BitmapUtils {

    public static Bitmap getBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * 按比例缩放，比例不大于 0 时原样返回
     */
    public static Bitmap zoom(Bitmap bitmap, double ratio) {
        if (bitmap == null || ratio <= 0) {
            return bitmap;
        }
        // Each side is truncated to an int and then clamped to at least 1 pixel. Example: a 100x40
        // bitmap at ratio 0.01 gives 1x1 rather than 1x0.
        int width = Math.max(1, (int) (bitmap.getWidth() * ratio));
        int height = Math.max(1, (int) (bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
