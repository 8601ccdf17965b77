// Stand-in for a ShanHu (Tencent) ad's meta data.
package com.tencent.ep.shanhuad.adpublic.models;

public class AdMetaInfo {
    public String title;
    public String cta;
    public String icon;
    private final AdDisplayModel adDisplayModel = new AdDisplayModel();

    public AdDisplayModel getAdDisplayModel() {
        return adDisplayModel;
    }
}
