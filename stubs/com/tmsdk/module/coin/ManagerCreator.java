// Stand-in for the TMSDK manager factory (the coin manager only).
package com.tmsdk.module.coin;

public final class ManagerCreator {
    private static final CoinManager COIN_MANAGER = new CoinManager();

    private ManagerCreator() {
    }

    public static <T> T getManager(Class<T> clazz) {
        return clazz == CoinManager.class ? clazz.cast(COIN_MANAGER) : null;
    }
}
