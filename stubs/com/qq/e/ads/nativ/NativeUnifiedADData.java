// Stand-in for one GDT native ad's data: a plain title and text, pattern 1 with empty image URLs.
package com.qq.e.ads.nativ;

import java.util.Collections;
import java.util.List;

public class NativeUnifiedADData {
    private final String posId;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public String getTitle() {
        return "Ad " + posId;
    }

    public String getDesc() {
        return "Stand-in native ad";
    }

    /** 1 = large image with icon. */
    public int getAdPatternType() {
        return 1;
    }

    public String getImgUrl() {
        return "";
    }

    public String getIconUrl() {
        return "";
    }

    public List<String> getImgList() {
        return Collections.emptyList();
    }
}
