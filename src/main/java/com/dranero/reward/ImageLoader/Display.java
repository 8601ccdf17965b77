/*
 * Holds one image request: the target URL, an optional view held weakly, an optional target size
 * where 0 means none, and a disk-cache key derived lazily from the URL.
 */
package com.dranero.reward.ImageLoader;

import android.view.View;

import com.dranero.reward.util.SecurityUtils;

import java.lang.ref.WeakReference;

public class Display {

    /**
     * Weak so a pending load does not keep the view alive; the constructors always create it,
     * wrapping null when no view is given.
     */
    private WeakReference<View> viewRef;
    private String imageUrl;
    private int width;
    private int height;

    private String diskKey;

    public Display(String imageUrl) {
        this(null, imageUrl, 0, 0);
    }

    public Display(View view, String imageUrl) {
        this(view, imageUrl, 0, 0);
    }

    public Display(View view, String imageUrl, int width, int height) {
        viewRef = new WeakReference<>(view);
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
    }

    public View getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Computed by SecurityUtils.MD5 on the first call and reused afterwards.
     */
    public String getDiskKey() {
        if (diskKey == null) {
            diskKey = SecurityUtils.MD5(imageUrl);
        }
        return diskKey;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

}
