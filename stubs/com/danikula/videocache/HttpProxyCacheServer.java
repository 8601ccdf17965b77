// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula.videocache, not served). Instead of a
// local HTTP proxy it keeps a plain file cache: registerCacheListener downloads the video into the cache dir on
// a background thread and then tells the listener 100 (on the main thread), unless unregisterCacheListener took
// it off before the download ended; getProxyUrl hands back the cached file's URI once the video is there, else
// the original (playable) URL. The oldest files go beyond the Builder's size and count limits.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {
    private final File cacheDir;
    private final long maxCacheSize;
    private final int maxCacheFilesCount;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, List<CacheListener>> waiting = new HashMap<>();
    private final ExecutorService loader = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "video-cache");
        t.setDaemon(true);
        return t;
    });

    private HttpProxyCacheServer(Builder builder) {
        cacheDir = new File(builder.context.getCacheDir(), "video-cache");
        cacheDir.mkdirs();
        maxCacheSize = builder.maxCacheSize;
        maxCacheFilesCount = builder.maxCacheFilesCount;
    }

    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        File file = cacheFile(url);
        if (allowCachedFileUri && file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        return url;
    }

    public void registerCacheListener(CacheListener listener, String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            main.post(() -> listener.onCacheAvailable(file, url, 100));
            return;
        }
        synchronized (waiting) {
            List<CacheListener> listeners = waiting.get(url);
            if (listeners != null) {
                listeners.add(listener);
                return;
            }
            waiting.put(url, new ArrayList<>(Arrays.asList(listener)));
        }
        loader.execute(() -> download(url, file));
    }

    public void unregisterCacheListener(CacheListener listener) {
        synchronized (waiting) {
            for (List<CacheListener> listeners : waiting.values()) {
                listeners.remove(listener);
            }
        }
    }

    private void download(String url, File file) {
        File part = new File(file.getPath() + ".download");
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            part.delete();
        }
        boolean cached = part.exists() && part.renameTo(file);
        List<CacheListener> listeners;
        synchronized (waiting) {
            listeners = waiting.remove(url);
        }
        if (cached) {
            trim();
            for (CacheListener listener : listeners) {
                // Only 100 is ever sent, once the whole file is in; the library reports rising
                // percentages while its proxy streams the video.
                main.post(() -> listener.onCacheAvailable(file, url, 100));
            }
        }
    }

    private void trim() {
        File[] files = cacheDir.listFiles((dir, name) -> !name.endsWith(".download"));
        if (files == null) {
            return;
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        long size = 0;
        for (int i = 0; i < files.length; i++) {
            size += files[i].length();
            // Both limits apply together here; in the library the later call of maxCacheSize or
            // maxCacheFilesCount replaces the other's limit.
            if (i >= maxCacheFilesCount || size > maxCacheSize) {
                files[i].delete();
            }
        }
    }

    private File cacheFile(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return new File(cacheDir, String.format("%032x", new BigInteger(1, md5)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private final Context context;
        private long maxCacheSize = 512 * 1024 * 1024;
        private int maxCacheFilesCount = Integer.MAX_VALUE;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder maxCacheSize(long maxSize) {
            maxCacheSize = maxSize;
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            maxCacheFilesCount = count;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
