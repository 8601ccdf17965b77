package com.obvenix.cbxlib.ad;

import java.util.ArrayList;

/**
 * House splash ad as AdResponseParser reads it: the creative (HTML, wrapped in a page when type is
 * 12), the click target and the tracking URLs.
 */
public final class AdData {
    public int code;
    public String message;
    public String content;
    public int type;
    public ArrayList<String> showTracks = new ArrayList<>();
    public String clickUrl;
    public String deeplink;
    public ArrayList<String> openTrackUrls = new ArrayList<>();
    public ArrayList<String> clickTrackUrls = new ArrayList<>();
    public int clickAction;
    public String packageName;
    public String appName;
    public String title;
    public String downloadStartUrl;
    public String downloadSucceededUrl;
    public String installStartUrl;
    public String installSucceededUrl;
    public String appActiveUrl;

    @Override
    public String toString() {
        return "AdData{code=" + code + ", message='" + message + "', type=" + type + ", clickUrl='" + clickUrl
                + "', deeplink='" + deeplink + "', clickAction=" + clickAction + ", packageName='" + packageName
                + "', title='" + title + "'}";
    }
}
