/*
 * Loads images by URL through three tiers: a process-wide LruCache in memory keyed by URL, a
 * DiskLruCache on the device keyed by Display's disk key, and an HTTP download. loadImage checks
 * memory on the calling thread and, on a miss, starts an ImageAsyncTask. That task reads the disk
 * cache, downloads into it on a miss and reads it back, then stores the decoded result in memory.
 * Results are a Bitmap or, for GIF data, a Movie, and are applied to the view on the main thread
 * only if the view's emar_image tag still holds the same URL. The callback receives the image, or
 * null when every tier fails.
 */
package com.dranero.reward.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.dranero.reward.ImageLoader.disklrucache.DiskLruCache;
import com.dranero.reward.R;
import com.dranero.reward.manager.ADManager;
import com.dranero.reward.util.EmarLogger;
import com.dranero.reward.util.FileUtils;
import com.dranero.reward.util.StringUtils;
import com.dranero.reward.view.GifView;
import com.dranero.reward.view.ImageGifView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {

    /**
     * Set once by instance(); later calls return it and ignore their Context.
     */
    public static ImageLoader instance;

    /**
     * Static, so all ImageLoader objects share one memory cache; values are either Bitmap or
     * Movie.
     */
    private static LruCache<String, Object> memoryCache;          // 内存缓存图片

    /**
     * Shared as well, but reassigned each time a constructor runs initDiskCache.
     */
    private static DiskLruCache diskLruCache;                     // 磁盘缓存图片

    private final int DISK_CACHE_MAX_NUM = 10 * 1024 * 1024;      // 最大的磁盘缓存大小10M

    /**
     * An IOException from opening the disk cache is only printed, so construction still succeeds
     * with the memory cache ready.
     */
    public ImageLoader(Context context) {
        try {
            initMemeryCache();                                    // 初始化内存缓存空间
            initDiskCache(context);                           // 初始化磁盘缓存，IO操作
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The second check runs inside the class lock, so concurrent first calls construct only one
     * loader; the Context of that first call decides the disk directory.
     */
    public static ImageLoader instance(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * 内存缓存空间初始化,获取运行时最大内存,取十分之一作为最大缓存
     */
    private void initMemeryCache() {
        if (memoryCache == null) {
            synchronized (ImageLoader.class) {
                if (memoryCache == null) {
                    // Example: a 256 MB heap limit gives a cache budget of about 25.6 MB, measured
                    // in bytes through sizeOf.
                    int maxMemory = (int) Runtime.getRuntime().maxMemory();
                    memoryCache = new LruCache<String, Object>(maxMemory / 10) {
                        @Override
                        protected int sizeOf(String key, Object image) {
                            // Only Bitmaps are weighed by byte count; a Movie counts as 0, so only
                            // Bitmaps drive eviction.
                            if (image instanceof Bitmap) {
                                return ((Bitmap) image).getByteCount();
                            }

                            return 0;
                        }
                    };
                }
            }
        }
    }

    /**
     * 初始化磁盘缓存，IO操作
     *
     * @throws IOException
     */
    private void initDiskCache(Context context) throws IOException {
        // Version 1 and one value per entry, so every read and write uses index 0.
        String dir = FileUtils.getBaseDir(context) + "/emar/cache";
        diskLruCache = DiskLruCache.open(new File(dir), 1, 1, DISK_CACHE_MAX_NUM);
    }

    /**
     * 异步加载
     */
    public ImageAsyncTask loadImage(View view, final String imageUrl,
                               ImageLoadCallBack callBack) {

        // Views may only be touched on the main thread, so the check applies only when a view is
        // given.
        if (view != null && Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }

        final Object image = memoryCache.get(imageUrl);
        if (image != null) {
            EmarLogger.d("Load image from memory cache success!");
            if (view != null) {
                // The tag is set even on a hit so a task started earlier for this view fails its
                // URL check in setImage and does not overwrite this image.
                view.setTag(R.id.emar_image, imageUrl);
            }
            // Passing null as the URL skips the tag comparison in setImage, since this image is
            // already known to match.
            setImage(view, image, null);
            onImageReceived(image, callBack);
            // A null return means the image was delivered synchronously; callers must not expect a
            // task to cancel.
            return null;
        }

        if (view != null) {
            // Recording the requested URL before the task starts lets onPostExecute detect that a
            // reused view has since been asked for another image.
            view.setTag(R.id.emar_image, imageUrl);
        }
        final ImageAsyncTask imageAsyncTask = new ImageAsyncTask(new Display(view, imageUrl), callBack);
        imageAsyncTask.execute();
        return imageAsyncTask;
    }

    /**
     * 异步加载
     */
    public ImageAsyncTask loadImage(final String imageUrl, ImageLoadCallBack callBack) {

        // Unlike the view variant, the main-thread check here is unconditional.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }

        final Object image = memoryCache.get(imageUrl);
        if (image != null) {
            EmarLogger.d("Load image from memory cache success!");
            onImageReceived(image, callBack);
            return null;
        }

        // A Display without a view: the task only fills the caches and calls back.
        final ImageAsyncTask imageAsyncTask = new ImageAsyncTask(new Display(imageUrl), callBack);
        imageAsyncTask.execute();
        return imageAsyncTask;
    }

    /**
     * A null callback is allowed and simply skipped.
     */
    private void onImageReceived(Object image, ImageLoadCallBack imageLoadCallBack) {
        if (imageLoadCallBack != null) {
            imageLoadCallBack.onImageReceived(image);
        }
    }

    /**
     * Returns early without a view or when a URL is given and differs from the emar_image tag; an
     * ImageGifView takes either type, a plain ImageView only a Bitmap, a GifView only a Movie, and
     * any other combination is ignored silently.
     */
    private void setImage(View imageView, Object image, String imageUrl) {
        if (imageView == null || (imageUrl != null && !imageUrl.equals((String) imageView.getTag(R.id.emar_image)))) {
            return;
        }

        // ImageGifView is tested before ImageView so a view matching both gets Movie support
        // instead of the Bitmap-only branch.
        if (imageView instanceof ImageGifView) {
            if (image instanceof Bitmap) {
                ((ImageGifView) imageView).setImageBitmap((Bitmap) image);
            } else if (image instanceof Movie) {
                ((ImageGifView) imageView).setGifMovie((Movie) image);
            }
        } else if (imageView instanceof android.widget.ImageView) {    // 最后再设置为bitmap
            if (image instanceof Bitmap) {
                ((android.widget.ImageView) imageView).setImageBitmap((Bitmap) image);
            }
        } else if (imageView instanceof GifView) {
            if (image instanceof Movie) {
                ((GifView) imageView).setGifMovie((Movie) image);
            }
        }
    }

    /**
     * Chooses the decoder from the caller's flag rather than from the file contents.
     */
    private Object getImageFromDisk(String key, boolean isGif) {
        if (isGif) {
            return getMovieFromDisk(key);
        } else {
            return getBitmapFromDisk(key);
        }

    }

    /**
     * 从磁盘中取出图片，传换成bitmap或者Movie
     *
     * @param imageCacheKey 缓存的KEY
     */
    private Object getImageFromDisk(String imageCacheKey) {
        try {
            final DiskLruCache.Snapshot snapshot = diskLruCache.get(imageCacheKey);
            if (snapshot != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode reads the header without allocating pixels, giving
                // outMimeType to choose between Movie and Bitmap.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(snapshot.getPath(0), options);

                // An empty MIME type means BitmapFactory could not recognise the file, so it is
                // treated as a miss and doInBackground downloads again.
                if (TextUtils.isEmpty(options.outMimeType)) {
                    return null;
                }

                if ("image/gif".equals(options.outMimeType)) {
                    InputStream bin = new BufferedInputStream(snapshot.getInputStream(0)); // 读取大量数据的时候如果流交给他bin管理，那么我们只要操作bin即可，简化了操作，而且性能也高效
                    // mark makes the stream resettable within its first 1 MB, which the Movie
                    // decoder can use while parsing.
                    bin.mark(1024 * 1024);
                    try {
                        return Movie.decodeStream(bin);
                    } finally {
                        // Closed in finally so the entry's stream is released even when decoding
                        // throws.
                        FileUtils.close(bin);
                    }
                } else {
                    return decodeDrawable(snapshot, null);
                }

            }
        } catch (Throwable e) {
            // Any exception or error is logged and turned into a null result.
            EmarLogger.e("getBitmapFromDisk", e);
        }
        return null;
    }

    /**
     * Decodes without checking the MIME type, so GIF data is returned as a Bitmap here.
     */
    private Bitmap getBitmapFromDisk(String imageCacheKey) {
        try {
            final DiskLruCache.Snapshot snapshot = diskLruCache.get(imageCacheKey);
            if (snapshot != null) {
                return decodeDrawable(snapshot, null);
            }
        } catch (Throwable e) {
            EmarLogger.e("getBitmapFromDisk", e);
        }
        return null;
    }

    /**
     * Decodes the entry as a Movie without checking its type; failures inside the decode are
     * logged and fall through to null.
     */
    private Movie getMovieFromDisk(String imageCacheKey) {
        try {
            final DiskLruCache.Snapshot snapshot = diskLruCache.get(imageCacheKey);
            if (snapshot != null) {
                try {
                    InputStream bin = new BufferedInputStream(snapshot.getInputStream(0)); // 读取大量数据的时候如果流交给他bin管理，那么我们只要操作bin即可，简化了操作，而且性能也高效
                    bin.mark(1024 * 1024);
                    return Movie.decodeStream(bin);
                } catch (Exception e) {
                    EmarLogger.e(e);
                }
            }
        } catch (Throwable e) {
            EmarLogger.e(e);
        }
        return null;
    }

    /**
     * 从网络获取图片
     *
     * @param imgUrl        图片的网络链接
     * @param imageCacheKey 缓存的KEY
     * @return true是下载完成, false 是下载失败
     */
    private boolean getImageFromNet(String imgUrl, String imageCacheKey) {
        try {
            final DiskLruCache.Editor edit = diskLruCache.edit(imageCacheKey);
            // The download streams straight into value 0 of the entry being edited.
            boolean isDownloaded = downloadUrlToStream(imgUrl, edit.newOutputStream(0));
            if (isDownloaded) {
                // commit publishes the file for later get calls, while abort discards the partial
                // write so a failed download leaves no half-written entry.
                edit.commit();               // 操作流写成功，commit
            } else {
                edit.abort();
            }
            // flush writes the cache journal to disk after either outcome.
            diskLruCache.flush();

            if (isDownloaded) {
                EmarLogger.d("Load image from net success!");
            } else {
                EmarLogger.d("Load image from net failed!");
            }

            return isDownloaded;

        } catch (Throwable e) {
            EmarLogger.e(e);
        }

        return false;
    }

    /**
     * 存入内存空间中
     *
     * @param imageCacheKey 缓存的KEY
     */
    private void saveBitmap2Memory(Object image, String imageCacheKey) {
        if (image != null) {
            // Keyed by the image URL, matching the lookups in loadImage; null results are not
            // stored, so later requests retry disk and network.
            memoryCache.put(imageCacheKey, image);
        }
    }

    /**
     * 按指定的宽高采样解码bitmap
     */
    private Bitmap decodeDrawable(DiskLruCache.Snapshot snapshot, Pair<Integer, Integer> options) {
        try {
            BitmapFactory.Options outOptions = new BitmapFactory.Options();
            outOptions.inJustDecodeBounds = true;

            String path = snapshot.getPath(0);
            BitmapFactory.decodeFile(path, outOptions);

            // Compares the compressed file length with free heap, not the decoded size; with a 256
            // MB limit and 48 MB in use, any file under 208 MB passes.
            if (snapshot.getLength(0) > getAvailableMemory()) {
                //表示内存不足，不加载
                EmarLogger.w("decodeDrawable", "Do not have enough memory for the image");
                return null;
            }

            int sampleSize = 1;
            if (options != null) {
                int width = options.first;
                int height = options.second;
                if (width > 0 && height > 0) {
                    // Example: bounds 400x300 with options (100, 100) give max(4, 3) = 4, decoding
                    // at 100x75; integer division makes 150 against 100 give 1; with null options,
                    // as both callers pass, the sample size stays 1.
                    sampleSize = Math.max(outOptions.outWidth / width, outOptions.outHeight / height);
                }
            }
            outOptions.inSampleSize = sampleSize;
            // The same options object now decodes pixels, carrying the sample size from the bounds
            // pass.
            outOptions.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, outOptions);
        } catch (OutOfMemoryError e) {
            EmarLogger.w("decodeDrawable", "Do not have enough memory for the image");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取可使用的内存
     */
    private float getAvailableMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Heap in use is total minus free; available is the limit minus that, e.g. 256 - (64 - 16)
        // = 208 MB.
        float alloc = runtime.totalMemory() - runtime.freeMemory();
        return runtime.maxMemory() - alloc;
    }

    /**
     * download
     */
    private boolean downloadUrlToStream(String urlString, OutputStream out) {
        HttpURLConnection urlConnection = null;
        BufferedInputStream in = null;
        BufferedOutputStream ou = null;

        // Starts at 1 and the loop runs while it is at least 0, so there are at most two attempts;
        // a non-200 response or any exception uses one up.
        int maxCount = 1; //超过访问次数则退出
        while (maxCount >= 0) {
            try {
                urlConnection = (HttpURLConnection) new URL(urlString).openConnection();
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(10000);
                // Logic for 302 redirects
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                    // Follows at most two 302 hops through getLenConnection, each replacing
                    // urlConnection; whatever status remains is then judged by the 200 check.
                    String redUrl = urlConnection.getHeaderField("Location");    //重定向地址

                    if (!StringUtils.isEmpty(redUrl)) {
                        urlConnection = getLenConnection(redUrl);            //返回重定向的网址

                        if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {    //第二次重定向
                            redUrl = urlConnection.getHeaderField("Location");    //重定向地址

                            if (!StringUtils.isEmpty(redUrl)) {
                                urlConnection = getLenConnection(redUrl);       //返回二次重定向的网址
                            }
                        }
                    } else {
                        EmarLogger.e("ImageLoader", "第二次重定向地址未找到");
                    }

                }

                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    in = new BufferedInputStream(urlConnection.getInputStream(), 1024);
                    ou = new BufferedOutputStream(out, 1024);

                    int b;
                    // Copies one byte at a time through 1 KB buffers; the finally block still runs
                    // after the true return, releasing streams and connection before the caller
                    // commits.
                    while ((b = in.read()) != -1) {
                        ou.write(b);
                    }

                    return true;        //表示下载成功，并且退出
                }

                maxCount--;

            } catch (Throwable e) {
                EmarLogger.e(e);
                maxCount--;
            } finally {
                // Runs after every attempt, including the successful return; the streams stay null
                // unless a 200 response was reached.
                try {
                    FileUtils.close(in);
                    FileUtils.close(ou);
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * 打开重定向地址的连接
     */
    private static HttpURLConnection getLenConnection(String urlString) throws IOException {
        // Opens and connects a GET with a 5 second connect timeout and the app's User-Agent; the
        // URL is also sent as its own Referer.
        URL url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Accept",
                "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, " +
                        "application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, " +
                        "application/x-ms-application, application/vnd.ms-excel, " +
                        "application/vnd.ms-powerpoint, application/msword, */*");
        conn.setRequestProperty("Accept-Language", "zh-CN");
        conn.setRequestProperty("Referer", urlString);
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("User-Agent", ADManager.getInstance().getAppParamManager().getUserAgent());
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.connect();

        String key = "imageLoader";
        // Reading the response code here waits for the response headers, so the caller's later
        // status checks reuse the known value.
        String value = "链接的状态吗为：" + conn.getResponseCode();
        EmarLogger.d(key, value);

        return conn;
    }

    /**
     * Receives a Bitmap, a Movie, or null when loading failed.
     */
    public interface ImageLoadCallBack {
        void onImageReceived(Object bitmap);
    }

    /**
     * One background load for one Display; the result is delivered on the main thread in
     * onPostExecute.
     */
    public class ImageAsyncTask extends AsyncTask<Object, Void, Object> {
        private Display display;
        private ImageLoadCallBack callBack;

        ImageAsyncTask(Display display, ImageLoadCallBack callBack) {
            this.display = display;
            this.callBack = callBack;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                String key = display.getDiskKey();
                String url = display.getImageUrl();
                // Disk comes first; on a miss the image is downloaded into the disk cache and read
                // back, so network data goes through the same decode path.
                Object image = getImageFromDisk(key);
                if (image != null) {
                    EmarLogger.d("Load image from disk cache success!");
                    // The memory cache uses the URL as key while the disk cache uses the derived
                    // disk key.
                    saveBitmap2Memory(image, url);
                } else if (getImageFromNet(url, key)) {
                    image = getImageFromDisk(key);
                    saveBitmap2Memory(image, url);
                }
                // Null when the disk read and the download both fail, or the downloaded file
                // cannot be decoded.
                return image;
            } catch (Throwable e) {
                EmarLogger.e(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object image) {
            try {
                if (image != null) {
                    View view = display.getView();
                    if (view != null) {
                        // Passing the URL enables the tag check in setImage, so a view reused for
                        // another URL keeps its newer image.
                        setImage(view, image, display.getImageUrl());
                    }
                }
            } catch (Throwable e) {
                EmarLogger.e(e);
            }
            // Called even for a null image so callers learn of failure; AsyncTask skips
            // onPostExecute once a task is cancelled.
            onImageReceived(image, callBack);
        }

        /**
         * Interrupts the background work if running and drops the callback so the cancelled task
         * no longer holds it.
         */
        public void cancel(){
            super.cancel(true);
            this.callBack = null;
        }

    }


}
