/*
 * Read-only model of an offline-reward answer: a type, a gold amount and a number of seconds, each
 * exposed only by a getter.
 */
package com.zendera.orchard.manager.comeback;

/**
 * 离线奖励：type 1 查询，type 2 领取；second 是离线多少秒后才发奖
 */
public class ComeBackRewardVo {
    private int type;
    private int gold;
    private int second;

    public int getType() {
        return type;
    }

    public int getGold() {
        return gold;
    }

    public int getSecond() {
        return second;
    }
}
