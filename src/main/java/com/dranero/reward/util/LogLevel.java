/*
 * Log severity levels with values 1 to 5 in ascending order, read through getValue.
 */
package com.dranero.reward.util;

/**
 * 日志等级，值越大越重要
 */
public enum LogLevel {
    LOG_LEVEL_V(1), LOG_LEVEL_D(2), LOG_LEVEL_I(3), LOG_LEVEL_W(4), LOG_LEVEL_E(5);

    private final int value;

    LogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
