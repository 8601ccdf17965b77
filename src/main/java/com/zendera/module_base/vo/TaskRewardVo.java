/*
 * Read-only model pairing a gold amount with a title, both exposed only through getters.
 */
package com.zendera.module_base.vo;

public class TaskRewardVo {
    private int gold;
    private String title;

    public int getGold() {
        return gold;
    }

    public String getTitle() {
        return title;
    }
}
