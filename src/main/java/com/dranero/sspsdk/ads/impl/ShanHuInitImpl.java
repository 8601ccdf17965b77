/*
 * Starts the TMSDK coin module with a fixed server address, then starts the ShanHu ad SDK with an
 * H5Browser to handle ad clicks. TMSDKContext.init must run before ShanHuAD.init, because the
 * second call reads the application context and coin product id from TMSDKContext. When an ad is
 * clicked, H5Browser either opens its jump URL in a browser or downloads its APK through
 * DownloadManager. Broadcast receivers then chain the next steps: a finished download leads to
 * install, and a finished install leads to launching the app. DownloadReportProxy reports each
 * stage to ShanHuAD and records it as an AppRetainModel in AppRetainUtil's store, keyed by package
 * name.
 */
package com.dranero.sspsdk.ads.impl;

import app.log.Logger;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dranero.adcommon.utils.CommonUtil;
import com.dranero.sspsdk.ads.adbean.IAdInterfaceInit;
import com.dranero.sspsdk.sdk.SdkManager;
import com.google.gson.Gson;
import com.tencent.ep.shanhuad.adpublic.H5BrowserListener;
import com.tencent.ep.shanhuad.adpublic.ShanHuAD;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;
import com.tmsdk.module.coin.AbsTMSConfig;
import com.tmsdk.module.coin.AppRetainModel;
import com.tmsdk.module.coin.AppRetainSpUtil;
import com.tmsdk.module.coin.AppRetainUtil;
import com.tmsdk.module.coin.TMSDKContext;

import java.io.File;

public class ShanHuInitImpl implements IAdInterfaceInit {
    private final String TAG = "ShanHuInitImpl";
    /**
     * Returned to TMSDK from getServerAddress during init.
     */
    private static final String TCP_SERVER = "mazu.3g.qq.com";
    private static final String TCP_SERVER_TEST = "mazutest.3g.qq.com";

    public ShanHuInitImpl(){

    }

    @Override
    public void initSdk(Context mContext, String appId) {
        Logger.log(TAG, "initSdk");
        // Sensitive TMSDK logging follows the SdkManager debug flag.
        TMSDKContext.setTMSDKLogEnable(SdkManager.getInstance().isDebug());  //是否开启敏感日志
        TMSDKContext.init(mContext, new AbsTMSConfig() {
            @Override
            public String getServerAddress() {
                return TCP_SERVER;
            }
        });
        // Both the context and the product id come from the TMSDKContext set up on the line above,
        // so this call must stay after it.
        ShanHuAD.init(TMSDKContext.getApplicationContext(), new H5Browser(), TMSDKContext.getCoinProductId());
    }


    /**
     * Ad-click handler given to ShanHuAD. Every context it uses is TMSDKContext's application
     * context, so it holds no Activity.
     */
    public static class H5Browser implements H5BrowserListener {
        public static final String TAG = "TMSDK_H5Browser";
        /**
         * Holds the most recently registered completion receiver, so the anonymous receiver can
         * unregister itself through this field.
         */
        private BroadcastReceiver downloadBroadcastReceiver;
        private BroadcastReceiver installBroadcastReceiver;

        @Override
        public void openH5(String originUrl) {
            Log.d("H5Impl", "openH5");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required because the activity is started from an application context
            // rather than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(originUrl));
            TMSDKContext.getApplicationContext().startActivity(intent);
        }

