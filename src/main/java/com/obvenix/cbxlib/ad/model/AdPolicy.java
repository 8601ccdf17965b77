/*
 * Mutable holder of one policy: four int settings (interval, maxCount, delay, timeout) with no
 * stated units and no checks, plus a list of AdTrackGroup entries.
 */
package com.obvenix.cbxlib.ad.model;

import java.util.List;

public final class AdPolicy {
    private List<AdTrackGroup> groups;
    private int interval;
    private int maxCount;
    private int delay;
    private int timeout;

    public final int getInterval() {
        return this.interval;
    }

    public final void setInterval(int interval) {
        this.interval = interval;
    }

    public final int getMaxCount() {
        return this.maxCount;
    }

    public final void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public final int getDelay() {
        return this.delay;
    }

    public final void setDelay(int delay) {
        this.delay = delay;
    }

    public final int getTimeout() {
        return this.timeout;
    }

    public final void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * getGroups and setGroups use the raw List type, so the compiler does not check that elements
     * are AdTrackGroup, and readers must cast them.
     */
    public final List getGroups() {
        return this.groups;
    }

    public final void setGroups(List groups) {
        this.groups = groups;
    }
}
