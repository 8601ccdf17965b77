/*
 * Handles uncaught exceptions for the whole process: getInstance creates one shared instance, and
 * init records the previous default handler before installing this one. Construction starts a
 * worker thread that resolves an app-specific alarms directory and also posts that path through
 * MyHandler to the constructing thread's Looper. On a crash the throwable and its causes are
 * logged, a report with package and version details is written on a separate thread into that
 * directory, the launcher activity is started from another thread, and after a 100 ms pause the
 * process kills itself.
 */
package com.zendera.module_base.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UnCeHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "UnCeHandler";

    /**
     * Used only for the log timestamp in printException; saveCrashInfoToFile builds its own
     * formatter.
     */
    private DateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH-mm-ss");
    private static UnCeHandler INSTANCE;
    private Application application;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * Stays null until the worker thread has resolved it, and while it is empty
     * saveCrashInfoToFile writes no file; it is set by the worker directly and again when
     * MyHandler receives the message.
     */
    private String alarmsFilePath;
    private final MyHandler myHandler;

    public static class MyHandler extends Handler {
        /**
         * Held weakly, so a queued message does not keep the UnCeHandler reachable; if it has been
         * collected, the path in the message is dropped.
         */
        WeakReference<UnCeHandler> handlerRef;

        public MyHandler(UnCeHandler handler) {
            handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UnCeHandler unCeHandler = handlerRef.get();
            if (unCeHandler != null) {
                unCeHandler.setAlarmsFilePath((String) msg.obj);
            }
        }
    }

    private void setAlarmsFilePath(String alarmsFilePath) {
        this.alarmsFilePath = alarmsFilePath;
    }

    private UnCeHandler(Application application) {
        this.application = application;

        // MyHandler uses the no-argument Handler constructor, so it binds to the Looper of the
        // thread that calls getInstance, which must have one.
        myHandler = new MyHandler(this);

        new Thread() {
            @Override
            public void run() {
                alarmsFilePath = SdcardUtil.createAppFileSpecialPath(application, Environment.DIRECTORY_ALARMS);
                myHandler.sendMessage(myHandler.obtainMessage(1, alarmsFilePath));
            }
        }.start();
    }


    public static UnCeHandler getInstance(Application application) {
        // The application argument is used only on the first call; later calls return the existing
        // instance unchanged.
        if (INSTANCE == null) {
            INSTANCE = new UnCeHandler(application);
        }
        return INSTANCE;
    }

    public void init() {
        // The previous handler is kept so uncaughtException can delegate to it.
        this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);  //设置该CrashHandler为程序的默认处理器
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {

        //自行处理，保存到文件、根据不同的错误类型进行分类处理等
        if (!handleException(e) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);//hook the exception
        } else {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            //强制关闭应用
            android.os.Process.killProcess(android.os.Process.myPid());
            // System.exit runs only if killProcess has not already ended the process.
            System.exit(1);
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        printException(ex);
        // Returns at once, since saveCrashInfoToFile only starts a thread.
        saveCrashInfoToFile(application, ex);
        //重新启动应用
        new Thread() {
            @Override
            public void run() {
                // prepare and loop give this thread its own message loop; loop blocks the thread
                // until the process ends.
                Looper.prepare();
                Intent mIntent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
                if (mIntent != null) {
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // NEW_TASK is required to start an activity from the Application context;
                    // CLEAR_TOP clears activities above an existing instance of it in its task.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.startActivity(mIntent);
                }
                Looper.loop();
            }
        }.start();
        return true;
    }


    private void printException(Throwable ex) {
        if (ex == null) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        final long timestamp = System.currentTimeMillis();
        final String time = formatter.format(new Date(timestamp));
        stringBuilder.append("TIME = " + time + "\n");
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // Each cause in the chain is printed after the top-level stack trace.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String errorLog = result.toString();
        stringBuilder.append(errorLog);
        Log.e(TAG, " FinanceCrashHandler异常的综合信息 " + stringBuilder.toString());

        stringBuilder.setLength(0);
    }


    /*
     * 保存错误信息到文件中
     */
    public void saveCrashInfoToFile(final Context context, final Throwable ex) {
        new Thread() {
            @Override
            public void run() {
                String pkg =null;
                String versionName = null;
                String versionCode = null;
                try {
                    // If package info cannot be read, pkg and both version values stay null and
                    // appear as "null" in the report.
                    PackageInfo pi = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_ACTIVITIES);
                    if (pi != null) {
                        pkg = pi.packageName;
                        versionName = pi.versionName;
                        versionCode = pi.versionCode + "";
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                long timestamp = System.currentTimeMillis();
                String time = formatter.format(new Date(timestamp));

                final Writer result = new StringWriter();
                final PrintWriter printWriter = new PrintWriter(result);
                ex.printStackTrace(printWriter);
                Throwable cause = ex.getCause();
                while (cause != null) {
                    cause.printStackTrace(printWriter);
                    cause = cause.getCause();
                }
                printWriter.close();
                String errorLog = result.toString();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(">>>>>" + "crash log start" + ">>>>" + "\n");
                stringBuilder.append(">>>>>" + "packageName:").append(pkg).append("\n");
                stringBuilder.append(">>>>>" + "versionName:").append(versionName).append("\n");
                stringBuilder.append(">>>>>" + "versionCode:").append(versionCode).append("\n");
                stringBuilder.append(">>>>>" + "currentTime:").append(time).append("\n");
                stringBuilder.append(errorLog);
                stringBuilder.append(">>>>>" + "crash log end" + ">>>>>");
                /**保存文件 */
                try {

                    if (!TextUtils.isEmpty(alarmsFilePath)) {
                        // The name joins the report time, versionName and "crash.txt"; a file with
                        // the same name is overwritten, and getBytes uses the platform default
                        // charset.
                        File file = new File(alarmsFilePath, time + "_" + versionName + "_" + "crash.txt");
                        FileOutputStream fos = new FileOutputStream(file);
                        fos.write(stringBuilder.toString().getBytes());
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
