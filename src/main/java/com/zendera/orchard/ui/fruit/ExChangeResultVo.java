/*
 * Public-field model of an exchange result; the amounts and the rate are kept as strings, not
 * numbers.
 */
package com.zendera.orchard.ui.fruit;

/**
 * 兑换结果：type 1 直接到账，type 2 邀请好友或扣手续费提现
 */
public class ExChangeResultVo {
    public int type;
    public String rmb;
    public int friendNum;
    public String rate;
    public String realityRmb;
}
