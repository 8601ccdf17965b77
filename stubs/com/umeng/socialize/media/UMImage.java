// Stand-in for Umeng share's UMImage (com.umeng.socialize.media, share-core not served): an image to share,
// from a URL, Bitmap, resource id, File or bytes, with the compression the share would use.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {
    public enum CompressStyle { SCALE }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private final Object source;

    public UMImage(Context context, String url) {
        super(url);
        source = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        super(null);
        source = bitmap;
    }

    public UMImage(Context context, int resId) {
        super(null);
        source = resId;
    }

    public UMImage(Context context, File file) {
        super(null);
        source = file;
    }

    public UMImage(Context context, byte[] bytes) {
        super(null);
        source = bytes;
    }
}
