/*
 * Decides which dialog to show when the main screen opens. It asks the server for version info and
 * shows an update dialog when the server's version code is higher than the installed one;
 * otherwise it falls back to the come-back dialog run by ComeBackDialogManager. A failed request
 * and every dismissal of the update dialog also lead to the come-back dialog. Download results
 * reach the update dialog through a broadcast receiver, which registerUpdateReceiver registers and
 * onDestroy unregisters. The host activity has to forward onResume, onStop, onDestroy and
 * onActivityResult to this class.
 */
package com.zendera.orchard.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.zendera.module_base.retrofit.RetrofitRequest;
import com.zendera.module_base.retrofit.Subscriber;
import com.zendera.module_base.utils.DeviceUtils;
import com.zendera.module_base.utils.ToastUtils;
import com.zendera.orchard.login.UserManager;
import com.zendera.orchard.login.ui.dialog.UpdateConfirmDialog;
import com.zendera.orchard.login.ui.personal.update.ApkUtils;
import com.zendera.orchard.login.ui.personal.update.DownloadService;
import com.zendera.orchard.login.ui.personal.vo.UpdateVo;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MainAutoShowDialogManager {

    /**
     * Host activity, used for building dialogs, starting the download service, registering the
     * receiver and reading the installed version code.
     */
    private FragmentActivity activity;
    private final ComeBackDialogManager                    comeBackDialogManager;

    public MainAutoShowDialogManager(FragmentActivity activity) {
        this.activity = activity;
        this.comeBackDialogManager = new ComeBackDialogManager();
    }

    /**
     * 检查更新弹窗
     */
    public void showDialog() {

        // Skips the network call when the activity is missing or finishing, so no dialog is built
        // for a window that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        checkUpdate();
    }

    /************************************************检查更新***************************************************/

    private UpdateConfirmDialog updateDialog;

    /**
     * 获取服务端更新信息
     */
    private void checkUpdate() {
        Map<String, Object> maps = new HashMap<>();
        // The device id from DeviceUtils is the only query parameter of the version request.
        maps.put("deviceId", DeviceUtils.getDeviceIMEI(activity.getApplicationContext()));

        RetrofitRequest.INSTANCE.sendGetRequest("/setting/version", maps, new Subscriber<UpdateVo>() {
            @Override
            public void onResult(UpdateVo updateVo) {
                // A null result is handled in showUpdateDialog, which then shows the come-back
                // dialog.
                showUpdateDialog(updateVo);
            }

            @Override
            public void onAfterFailure(int errCode, String message) {
                super.onAfterFailure(errCode, message);
                // A failed version check still moves on to the come-back dialog.
                showComeBackDialog();
            }
        });
    }

    /**
     * 显示更新弹窗
     */
    private void showUpdateDialog(UpdateVo updateVo) {
        try {
            // Dismissing an earlier dialog fires its dismiss listener, which calls
            // showComeBackDialog.
            if (updateDialog != null) {
                updateDialog.dismiss();
                updateDialog = null;
            }
            if (updateVo != null) {
                // Example: a server versionCode of 120 against an installed 118 shows the update
                // dialog, while 118 or lower goes straight to the come-back dialog.
                if (updateVo.getVersionCode() > DeviceUtils.getCurrentVersionCode(activity.getApplication())) {
                    updateDialog = new UpdateConfirmDialog(activity, updateVo);
                    updateDialog.setOnUpdateClickListener(onUpdateClickListener);
                    updateDialog.setOnDismissListener(onUpdateDismissListener);
                    // The dialog and its listeners are set up even when the activity is finishing,
                    // but the dialog is only shown while the activity is alive.
                    if (!activity.isFinishing()) {
                        updateDialog.show();
                    }
                } else {
                    showComeBackDialog();
                }
            } else {
                showComeBackDialog();
            }
        } catch (Exception e) {
            // Any exception from building or showing the dialog is printed and swallowed, so
            // neither dialog appears in that case.
            e.printStackTrace();
        }
    }

    /**
     * Receives the update dialog's button actions: doUpdate starts the download, and doCancel only
     * shows a toast here.
     */
    private UpdateConfirmDialog.OnUpdateClickListener onUpdateClickListener = new UpdateConfirmDialog.OnUpdateClickListener() {
        @Override
        public void doUpdate(UpdateVo updateVo) {
            try {
                // DownloadService receives the download URL and the force flag as extras.
                Intent intent = new Intent(activity.getApplicationContext(), DownloadService.class);
                intent.putExtra("downloadUrl", updateVo.getDownloadUrl());
                intent.putExtra("forceUpdate", updateVo.getForceUpdate());
                activity.startService(intent);
            } catch (Exception e) {
                // If the service can't be started, the download URL is opened with an ACTION_VIEW
                // intent instead, leaving the download to whatever app handles the link.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri url = Uri.parse(updateVo.getDownloadUrl());
                intent.setData(url);
                activity.startActivity(intent);
            }
            // A forceUpdate of 0 closes the dialog, which through onUpdateDismissListener moves on
            // to the come-back dialog; any other value keeps the dialog open and only shows a
            // toast.
            if (updateVo.getForceUpdate() == 0) {
                updateDialog.dismiss();
            } else {
                ToastUtils.showLong("新版本下载中...");
            }
        }

        @Override
        public void doCancel(int updateForce) {
            ToastUtils.showLong("现有版本已不可用，请更新到最新版！");
        }
    };

    /**
     * Fires on every dismissal of the update dialog, including those from doUpdate,
     * showUpdateDialog and onDestroy, and each one asks for the come-back dialog.
     */
    private DialogInterface.OnDismissListener onUpdateDismissListener =
        new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showComeBackDialog();
            }
        };

    /**
     * 广播监听下载进度和静默安装
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {

            // Moves to the UI thread before touching the dialog, because dialog views may only be
            // changed there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("com.zendera.orchard.DOWNLOAD_APK".equals(intent.getAction())) {// 下载APK文件
                        int progress = intent.getIntExtra("curProgress", 0);
                        // Progress broadcasts are dropped when no update dialog is showing.
                        if (updateDialog != null && updateDialog.isShowing()) {
                            // A progress of -1 marks a finished download and -2 a failed one. Any
                            // other value, including the default 0 when the extra is missing,
                            // counts as progress.
                            if (progress == -1) {
                                updateDialog.updateComplete();
                                //弹出安装界面
                                installAPk(intent.getStringExtra("apkFile"));
                            } else if (progress == -2) {
                                updateDialog.updateFailed();
                            } else {
                                //更新
                                updateDialog.updateProgress(progress);
                            }
                        }
                    } else if ("com.zendera.orchard.DOWNLOAD_APK_SILENT".equals(intent.getAction())) {//静默安装
                        // The silent-install broadcast carries the UpdateVo as a Serializable
                        // extra, together with the path of the downloaded APK.
                        UpdateVo updateVo = (UpdateVo) intent.getSerializableExtra("updateVo");
                        String apkFile = intent.getStringExtra("apkFile");
                        if (updateDialog != null && updateDialog.isShowing()) {//升级提示框如果存在需要隐藏并显示安装中界面
                            updateDialog.updateSilent(apkFile);
                        } else {
                            //显示安装界面
                            new UpdateConfirmDialog(activity, updateVo, apkFile).show();
                        }
                    }
                }
            });
        }
    };

    /**
     * 开启安装APK
     */
    private void installAPk(String file) {
        // A null or empty path, as when the apkFile extra is missing, skips installation.
        if (!TextUtils.isEmpty(file)) {
            ApkUtils.installAPk(activity, new File(file));
        }
    }

    /**
     * 注册广播
     */
    public void registerUpdateReceiver() {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("com.zendera.orchard.DOWNLOAD_APK");
        localIntentFilter.addAction("com.zendera.orchard.DOWNLOAD_APK_SILENT");
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering broadcasts to this receiver; the
        // same receiver instance is unregistered in onDestroy.
        ContextCompat.registerReceiver(activity, broadcastReceiver, localIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**************************************************弹窗**********************************************************/
    private void showComeBackDialog() {
        // Every route that ends the update check, whether it succeeds or fails, leads here.
        comeBackDialogManager.showComeBackDialog(activity);
    }

    public void onResume() {
        comeBackDialogManager.onResume();
    }

    public void onStop() {
        comeBackDialogManager.onStop();
    }

    public void onDestroy() {
        // Closes the update dialog so it doesn't outlive the activity window.
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        comeBackDialogManager.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException when registerUpdateReceiver was
            // never called, and that exception is ignored here.
            activity.unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            // Receiver was not registered.
        }
    }

    /**************************************************others*******************************************************/

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The come-back dialog is shown only for a successful result with request code 9000 and a
        // logged-in user.
        if (resultCode == Activity.RESULT_OK && requestCode == 9000) {
            if (UserManager.INSTANCE.isLogin()) {
                showComeBackDialog();//显示召回挽留弹窗
            }
        }
    }

    /**
     * Exposes the shared ComeBackDialogManager so the activity can call it directly.
     */
    public ComeBackDialogManager getComeBackDialogManager() {
        return comeBackDialogManager;
    }

    public void setWebView(WebView webView) {
        // Hands the WebView to ComeBackDialogManager; this class doesn't use it itself.
        comeBackDialogManager.setWebView(webView);
    }
}
