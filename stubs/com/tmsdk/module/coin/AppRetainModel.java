// Stand-in for the TMSDK record of a downloaded or installed ad app.
package com.tmsdk.module.coin;

public class AppRetainModel {
    public long time;
    public String packageName;
    public int taskId;
    public String uniqueKey;
    public String filePath;
    public int state;
    public String title;
    public String cta;
    public String icon;
    public int clickNum;

    public AppRetainModel(long time, String packageName, int taskId, String uniqueKey, String filePath, int state,
                          String title, String cta, String icon) {
        this.time = time;
        this.packageName = packageName;
        this.taskId = taskId;
        this.uniqueKey = uniqueKey;
        this.filePath = filePath;
        this.state = state;
        this.title = title;
        this.cta = cta;
        this.icon = icon;
    }
}
