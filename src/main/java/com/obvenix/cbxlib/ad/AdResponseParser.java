/*
 * HttpClient parser for the house splash response. The body goes through DesCipher.decryptDes, is
 * parsed as JSON and is copied field by field into a new AdData. Missing keys become 0 or empty
 * strings through optInt and optString, and missing arrays become empty lists, so those fields are
 * not null. Decryption and JSON errors leave parse as exceptions.
 */
package com.obvenix.cbxlib.ad;

import com.obvenix.cbxlib.ad.net.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Decrypts the house splash response and reads it into an AdData.
 */
public final class AdResponseParser implements HttpClient.Parser {

    @Override
    public Object parse(String body) throws Exception {
        JSONObject json = new JSONObject(DesCipher.decryptDes(body));
        AdData ad = new AdData();
        ad.code = json.optInt("code");
        ad.message = json.optString("message");
        ad.content = json.optString("content");
        ad.type = json.optInt("type");
        ad.clickUrl = json.optString("clickUrl");
        ad.deeplink = json.optString("deeplink");
        ad.clickAction = json.optInt("clickAction");
        ad.packageName = json.optString("packageName");
        ad.appName = json.optString("appName");
        ad.title = json.optString("title");
        ad.downloadStartUrl = json.optString("downloadStartUrl");
        ad.downloadSucceededUrl = json.optString("downloadSucceededUrl");
        ad.installStartUrl = json.optString("installStartUrl");
        ad.installSucceededUrl = json.optString("installSucceededUrl");
        ad.appActiveUrl = json.optString("appActiveUrl");
        ad.showTracks = list(json.optJSONArray("showTracks"));
        ad.openTrackUrls = list(json.optJSONArray("openTrackUrls"));
        ad.clickTrackUrls = list(json.optJSONArray("clickTrackUrls"));
        return ad;
    }

    /**
     * A null array gives an empty list; items are read with optString, so a non-string item
     * becomes its string form.
     */
    static ArrayList<String> list(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        // The null check sits in the loop condition, so a missing array skips the loop instead of
        // throwing.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
