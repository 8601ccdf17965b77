// Stand-in for the ShanHu (Tencent) ad SDK's landing-page callback that the app implements.
package com.tencent.ep.shanhuad.adpublic;

import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

public interface H5BrowserListener {
    void openH5(String url);

    void openAppDetailPage(AdMetaInfo adMetaInfo);
}
