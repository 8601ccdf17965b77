/*
 * Reads the ad config into a map from "key_suffix" to an AdRation, each holding an AdInfo with the
 * same key. load takes the config from the encrypted cfg_info preference and parse reads the JSON.
 * buildParams makes the query for fetching the config.
 */
package com.obvenix.cbxlib.ad.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.obvenix.cbxlib.ad.DesCipher;
import com.obvenix.cbxlib.ad.model.AdInfo;
import com.obvenix.cbxlib.ad.model.AdRation;
import com.obvenix.cbxlib.ad.model.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The ad config: {"ads":[{"key":"1001","suffix":"splash","adId":…,"channel":…,"appKey":…,
 * "placement":…,"reqTrack":[…],"resTrack":[…],"showTrack":[…],"clickTrack":[…]}, …]}, kept under
 * "key_suffix" (e.g. "1001_splash"), which is also the AdInfo's key.
 */
public final class AdRationCache {
    private AdRationCache() {
    }

    /** The cached config (stored encrypted as cfg_info); empty when there is none. */
    public static HashMap<String, AdRation> load(Context context) {
        // An empty preference skips decryption, and a decryption or JSON error also falls through,
        // so callers get an empty map rather than null.
        String cfgInfo = (String) PrefsHelper.getPref(context, "cfg_info", "");
        if (!TextUtils.isEmpty(cfgInfo)) {
            try {
                return parse(DesCipher.decryptDes(cfgInfo));
            } catch (Exception e) {
            }
        }
        return new HashMap<>();
    }

    public static HashMap<String, AdRation> parse(String json) throws Exception {
        HashMap<String, AdRation> map = new HashMap<>();
        JSONArray ads = new JSONObject(json).optJSONArray("ads");
        // A missing "ads" array gives an empty map. getJSONObject throws if an element is not an
        // object, which fails the whole parse.
        for (int i = 0; ads != null && i < ads.length(); i++) {
            JSONObject item = ads.getJSONObject(i);
            // A missing key or suffix becomes "", so key 1001 with no suffix gives "1001_". A
            // later entry with the same key and suffix replaces the earlier one.
            String key = item.optString("key") + "_" + item.optString("suffix");
            AdInfo info = new AdInfo();
            info.setKey(key);
            info.setAdId(item.optString("adId"));
            info.setChannel(item.optString("channel"));
            info.setName(item.optString("name"));
            info.setAppKey(item.optString("appKey"));
            info.setPlacement(item.optString("placement"));
            // Absent numbers read as 0.
            info.setLimit(item.optInt("limit"));
            info.setLevel(item.optInt("level"));
            info.setReqTrack(list(item.optJSONArray("reqTrack")));
            info.setResTrack(list(item.optJSONArray("resTrack")));
            info.setShowTrack(list(item.optJSONArray("showTrack")));
            info.setClickTrack(list(item.optJSONArray("clickTrack")));
            AdRation ration = new AdRation();
            ration.setKey(item.optString("key"));
            ration.setSuffix(item.optString("suffix"));
            ration.setAdConfig(info);
            map.put(key, ration);
        }
        return map;
    }

    /** Query of the config request: the app id, the device and the stored location. */
    public static HashMap<String, String> buildParams(Context context, int instQueue) {
        HashMap<String, String> params = new HashMap<>();
        // The int argument is sent as its decimal text under appid.
        params.put("appid", String.valueOf(instQueue));
        // deviceJson is sent as it stands at the time of the call.
        params.put("device", DeviceInfo.deviceJson);
        // City and province default to "" when they were never stored.
        params.put("city", (String) PrefsHelper.getPref(context, "city", ""));
        params.put("province", (String) PrefsHelper.getPref(context, "province", ""));
        return params;
    }

    private static ArrayList<String> list(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            // optString turns each element into text, so entries that are not strings are kept in
            // their string form.
            list.add(array.optString(i));
        }
        return list;
    }
}