        @Override
        public void openAppDetailPage(AdMetaInfo mStyleAdEntity) {
            Log.d("H5Impl", "openAppDetailPage");
            String openUrl = mStyleAdEntity.getAdDisplayModel().jumpUrl;
            // A download starts only when jumpUrl is empty and appDownloadUrl is non-null.
            if (TextUtils.isEmpty(openUrl) && mStyleAdEntity.getAdDisplayModel().appDownloadUrl != null) {
                openUrl = mStyleAdEntity.getAdDisplayModel().appDownloadUrl;
                downloadApk(mStyleAdEntity, "下载应用","广告应用");
            }

            // The browser opens only for a non-empty jumpUrl. So each click ends in either a
            // browser page or a download, never both.
            if (!TextUtils.isEmpty(mStyleAdEntity.getAdDisplayModel().jumpUrl)) {
                openH5(openUrl);
            }

        }
        //下载应用
        public void downloadApk(AdMetaInfo mStyleAdEntity, String packName,String title) {
            // Without storage permission, a toast is shown and nothing is reported or enqueued.
            if (ContextCompat.checkSelfPermission(TMSDKContext.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    !=PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(TMSDKContext.getApplicationContext(),"下载需要先申请存储权限！",Toast.LENGTH_SHORT).show();
                return;
            }
            showToast("应用广告开始下载上报");
            // The start report is sent before the request is built, so it goes out even if the URL
            // is then rejected below.
            DownloadReportProxy.reportStartDownload(mStyleAdEntity);
            DownloadManager downloadManager;
            DownloadManager.Request request;
            downloadManager = (DownloadManager) TMSDKContext.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
            try {
                // Building the Request throws for a URL DownloadManager cannot handle, such as a
                // non-HTTP scheme. The throw is logged and the download is abandoned.
                request = new DownloadManager.Request(Uri.parse(mStyleAdEntity.getAdDisplayModel().appDownloadUrl));
            } catch (Throwable e) {
                Log.e(TAG, "DownloadManager.Request (Throwable)", e);
                return;
            }
            //title 是为了在下载管理那里标记，使用者懂得是下载的哪个软件
            request.setTitle(title);
            request.setDescription(packName);
            // These Request options need API 11 or later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            //有事没事放在sd卡下面玩儿
            String downloadUrlMd5 = CommonUtil.getMD5(mStyleAdEntity.getAdDisplayModel().appDownloadUrl);
            // The name is the current millis, an underscore, the MD5 of the download URL, then
            // ".apk". The millis prefix keeps repeat downloads of the same URL from clashing.
            String apkName = System.currentTimeMillis() + "_" + downloadUrlMd5 + ".apk";
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,apkName);
            // The returned id is the only key the completion receiver uses to recognize this
            // download.
            long downloadId = downloadManager.enqueue(request);
            listenerDownLoad(downloadId,mStyleAdEntity,apkName);
        }
        // 下载成功后安装
        private void listenerDownLoad(final long downloadId,  AdMetaInfo mStyleAdEntity,String apkName) {
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            downloadBroadcastReceiver=new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Broadcasts for other downloads fail this check and leave the receiver
                    // registered.
                    long longExtra = intent.getExtras().getLong(DownloadManager.EXTRA_DOWNLOAD_ID);
                    if (longExtra == downloadId) {
                        // Unregistering on the first match makes the receiver handle this download
                        // only once.
                        TMSDKContext.getApplicationContext().unregisterReceiver(downloadBroadcastReceiver);
                        // Rebuilds the same path that setDestinationInExternalPublicDir chose: the
                        // external storage root, then the Downloads directory, then apkName.
                        StringBuilder stringBuilder = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
                        stringBuilder.append(File.separator).append(Environment.DIRECTORY_DOWNLOADS).append(File.separator).append(apkName);
                        String localSavePath = stringBuilder.toString();
                        showToast("应用广告下载成功上报");
                        DownloadReportProxy.reportDownloadFinish(mStyleAdEntity,localSavePath);

                        // The install receiver is registered before the installer is launched, so
                        // the package-added broadcast is not missed.
                        listenerInstall(mStyleAdEntity);  //安装监听
                        CommonUtil.installApkByPath(TMSDKContext.getApplicationContext(),localSavePath);
                    }
                }
            };
            TMSDKContext.getApplicationContext().registerReceiver(downloadBroadcastReceiver, filter);
        }

        //监听app 应用安装完成
        private void listenerInstall(AdMetaInfo mStyleAdEntity) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // Package broadcasts carry a "package:" URI, so the filter only matches with this data
            // scheme.
            filter.addDataScheme("package");
            installBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The scheme-specific part is the installed package name. Installs of other
                    // packages return early and keep the receiver registered.
                    if (intent.getData() == null || !TextUtils.equals(intent.getData().getSchemeSpecificPart(), mStyleAdEntity.getAdDisplayModel().packageName)) {
                        return;
                    }
                    TMSDKContext.getApplicationContext().unregisterReceiver(installBroadcastReceiver);
                    showToast("应用广告安装成功上报");
                    DownloadReportProxy.reporttinstalled(mStyleAdEntity);

                    startAdApp(mStyleAdEntity); //打开应用
                }
            };
            TMSDKContext.getApplicationContext().registerReceiver(installBroadcastReceiver, filter);
        }
        /**
         * Reports activation before launching. Any failure while building or starting the launch
         * intent is swallowed, so the report is still sent.
         */
        private void startAdApp(AdMetaInfo mStyleAdEntity) {
            try {
                showToast("应用广告打开成功上报");
                DownloadReportProxy.reportrtActive(mStyleAdEntity);
                PackageManager packageManager = TMSDKContext.getApplicationContext().getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(mStyleAdEntity.getAdDisplayModel().packageName);
                TMSDKContext.getApplicationContext().startActivity(intent);

            } catch (Throwable e) {

            }
        }
        private void showToast(String msg) {
            Toast.makeText(TMSDKContext.getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Static bridge that pairs each ShanHuAD report with a record in AppRetainUtil's store.
     */
    public static class DownloadReportProxy {
        public static Gson gson=new Gson();
        public static void reporttinstalled(AdMetaInfo mStyleAdEntity) {
            ShanHuAD.reportInstalled(mStyleAdEntity.getAdDisplayModel());
            // Overwrites the record for this package with a fresh model: an empty path and 2 in
            // the field where reportDownloadFinish stores 1.
            AppRetainUtil.putInstalledAppToSp(mStyleAdEntity.getAdDisplayModel().packageName, new AppRetainModel(System.currentTimeMillis(),mStyleAdEntity.getAdDisplayModel().packageName,-1,mStyleAdEntity.getAdDisplayModel().uniqueKey,"",2,mStyleAdEntity.title,mStyleAdEntity.cta,mStyleAdEntity.icon));
        }

        public static void reportrtActive(AdMetaInfo mStyleAdEntity) {
            ShanHuAD.reportActive(mStyleAdEntity.getAdDisplayModel());
            // Reads back the JSON saved under the package name, sets clickNum to 1, and saves the
            // model again.
            AppRetainModel appRetainModel=gson.fromJson(AppRetainSpUtil.getISharePreferenceImp().getString(mStyleAdEntity.getAdDisplayModel().packageName, ""), AppRetainModel.class);
            if (mStyleAdEntity != null) {
                appRetainModel.clickNum=1;
            }
            AppRetainUtil.putInstalledAppToSp(mStyleAdEntity.getAdDisplayModel().packageName,appRetainModel);
        }

        public static void reportDownloadFinish(AdMetaInfo mStyleAdEntity, String localSavePath) {
            ShanHuAD.reportDownloadFinish(mStyleAdEntity.getAdDisplayModel());
            // Stores the local APK path and 1 in the same field where reporttinstalled later
            // writes 2.
            AppRetainUtil.putDownloadAppToSp(mStyleAdEntity.getAdDisplayModel().packageName,new AppRetainModel(System.currentTimeMillis(),mStyleAdEntity.getAdDisplayModel().packageName,-1,mStyleAdEntity.getAdDisplayModel().uniqueKey,localSavePath,1,mStyleAdEntity.title,mStyleAdEntity.cta,mStyleAdEntity.icon));
        }

        /**
         * This overload only reports to ShanHuAD and writes no record.
         */
        public static void reportDownloadFinish(AdMetaInfo mStyleAdEntity) {
            ShanHuAD.reportDownloadFinish(mStyleAdEntity.getAdDisplayModel());
        }

        public static void reportStartDownload(AdMetaInfo mStyleAdEntity) {
            ShanHuAD.reportStartDownload(mStyleAdEntity.getAdDisplayModel());
        }

    }
}
