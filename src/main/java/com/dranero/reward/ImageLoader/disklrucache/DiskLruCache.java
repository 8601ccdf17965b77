/*
 * Wraps Glide's DiskLruCache in a class of the same name and exposes entries as file paths and
 * streams. open builds the underlying cache; get gives a Snapshot of a committed value; edit gives
 * an Editor whose streams write directly into the entry's files. Written data becomes the entry's
 * value on commit, and abort discards it.
 */
package com.dranero.reward.ImageLoader.disklrucache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片磁盘缓存：Glide 的 DiskLruCache 之上补上快照的文件路径与流
 */
public final class DiskLruCache {
    /**
     * Every operation delegates to this instance; the wrapper adds no locking or state of its own.
     */
    private final com.bumptech.glide.disklrucache.DiskLruCache cache;

    private DiskLruCache(com.bumptech.glide.disklrucache.DiskLruCache cache) {
        this.cache = cache;
    }

    /**
     * valueCount fixes how many files each entry has; the index arguments of Snapshot and Editor
     * select one of them, from 0 to valueCount - 1.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskLruCache(com.bumptech.glide.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    /** @return 已提交的缓存项，没有时为 null */
    public Snapshot get(String key) throws IOException {
        com.bumptech.glide.disklrucache.DiskLruCache.Value value = cache.get(key);
        return value == null ? null : new Snapshot(value);
    }

    /** @return 编辑器，该项正被编辑时为 null */
    public Editor edit(String key) throws IOException {
        com.bumptech.glide.disklrucache.DiskLruCache.Editor editor = cache.edit(key);
        return editor == null ? null : new Editor(editor);
    }

    public void flush() throws IOException {
        cache.flush();
    }

    public static final class Snapshot {
        private final com.bumptech.glide.disklrucache.DiskLruCache.Value value;

        Snapshot(com.bumptech.glide.disklrucache.DiskLruCache.Value value) {
            this.value = value;
        }

        public String getPath(int index) {
            return value.getFile(index).getPath();
        }

        public InputStream getInputStream(int index) throws IOException {
            // Each call opens a new stream on the entry's file, and the caller must close it.
            return new FileInputStream(value.getFile(index));
        }

        public long getLength(int index) {
            return value.getLength(index);
        }
    }

    public static final class Editor {
        private final com.bumptech.glide.disklrucache.DiskLruCache.Editor editor;

        Editor(com.bumptech.glide.disklrucache.DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            // Writes into the pending file for index; the stream should be closed before commit so
            // all bytes are on disk.
            return new FileOutputStream(editor.getFile(index));
        }

        public void commit() throws IOException {
            editor.commit();
        }

        public void abort() throws IOException {
            // Discards the pending files; a value committed earlier stays readable.
            editor.abort();
        }
    }
}
