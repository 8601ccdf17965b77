// Stand-in for Umeng share's UMShareAPI (com.umeng.socialize, share-core / share-wx not served), answering as a
// sign-in stand-in: every platform counts as installed; getPlatformInfo calls onStart, then (on the main thread)
// onComplete with a mutable map of the user fields a WeChat sign-in gives, whose openid/unionid stay the same for
// this install; deleteOauth forgets the sign-in. Nothing leaves the device.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private UMShareConfig shareConfig = new UMShareConfig();

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        SharedPreferences prefs = context.getSharedPreferences("umshare_stub", Context.MODE_PRIVATE);
        String id = prefs.getString("openid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("openid", id).apply();
        }
        Map<String, String> user = new HashMap<>();
        user.put("openid", "o" + id);
        user.put("unionid", "u" + id);
        user.put("uid", "u" + id);
        user.put("accessToken", "at" + id);
        user.put("refreshToken", "rt" + id);
        user.put("expiration", String.valueOf(System.currentTimeMillis() + 7200_000L));
        user.put("name", "wx" + id.substring(0, 6));
        user.put("gender", "男");
        user.put("iconurl", "");
        main.post(() -> listener.onComplete(platform, ACTION_GET_PROFILE, user));
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(platform);
            main.post(() -> listener.onComplete(platform, ACTION_DELETE, new HashMap<>()));
        }
    }

    public void setShareConfig(UMShareConfig config) {
        shareConfig = config;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        main.removeCallbacksAndMessages(null);
    }
}
