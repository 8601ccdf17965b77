// Stand-in for the Duoyou (offer-wall ad SDK) manager: init always succeeds.
package com.duoyou.ad.impl;

public final class DuoyouManager {
    private static final DuoyouManager INSTANCE = new DuoyouManager();
    private boolean initialized;

    private DuoyouManager() {
    }

    public static DuoyouManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
