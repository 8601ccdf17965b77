/*
 * Loads bitmaps by URL through a RequestQueue and keeps them in an LruCache sized in bytes. A
 * cache hit calls the listener synchronously with isImmediate true. A miss issues a GET whose
 * parse step decodes the bytes with BitmapFactory on the worker thread; on success the bitmap is
 * cached and the listener called with isImmediate false on the main thread. Network, status and
 * decode failures all reach onErrorResponse wrapped in an ImageError.
 */
package app.net.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import app.net.core.ImageError;
import app.net.core.Request;
import app.net.core.RequestQueue;
import ssp.sdk.core.callback.RequestCallback;

/**
 * <p>图片加载：内存缓存命中时立即回调，否则经请求队列下载解码后在主线程回调</p>
 */
public class ImageLoader {

    private final RequestQueue queue;
    private final LruCache<String, Bitmap> memoryCache;

    public interface ImageLoadListener {
        void onErrorResponse(ImageError error);

        void onResponse(ImageContainer response, boolean isImmediate);
    }

    public static class ImageContainer {
        private final Bitmap bitmap;

        ImageContainer(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    public ImageLoader(RequestQueue queue, ImageLoaderConfig config) {
        this.queue = queue;
        memoryCache = new LruCache<String, Bitmap>(config.memoryCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counting bitmap bytes makes the cache limit from ImageLoaderConfig a byte
                // budget, e.g. a 100x100 ARGB_8888 bitmap counts 40000.
                return value.getByteCount();
            }
        };
    }

    public void loadImage(final String url, final ImageLoadListener listener) {
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            listener.onResponse(new ImageContainer(cached), true);
            return;
        }
        // Two loads of the same uncached URL both go to the network; the later success overwrites
        // the earlier cache entry.
        queue.add(new Request<Bitmap>("GET", url, null, Bitmap.class, new RequestCallback<Bitmap>() {
            @Override
            public void onRequestSuccess(Bitmap bitmap) {
                memoryCache.put(url, bitmap);
                listener.onResponse(new ImageContainer(bitmap), false);
            }

            @Override
            public void onRequestFailed(Exception e, Bitmap bitmap) {
                listener.onErrorResponse(new ImageError("load failed: " + url, e));
            }
        }) {
            @Override
            protected Bitmap parse(byte[] body) throws Exception {
                Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
                // decodeByteArray returns null for data it cannot decode; throwing turns that into
                // the failure callback instead of passing a null bitmap on.
                if (bitmap == null) {
                    throw new java.io.IOException("not an image: " + url);
                }
                return bitmap;
            }
        });
    }
}
