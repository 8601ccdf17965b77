package com.oppo.mobad.biz.ui.data;

/**
 * The ad a creative shows: how long it stays and whether it may be skipped.
 */
public class AdItemData {
    private final long showDuration;
    private final boolean skippable;

    public AdItemData(long showDuration, boolean skippable) {
        this.showDuration = showDuration;
        this.skippable = skippable;
    }

    public long getShowDuration() {
        return showDuration;
    }

    public boolean isSkippable() {
        return skippable;
    }
}
