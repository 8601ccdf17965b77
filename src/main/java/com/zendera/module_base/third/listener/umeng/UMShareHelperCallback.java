/*
 * Receives the events forwarded by getPlatformInfo; only onComplete must be implemented, while
 * start, error and cancel default to doing nothing.
 */
package com.zendera.module_base.third.listener.umeng;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public abstract class UMShareHelperCallback {
    public void onStart(SHARE_MEDIA share_media) {
    }

    public abstract void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map);

    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
    }

    public void onCancel(SHARE_MEDIA share_media, int i) {
    }
}
