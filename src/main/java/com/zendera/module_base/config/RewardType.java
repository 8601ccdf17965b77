package com.zendera.module_base.config;

/**
 * What a reward dialog pays out.
 */
public class RewardType {
    public static final int REWARD_WATER = 1;
    public static final int REWARD_FRUIT = 2;
}
