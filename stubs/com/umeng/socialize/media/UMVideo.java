// Stand-in for Umeng share's UMVideo (com.umeng.socialize.media, share-core not served): a video to share.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    public UMVideo(String url) {
        super(url);
    }
}
