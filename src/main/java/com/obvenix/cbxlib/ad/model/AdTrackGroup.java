/*
 * Mutable holder of a URL string and two raw lists, one for click entries and one for show
 * entries. The fields are package-private, so classes in this package can bypass the accessors,
 * and the raw types leave element types unchecked.
 */
package com.obvenix.cbxlib.ad.model;

import java.util.List;

public final class AdTrackGroup {
    String url;
    List clickTracks;
    List showTracks;

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final List getClickTracks() {
        return this.clickTracks;
    }

    public final void setClickTracks(List clickTracks) {
        this.clickTracks = clickTracks;
    }

    public final List getShowTracks() {
        return this.showTracks;
    }

    public final void setShowTracks(List showTracks) {
        this.showTracks = showTracks;
    }
}
