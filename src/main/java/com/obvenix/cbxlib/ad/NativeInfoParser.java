/*
 * Parser for HttpClient. The body is Base64 DES text; it is decrypted with DesCipher, read as JSON
 * and copied field by field into a new NativeInfo. That NativeInfo becomes the HttpEvent result.
 */
package com.obvenix.cbxlib.ad;

import com.obvenix.cbxlib.ad.net.HttpClient;

import org.json.JSONObject;

import static com.obvenix.cbxlib.ad.AdResponseParser.list;

/**
 * Decrypts the house native response and reads it into a NativeInfo.
 */
public final class NativeInfoParser implements HttpClient.Parser {

    @Override
    public Object parse(String body) throws Exception {
        // Bad Base64, bad cipher text or invalid JSON throws here, and HttpClient then delivers
        // the call as a failure.
        JSONObject json = new JSONObject(DesCipher.decryptDes(body));
        NativeInfo info = new NativeInfo();
        // optString and optInt give "" and 0 for missing keys, so an absent field never fails the
        // parse.
        info.setCode(json.optString("code"));
        info.setAdId(json.optString("adId"));
        info.setAdType(json.optInt("adType"));
        info.setTitle(json.optString("title"));
        info.setAdInfo(json.optString("adInfo"));
        info.setIocImg(json.optString("iocImg"));
        info.setMainImg(json.optString("mainImg"));
        // Arrays go through AdResponseParser.list, as does each track list below.
        info.setImgs(list(json.optJSONArray("imgs")));
        info.setClickURL(json.optString("clickURL"));
        info.setDeepLink(json.optString("deepLink"));
        info.setAppName(json.optString("appName"));
        info.setPackageName(json.optString("packageName"));
        info.setW(json.optInt("w"));
        info.setH(json.optInt("h"));
        info.setShowFollowURL(list(json.optJSONArray("showFollowURL")));
        info.setClickFollowURL(list(json.optJSONArray("clickFollowURL")));
        info.setDeepLinkFollowUrl(list(json.optJSONArray("deepLinkFollowUrl")));
        info.setDownloadStartFollowURL(list(json.optJSONArray("downloadStartFollowURL")));
        info.setDownloadFinishFollowURL(list(json.optJSONArray("downloadFinishFollowURL")));
        info.setInstallStartFollowURL(list(json.optJSONArray("installStartFollowURL")));
        info.setInstallFinishFollowURL(list(json.optJSONArray("installFinishFollowURL")));
        info.setAppActiveFinishFollowUrl(list(json.optJSONArray("appActiveFinishFollowUrl")));
        return info;
    }
}
