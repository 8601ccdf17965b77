/*
 * Read-only model with one integer, surplusGold, exposed only by a getter.
 */
package com.zendera.module_base.vo;

public class SurplusGoldVo {
    private int surplusGold;

    public int getSurplusGold() {
        return surplusGold;
    }
}
