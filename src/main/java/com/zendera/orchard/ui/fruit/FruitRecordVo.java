/*
 * One exchange record whose amount, status and time are all display strings.
 */
package com.zendera.orchard.ui.fruit;

/**
 * 果实兑换记录
 */
public class FruitRecordVo {
    public String rmb;
    public String statusVal;
    public String time;
}
