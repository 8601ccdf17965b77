/*
 * Stores one AdRecord per download URL as a JSON string in the private "cbxlib_records"
 * preferences. insert writes the record's fields under record.url; find reads them back into a new
 * AdRecord and restores the URL. DownloadService looks records up by the URL it downloads, so the
 * same URL has to be used on insert.
 */
package com.obvenix.cbxlib.ad.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Download records of ads, kept by download URL in the "cbxlib_records" prefs until their download
 * and install are tracked.
 */
public final class AdRecordDao {
    private AdRecordDao() {
    }

    /**
     * A record with the same URL replaces the old one. If building the JSON throws, the error is
     * swallowed and nothing is stored.
     */
    public static void insert(Context context, AdRecord record) {
        try {
            JSONObject json = new JSONObject();
            json.put("packageName", record.packageName);
            json.put("appName", record.appName);
            json.put("downloadStart", record.downloadStart);
            json.put("downloadSucceeded", record.downloadSucceeded);
            json.put("installStart", record.installStart);
            json.put("installSucceeded", record.installSucceeded);
            json.put("appActive", record.appActive);
            json.put("installCount", record.installCount);
            // Extra is written through getExtra and read back through setExtra.
            json.put("extra", record.getExtra());
            prefs(context).edit().putString(record.url, json.toString()).apply();
        } catch (Exception e) {
        }
    }

    /** The record stored for the URL, or null. */
    public static AdRecord find(Context context, String url) {
        // No entry gives null, and so does stored text that is not valid JSON.
        String text = prefs(context).getString(url, null);
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            AdRecord record = new AdRecord();
            record.url = url;
            record.packageName = json.optString("packageName");
            record.appName = json.optString("appName");
            // Missing track fields come back as "", which DownloadService.track skips as an empty
            // line.
            record.downloadStart = json.optString("downloadStart");
            record.downloadSucceeded = json.optString("downloadSucceeded");
            record.installStart = json.optString("installStart");
            record.installSucceeded = json.optString("installSucceeded");
            record.appActive = json.optString("appActive");
            record.installCount = json.optInt("installCount");
            record.setExtra(json.optString("extra"));
            return record;
        } catch (Exception e) {
            return null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        // A single preference file holds every record, keyed by URL.
        return context.getSharedPreferences("cbxlib_records", Context.MODE_PRIVATE);
    }
}
