// Stand-in for one Baidu native ad: a plain title and text with empty image URLs.
package com.baidu.mobad.feeds;

public class NativeResponse {
    private final String adPlaceId;

    NativeResponse(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public String getTitle() {
        return "Ad " + adPlaceId;
    }

    public String getDesc() {
        return "Stand-in native ad";
    }

    public String getImageUrl() {
        return "";
    }

    public String getIconUrl() {
        return "";
    }
}
