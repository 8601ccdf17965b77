/*
 * An eager singleton that builds the JSON payloads of analytics events. getOpenApkParameter
 * gathers device identifiers and the installed app list. putCommonParameter merges the caller's
 * extra fields with the app-start id, page, item, time, channel, version, device id and user id.
 * The shared asId stays the same for every event until initAsId replaces it.
 */
package com.zendera.module_base.burypoint;

import android.content.Context;

import com.zendera.module_base.BaseManager;
import com.zendera.module_base.base.IUser;
import com.zendera.module_base.utils.AppUtils;
import com.zendera.module_base.utils.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Builds the parameters every analytics event carries: the app-start id (asId), app, device and user.
 */
public class BuryingPointParameter {

    private static final BuryingPointParameter instance = new BuryingPointParameter();

    private String asId;

    public static BuryingPointParameter getInstance() {
        return instance;
    }

    /** A new id for this app start; events until the next start share it. */
    public void initAsId(Context context) {
        asId = UUID.randomUUID().toString();
    }

    /** Device facts and the installed app list, sent once with app_open. */
    public JSONObject getOpenApkParameter(Context context) {
        JSONObject json = new JSONObject();
        if (context == null) {
            // A null context gives an empty object, not null.
            return json;
        }
        // A failing put skips the remaining fields; anything put before it stays in the returned
        // object.
        try {
            json.put("phoneImei", DeviceUtils.getDeviceIMEI(context));
            json.put("phoneBrand", DeviceUtils.getPhoneBrand());
            json.put("phoneModel", DeviceUtils.getModel());
            json.put("osVersion", DeviceUtils.getOsVersion());
            json.put("phoneMac", DeviceUtils.getMacCommon(context));
            Map<String, String> apps = DeviceUtils.getAppList(context);
            if (apps != null) {
                // Only the map's "appPackage" entry is sent; a null map leaves appList out.
                json.put("appList", apps.get("appPackage"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /** extra (copied, may be null) plus the common fields; never null. */
    public JSONObject putCommonParameter(Context context, JSONObject extra, String page, String itemId, String itemName) {
        JSONObject json = new JSONObject();
        try {
            if (extra != null) {
                for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Extra fields go in first, so a common field with the same name overwrites
                    // them. For example, extra {"asId":"x","score":3} ends with score 3 and the
                    // current asId.
                    json.put(key, extra.get(key));
                }
            }
            // Creates the id lazily when an event is sent before initAsId has run.
            if (asId == null) {
                initAsId(context);
            }
            json.put("asId", asId);
            // In org.json, putting a null value removes the key, so a null page or item leaves
            // that field out.
            json.put("eventPage", page);
            json.put("itemId", itemId);
            json.put("itemName", itemName);
            json.put("eventTime", System.currentTimeMillis());
            json.put("appChannel", AppUtils.getAppChannel());
            // Version and device id need a context; without one only these two fields are left
            // out.
            if (context != null) {
                json.put("appVersion", DeviceUtils.getCurrentVersionName(context));
                json.put("phoneId", DeviceUtils.getAndroidId(context));
            }
            IUser user = BaseManager.INSTANCE.getIUser();
            if (user != null) {
                json.put("userId", user.getUserId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
