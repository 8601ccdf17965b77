/*
 * Reward kinds, each with a numeric code and a display label.
 */
package com.zendera.module_base.config;

/**
 * What a reward dialog pays out.
 */
public enum RewardType {
    /**
     * getValue returns 1 or 2, and getName returns the label.
     */
    REWARD_WATER(1, "水滴"),
    REWARD_FRUIT(2, "水果");

    private final int value;
    private final String name;

    RewardType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
