/*
 * Read-only model with one integer, award, exposed only by a getter.
 */
package com.zendera.module_base.vo;

public class DoubleRewardVo {
    private int award;

    public int getAward() {
        return award;
    }
}
