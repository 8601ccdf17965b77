// Stand-in for the ShanHu (Tencent) ad's display data (links and app identity).
package com.tencent.ep.shanhuad.adpublic.models;

public class AdDisplayModel {
    public String jumpUrl;
    public String appDownloadUrl;
    public String packageName;
    public String uniqueKey;
}
