/*
 * Shows toasts from any thread: each public entry point returns early on an empty message, or for
 * showCustomToast a null context, then calls showToast directly on the main thread or posts it to
 * the main Looper. showToast builds the toast on BaseManager's application context, applies
 * centering or a custom view, and shows it normally while the app's notifications are enabled.
 * Otherwise it passes the toast to showSystemToast, which uses reflection to replace Toast's
 * static service with a proxy that rewrites the package name on enqueue calls before delegating to
 * the real service.
 */
package com.zendera.module_base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.module_base.BaseManager;
import com.zendera.module_base.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ToastUtils {


    /**
     * debug模式时  toast提示
     *
     * @param message 内容
     */
    public static void debugShow(String message) {
        // Does nothing unless BaseManager reports debug mode.
        if (BaseManager.INSTANCE.isDebug()) {
            show(message);
        }
    }


    /**
     * toast提示信息
     *
     * @param message 内容
     */
    public static void show(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (AppUtils.isMainThread()) {
            showToast(message, Toast.LENGTH_SHORT, Gravity.BOTTOM, null);
        } else {
            // Off the main thread the toast is handed to the main thread, so the caller's thread
            // is not blocked.
            new Handler(Looper.getMainLooper()).post(() -> showToast(message, Toast.LENGTH_SHORT, Gravity.BOTTOM, null));
        }
    }


    /**
     * 长时间提示
     *
     * @param message 内容
     */
    public static void showLong(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (AppUtils.isMainThread()) {
            showToast(message, Toast.LENGTH_LONG, Gravity.BOTTOM, null);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showToast(message, Toast.LENGTH_LONG, Gravity.BOTTOM, null));
        }
    }

    private static void showToast(String message, int duration, int gravity, View view) {
        try {
            // The text starts empty and is set only for a non-empty message, so a custom-view
            // toast passed a null message shows only its view.
            Toast mToast = Toast.makeText(BaseManager.INSTANCE.getApplicationContext(), "", duration);
            if (!TextUtils.isEmpty(message)) {
                mToast.setText(message);
            }
            // Only CENTER is applied; BOTTOM callers keep the platform's default placement.
            if (gravity == Gravity.CENTER) {
                mToast.setGravity(gravity, 0, 0);
            }
            if (view != null) {
                mToast.setView(view);
            }
            // The check runs per toast, but once showSystemToast has replaced the static service
            // it stays replaced for later toasts as well.
            if (AppUtils.isNotificationEnabled(BaseManager.INSTANCE.getApplicationContext())) {
                mToast.show();
            } else {
                showSystemToast(mToast);
            }
        } catch (Exception e) {
            // Any failure while building or showing is logged and that toast is dropped.
            e.printStackTrace();
        }
    }


    public static void showCenterToastShort(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (AppUtils.isMainThread()) {
            showToast(message, Toast.LENGTH_SHORT, Gravity.CENTER, null);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showToast(message, Toast.LENGTH_SHORT, Gravity.CENTER, null));
        }
    }

    /**
     * 自定义一个居中的toast
     *
     * @param context     上下文
     * @param toastTitle  标题
     * @param getGoldData 数量
     */

    public static void showCustomToast(Context context, String toastTitle, String getGoldData) {
        if (context == null) return;
        View stC = LayoutInflater.from(context).inflate(R.layout.toast_custom, null);
        TextView tvToastTitle = (TextView) stC.findViewById(R.id.tv_toast_title);
        TextView tvGoldSum = (TextView) stC.findViewById(R.id.tv_gold_sum);
        if (!TextUtils.isEmpty(toastTitle)) {

            // Titles longer than 5 chars get 22sp instead of 26sp.
            if (toastTitle.length() > 5) {
                tvToastTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
            } else {
                tvToastTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f);
            }
            tvToastTitle.setText(toastTitle);
        }
        if (!TextUtils.isEmpty(getGoldData)) {
            tvGoldSum.setText("+" + getGoldData);
        }

        // The view is inflated on the calling thread; only showing it is posted to the main
        // thread.
        if (AppUtils.isMainThread()) {
            showToast(null, Toast.LENGTH_SHORT, Gravity.CENTER, stC);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showToast(null, Toast.LENGTH_SHORT, Gravity.CENTER, stC));
        }
    }

    /**
     * 强制显示系统Toast，解决掉通知栏权限的问题
     */
    private static void showSystemToast(Toast mToast) {
        try {
            //反射 Toast.getService，获取 INotificationManager
            Method getService = Toast.class.getDeclaredMethod("getService");
            getService.setAccessible(true);
            // getService is static, so invoking it on null returns the notification-manager
            // service object Toast holds.
            final Object iNotificationManager = getService.invoke(null);
            Class iNotificationManagerCls = Class.forName("android.app.INotificationManager");
            // 反射获取IInterface, 使用动态代理hook，拦截 enqueueToast、enqueueToastEx 方法，
            // 替换 pkg 为系统 pkg 即可解决
            Object iNotificationManagerProxy = Proxy.newProxyInstance(
                    mToast.getClass().getClassLoader(),
                    new Class[]{iNotificationManagerCls},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object o, Method method, Object[] objects) {
                            // Only enqueueToast and enqueueToastEx get their first argument, the
                            // package name, replaced with "android"; every other call passes
                            // through unchanged.
                            if ("enqueueToast".equals(method.getName()) ||
                                    "enqueueToastEx".equals(method.getName())) {
                                // objects[0] 就是包名
                                objects[0] = "android";
                            }
                            try {
                                return method.invoke(iNotificationManager, objects);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                            // When delegating fails, the error is logged and null is returned to
                            // the Toast code.
                            return null;
                        }
                    });


            // 获取 sService 属性
            Field sService = Toast.class.getDeclaredField("sService");
            sService.setAccessible(true);


            if (iNotificationManager != null) {
                // sService is static, so setting it on null swaps it for every later Toast in the
                // process; it is never put back, and nothing is changed or shown when getService
                // returned null.
                sService.set(null, iNotificationManagerProxy);
                mToast.show();
            }

        } catch (Exception e) {
            // A failure to find the method, field or interface class is logged and the toast is
            // not shown.
            e.printStackTrace();
        }
    }
}
