/*
 * Holds one ad creative sent by the ssp server together with its tracking URL lists, each list
 * fired by its matching deal method. report substitutes every macro set through setMacro into each
 * URL by plain string replacement and sends one request per URL on a worker thread via
 * JavaThreadUtils, reading only the status and printing any failure. The show list is sent once
 * per object, guarded by the transient showReported flag; a click also hands off to
 * ClickActionDealUtils with the stored context. Context and the flag are transient, so a
 * deserialized copy has no context and can report its show again.
 */
package com.dranero.adcommon.ads.adbean;

import android.content.Context;
import android.view.View;

import com.dranero.adcommon.bean.AdNativeAttrsBean;
import com.dranero.adcommon.utils.ClickActionDealUtils;
import com.dranero.adcommon.utils.JavaThreadUtils;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * ssp服务端下发的一条广告创意，以及它的各个监测上报
 */
@Getter
@Setter
public class AdEmarNativeInfoDataImp implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String words;
    private String image_url;
    private String logo;
    private String html_content;
    private String adVideoUrl;
    private int duration;
    private float appRating;
    private int landing_type;//1下载 2网页
    private String click_url;
    private String packageName;
    private String feedback_down_address;
    private NativeCreative nativeCreaqtive;
    //监测地址
    private List<String> load_report;
    private List<String> show_report;
    private List<String> click_report;
    private List<String> video_start_report;
    private List<String> video_half_report;
    private List<String> video_end_report;
    private List<String> install_start_report;
    private List<String> install_end_report;
    private transient Context context;
    private transient boolean showReported;
    /**
     * 监测地址中的宏，如__DOWN_X__
     */
    private final HashMap<String, String> macros = new HashMap<>();

    @Getter
    @Setter
    public static class NativeCreative implements Serializable {
        private static final long serialVersionUID = 1L;
        private List<AdNativeAttrsBean> tempAttrs;
    }

    public void setMacro(String name, String value) {
        macros.put(name, value);
    }

    public void dealDataSuccess() {
        report(load_report);
    }

    /**
     * 展现只上报一次
     */
    public void dealViewShow(View view) {
        if (!showReported) {
            showReported = true;
            report(show_report);
        }
    }

    public void dealClick(View view) {
        report(click_report);
        ClickActionDealUtils.onAdClickEvent(context, this, view);
    }

    public void dealVideoStart() {
        report(video_start_report);
    }

    public void dealPlayHalf() {
        report(video_half_report);
    }

    public void dealVideoEnd() {
        report(video_end_report);
    }

    public void dealInstall() {
        report(install_start_report);
    }

    public void dealInstallEnd() {
        report(install_end_report);
    }

    private void report(List<String> urls) {
        // A list missing from the server response is null, so that event simply sends nothing.
        if (urls == null || urls.isEmpty()) {
            return;
        }
        for (String url : urls) {
            String target = url;
            // Example: with __DOWN_X__ set to "120", a URL ending "x=__DOWN_X__" becomes "x=120";
            // a macro never set stays literally in the URL.
            for (Map.Entry<String, String> macro : macros.entrySet()) {
                target = target.replace(macro.getKey(), macro.getValue());
            }
            final String reportUrl = target;
            JavaThreadUtils.runWorkThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(reportUrl).openConnection();
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(10000);
                        // Asking for the response code is what sends the request and waits for the
                        // reply; the code itself is discarded.
                        connection.getResponseCode();
                        connection.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
