/*
 * Plain data holder with public fields for a URL, a package name, a file path and an app name. It
 * also has a start string, a succeeded string and a count for download, the same three for
 * install, an appActive string and a long createTime. A private extra string is reached only
 * through its getter and setter.
 */
package com.obvenix.cbxlib.ad.prefs;

public final class AdRecord {
    public String url;
    public String packageName;
    public String filePath;
    public String appName;

    public String downloadStart;
    public String downloadSucceeded;
    public int downloadCount;



    public String installStart;
    public String installSucceeded;
    public int installCount;

    public String appActive;

    public long createTime;

    private String extra;

    public final String getExtra() {
        return extra;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Leaves out filePath, both counts, createTime and extra, so two records that differ only in
     * those fields print alike.
     */
    @Override
    public final String toString() {
        return "Record{" +
                "url='" + url + '\'' +
                ", pkgName='" + packageName + '\'' +
                ", downsucc='" + downloadSucceeded + '\'' +
                ", installsucc='" + installSucceeded + '\'' +
                ", downstart='" + downloadStart + '\'' +
                ", installstart='" + installStart + '\'' +
                ", appactive='" + appActive + '\'' +
                ", appname='" + appName + '\'' +
                '}';
    }

}
