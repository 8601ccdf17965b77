// Stand-in for Umeng share's UMusic (com.umeng.socialize.media, share-core not served): music to share, with
// the page its card links to.
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {
    private String targetUrl;

    public UMusic(String url) {
        super(url);
    }

    public void setmTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
