/*
 * Starts file downloads through the system DownloadManager and tracks them. startDownload skips a
 * URL whose remembered task is still running. If CommonUtils.isApkOk accepts an existing file at
 * the target path, it tries CommonUtils.installApk instead of downloading; otherwise it enqueues a
 * request. Each enqueue records url to id in URL_MAP and attaches the shared observer when a
 * handler is given. Separate helpers keep download ids and url/id JSON pairs in a private
 * SharedPreferences file, apart from the in-memory maps.
 */
package com.zendera.module_base.downloader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;

import com.zendera.module_base.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class DownloadUtils {

    /**
     * At most one observer is registered at a time; registerDownloadObserver unregisters the old
     * one before replacing it.
     */
    public static DownloadChangeObserver downloadChangeObserver;
    /**
     * Package name to local file path, filled by startDownload whenever the package name is
     * non-empty; held in memory only, so it is empty again in a new process.
     */
    public static HashMap<String, String> PACKAGE_MAP = new HashMap<>();
    /**
     * Download URL to DownloadManager id, narrowed to int; used to tell whether the same URL is
     * already downloading.
     */
    public static HashMap<String, Integer> URL_MAP = new HashMap<>();

    /**
     * Private preferences file shared by the save, check, remove and lookup helpers below.
     */
    public static String PREFERENCES_NAME = "dy_ad_sdk_setting";
    public static String DOWNLOAD_ID = "download_id";
    public static String DOWNLOAD_URL_ID = "download_url_id";


    public static void startDownload(final Activity context, final String downloadUrl, final String packageName, final Handler handler) {
        try {
            // Only a RUNNING status blocks a new request; a pending, paused, failed or finished
            // task for the same URL falls through and may be enqueued again.
            if (URL_MAP.containsKey(downloadUrl)) {
                int status = getDownloadStatus(context, URL_MAP.get(downloadUrl));
                if (status == DownloadManager.STATUS_RUNNING) {
                    ToastUtils.show("当前任务正在下载，请在通知栏查看");
                    return;
                }
            }
            final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }
            final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                request.setRequiresDeviceIdle(false);
                request.setRequiresCharging(false);
            }
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Starts as the current time in ms, then becomes the text after the last '/'; with no
            // slash lastIndexOf gives -1, so the whole URL is used. For example,
            // ".../files/app.apk" gives "app.apk".
            String fileName = System.currentTimeMillis() + "";
            try {
                fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Joined directly, so two URLs ending in the same file name map to the same local
            // path.
            final String downloadPath = PathUtils.getDownloadFilePath(context) + fileName;
            if (CommonUtils.isApkOk(context, downloadPath)) {
                // The package mapping is stored whether or not the install attempt succeeds.
                boolean installApk = CommonUtils.installApk(context, downloadPath);
                if (!TextUtils.isEmpty(packageName)) {
                    PACKAGE_MAP.put(packageName, downloadPath);
                }
                // The choice between downloading again and opening the downloads list appears only
                // when installApk returns false.
                if (!installApk) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("温馨提示");
                    builder.setMessage("当前文件已经存在，是否重新下载？");
                    builder.setPositiveButton("重新下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Downloading again targets the same path as the existing file.
                            request.setDestinationUri(Uri.fromFile(new File(downloadPath)));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                request.allowScanningByMediaScanner();
                            }
                            long id = downloadManager.enqueue(request);
                            // The long id is cast to int because the map, the helpers and the
                            // observer all take int ids.
                            URL_MAP.put(downloadUrl, (int) id);
                            if (handler != null) {
                                registerDownloadObserver(context, handler, (int) id);
                            }
                            ToastUtils.show("当前任务正在下载中，可在通知栏查看");
                        }
                    });
                    builder.setNegativeButton("打开该文件", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Opens the system downloads list rather than the file itself.
                                Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            } else {
                request.setDestinationUri(Uri.fromFile(new File(downloadPath)));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    request.allowScanningByMediaScanner();
                }
                long id = downloadManager.enqueue(request);
                if (!TextUtils.isEmpty(packageName)) {
                    PACKAGE_MAP.put(packageName, downloadPath);
                }
                URL_MAP.put(downloadUrl, (int) id);
                if (handler != null) {
                    registerDownloadObserver(context, handler, (int) id);
                }
                ToastUtils.show("当前任务正在下载中，可在通知栏查看");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in the steps above, for example from parsing the URL or from enqueue,
            // falls back to opening the URL in a browser.
            CommonUtils.openBrowser(context, downloadUrl);
        }
    }

    /**
     * Queries DownloadManager for one id and returns its COLUMN_STATUS value. It returns -1 when
     * the cursor is null or empty or the query throws; the cursor is closed in finally in every
     * case.
     */
    public static int getDownloadStatus(Context context, int downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = ((DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE)).query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                return status;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }


    public static void saveDownloadId(Context context, long downloadId) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            // The stored set is copied before adding because the instance returned by getStringSet
            // must not be modified; writing a new set also makes the change persist.
            Set<String> downloads = new HashSet<>(sharedPreferences.getStringSet(DOWNLOAD_ID, new HashSet<String>()));
            downloads.add(downloadId + "");
            // commit writes to disk synchronously on the calling thread.
            sharedPreferences.edit().putStringSet(DOWNLOAD_ID, downloads).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isDownloadExists(Context context, long downloadId) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            Set<String> downloads = sharedPreferences.getStringSet(DOWNLOAD_ID, new HashSet<String>());
            // An empty stored set counts as a match, so with nothing saved every id is reported as
            // existing: id 7 gives true with {} and false with {"3"}.
            return downloads.isEmpty() || downloads.contains(downloadId + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when reading preferences throws.
        return false;
    }

    public static void saveDownloadUrlId(Context context, String downloadUrl, int downloadId) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            Set<String> downloads = new HashSet<>(sharedPreferences.getStringSet(DOWNLOAD_URL_ID, new HashSet<String>()));
            // Each entry is a JSON string holding url and downloadId. Saving the same url with
            // another id adds a second entry instead of replacing the first, because the strings
            // differ.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", downloadUrl);
            jsonObject.put("downloadId", downloadId);
            downloads.add(jsonObject.toString());
            sharedPreferences.edit().putStringSet(DOWNLOAD_URL_ID, downloads).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void removeDownloadById(Context context, int downloadId) {
        // This first half sits outside the try, so a failure while reading or writing the id set
        // propagates to the caller.
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        Set<String> downloads = new HashSet<>(sharedPreferences.getStringSet(DOWNLOAD_ID, new HashSet<String>()));
        if (downloads.contains(downloadId + "")) {
            downloads.remove(downloadId + "");
        }
        sharedPreferences.edit().putStringSet(DOWNLOAD_ID, downloads).commit();
        try {
            Set<String> downloads_url = new HashSet<>(sharedPreferences.getStringSet(DOWNLOAD_URL_ID, new HashSet<String>()));
            String urlKey = null;
            // Stops at the first entry with a matching id, so each call removes at most one url
            // entry. An entry that fails to parse throws, which skips the rewrite below.
            for (String downloadUrl : downloads_url) {
                JSONObject jsonObject = new JSONObject(downloadUrl);
                int download_id = jsonObject.optInt("downloadId");
                if (downloadId == download_id) {
                    urlKey = downloadUrl;
                    break;
                }
            }
            if (!TextUtils.isEmpty(urlKey)) {
                downloads_url.remove(urlKey);
            }
            sharedPreferences.edit().putStringSet(DOWNLOAD_URL_ID, downloads_url).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the stored URL exactly; returns -1 when none match.
     */
    public static int getDownloadIdByUrl(Context context, String downloadUrl) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            Set<String> downloads = sharedPreferences.getStringSet(DOWNLOAD_URL_ID, new HashSet<String>());
            // Set iteration order is unspecified, so when several entries share the URL, any of
            // their ids may be returned.
            for (String url_id : downloads) {
                JSONObject jsonObject = new JSONObject(url_id);
                // A null downloadUrl throws here; the exception is caught and -1 is returned.
                if (downloadUrl.equals(jsonObject.optString("url"))) {
                    int id = jsonObject.optInt("downloadId");
                    return id;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static void launchDownloadManagerActivity(Context context) {
        try {
            Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the newest download id is watched, because the previous observer is unregistered first.
     * The new one listens on the downloads content URI with descendants enabled, so changes to
     * single download rows under it also notify it and post through the given handler.
     */
    public static void registerDownloadObserver(final Context context, Handler handler, final int downloadId) {
        try {
            if (downloadChangeObserver != null) {
                context.getContentResolver().unregisterContentObserver(downloadChangeObserver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            downloadChangeObserver = new DownloadChangeObserver(context, handler);
            downloadChangeObserver.setDownloadId(downloadId);
            Uri uri = Uri.parse("content://downloads/my_downloads");
            context.getContentResolver().registerContentObserver(uri, true, downloadChangeObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
