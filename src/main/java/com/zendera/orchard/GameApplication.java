/*
 * Application entry point that keeps a static self-reference, installs leak watching in debug
 * builds and starts the anti-fraud and browser-kernel SDKs only in the main process. A lifecycle
 * callback counts started activities to report moves between foreground and background to
 * BusManager and to record, under date-keyed preferences, when the app last left the foreground.
 * Separately, onTrimMemory (and the optional screen-off receiver) stamps a background time, and
 * the next activity resume compares it with a configured number of seconds to decide whether to
 * relaunch SplashAdActivity.
 */
package com.zendera.orchard;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import anet.channel.util.Utils;

import com.bun.miitmdid.core.JLibrary;
import com.ishumei.smantifraud.SmAntiFraud;
import com.zendera.module_base.BusManager;
import com.zendera.module_base.SdkAccount;
import com.zendera.module_base.manager.AppConfigManager;
import com.zendera.module_base.manager.AppPageManager;
import com.zendera.module_base.utils.AppUtils;
import com.zendera.module_base.utils.DateUtils;
import com.zendera.module_base.utils.LogUtils;
import com.zendera.module_base.utils.MultiChannelSharedUtil;
import com.zendera.orchard.config.BaseConstants;
import com.zendera.orchard.login.ui.personal.update.ApkUtils;
import com.zendera.orchard.ui.splash.SplashActivity;
import com.zendera.orchard.ui.splash.SplashAdActivity;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.TbsShareManager;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class GameApplication extends MultiDexApplication {

    /**
     * Set in onCreate, so getApplication returns null before the framework creates the
     * application.
     */
    private static GameApplication application;
    private RefWatcher refWatcher;
    private String TAG = "GameApplication";
    /**
     * Set when the UI is hidden or the screen turns off and cleared by the first resume afterward,
     * so each background period triggers at most one foreground check.
     */
    private AtomicBoolean isBackground = new AtomicBoolean(false);
    /**
     * Zero means the app has never been backgrounded in this process; notifyForeground treats that
     * as "no timeout".
     */
    private long backgroundTime = 0;

    public static GameApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // LeakCanary is set up only in debug builds; refWatcher stays null otherwise, which
        // watchForLeaks checks.
        if (ApkUtils.isApkInDebug(this)) {
            refWatcher = setupLeakCanary();
        }
        init();
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }


    public void init() {
        BaseConstants.init();
        // Secondary processes share this class, so SDK setup is limited to the main process to
        // avoid initializing it again in each one.
        if (isMainProgress()) {
            initShuMei();
            initX5();

        }
    }

    /**
     * 初始化数美
     */
    private void initShuMei() {
        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
        option.setOrganization(SdkAccount.INSTANCE.getSMNUMBER());
        option.setAppId("ruyiOrchard");
        option.setChannel(AppUtils.getAppChannel(this));
        SmAntiFraud.create(this, option);
    }

    private RefWatcher setupLeakCanary() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return RefWatcher.DISABLED;
        }
        return LeakCanary.install(this);
    }

    public static void watchForLeaks(Object object) {
        // The debug check runs before the null check on application; refWatcher is only non-null
        // when onCreate installed it.
        if (AppUtils.isApkInDebug(application)) {
            if (application != null && application.refWatcher != null) {
                application.refWatcher.watch(object);
            }
        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs only above API 28; any exception is caught and logged so a failure here does not
        // stop the application from attaching.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            try {
                JLibrary.InitEntry(base);  //安卓9以上系统获取oaid初始化
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "JLibrary 初始化报错 info:" + e.toString());
            }
        }
    }

    private void initX5() {
        HashMap<String, Object> map = new HashMap<>();
        // These settings are passed before initX5Environment so they are in effect when the kernel
        // starts loading.
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        com.tencent.smtt.sdk.QbSdk.initTbsSettings(map);
        com.tencent.smtt.sdk.QbSdk.setDownloadWithoutWifi(true);
        com.tencent.smtt.sdk.QbSdk.PreInitCallback callback = new com.tencent.smtt.sdk.QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5View) {
                // x5內核初始化完成回调接口，此接口回调并表示已经加载起来了x5，有可能特殊情况下x5内核加载失败，切换到系统内核。
                LogUtils.d("XX5", "=====true表示x5内核加载成功======" + "onViewInitFinished is " + isX5View);
            }

            @Override
            public void onCoreInitFinished() {
                LogUtils.d("XX5", "onCoreInitFinished");
            }
        };
        com.tencent.smtt.sdk.QbSdk.setTbsListener(new TbsListener() {
            //x5內核下载回调
            @Override
            public void onDownloadFinish(int i) {
                LogUtils.d("XX5", "onDownloadFinish i:" + i);
            }

            @Override
            public void onInstallFinish(int i) {
                LogUtils.d("XX5", "onInstallFinish i:" + i);
                // Only an install result code of 232 forces the kernel load and re-runs preInit
                // with the same callback used by initX5Environment.
                if (i == 232) {
                    /**
                     * 通知第三方APP 可以初始化内核
                     */
                    TbsShareManager.forceToLoadX5ForThirdApp(GameApplication.this.getApplicationContext(), true);
                    /**
                     * 通知SDK PreInit内核
                     */
                    com.tencent.smtt.sdk.QbSdk.preInit(GameApplication.this.getApplicationContext(), callback);
                }

            }

            @Override
            public void onDownloadProgress(int i) {
                LogUtils.d("XX5", "onDownloadProgress   I:" + i);

            }
        });
        com.tencent.smtt.sdk.QbSdk.initX5Environment(application, callback);
    }

    /**
     * 判断Application是否在主进程
     */
    public boolean isMainProgress() {
        String packageName = getPackageName();
        String processName = Utils.getProcessName(this, android.os.Process.myPid());
        // If the process name cannot be read it counts as the main process, so setup still runs
        // rather than being skipped.
        return TextUtils.isEmpty(processName) || packageName.equals(processName);
    }


    private void notifyForeground(Activity activity) {
        long validTime = AppConfigManager.INSTANCE.getAppBackgroundSeconds();
        // A configured value of 0 turns the relaunch off entirely.
        if (validTime == 0) {
            return;
        }
        // Seconds are converted to milliseconds: with validTime 30 and a resume 45000 ms after
        // backgroundTime, 45000 > 30000, so the splash ad opens; a resume after 20000 ms does
        // nothing.
        if ((System.currentTimeMillis() - backgroundTime) > validTime * 1000 && backgroundTime != 0) {
            if (activity instanceof SplashActivity) {
                return;
            }
            // NEW_TASK is required because startActivity is called on the application context, and
            // the stack check skips the launch when no activity is tracked.
            if (AppPageManager.getInstance().getActivityStack() > 0) {
                Intent intent = new Intent(activity, SplashAdActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN is delivered when all of the app's UI leaves the screen, which is
        // used here as the signal that the app went to the background.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            isBackground.set(true);
            notifyBackground();
        }
    }

    private void notifyBackground() {
        backgroundTime = System.currentTimeMillis();
    }

    /**
     * Each call registers a new receiver; a screen-off event marks the app as backgrounded exactly
     * like onTrimMemory does.
     */
    public void listenForScreenTurningOff() {
        IntentFilter screenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                isBackground.set(true);
                notifyBackground();
            }
        }, screenStateFilter);

    }

    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            AppPageManager.getInstance().addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // The transition from 0 to 1 started activity means the app came to the foreground;
            // later starts only increase the count.
            if (activityAount == 0) {
                BusManager.INSTANCE.back2Game();
            }
            activityAount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            AppPageManager.getInstance().setVisibleTopActivity(activity);
            // compareAndSet makes only the first resume after a background event run
            // notifyForeground.
            if (isBackground.compareAndSet(true, false)) {
                notifyForeground(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityAount--;
            // Reaching 0 after a stop means no activity is visible; both preferences are written
            // under keys suffixed with today's yyyyMMdd string, so each day gets its own record.
            if (activityAount == 0) {
                BusManager.INSTANCE.game2Back();
                String today = DateUtils.formatNow("yyyyMMdd");
                MultiChannelSharedUtil.setParam(application, "ComeBackDialogTimeRecordKeyName" + today, System.currentTimeMillis());
                MultiChannelSharedUtil.setParam(application, "ComeBackDialogCompareKeyName" + today, true);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            AppPageManager.getInstance().finishActivity(activity);

        }
    };

    /**
     * Number of started but not yet stopped activities, maintained only by the start and stop
     * callbacks above.
     */
    private int activityAount;

    /**
     * 一键退出
     */
    public void exitApp() {
        // Delegates the exit to AppPageManager with false as its second argument.
        AppPageManager.getInstance().AppExit(this.getApplication(), false);
    }
}
