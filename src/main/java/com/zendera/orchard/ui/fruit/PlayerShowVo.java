/*
 * Public-field model of one player post, with every value kept as a string for display.
 */
package com.zendera.orchard.ui.fruit;

/**
 * 玩家晒单
 */
public class PlayerShowVo {
    public String nickName;
    public String time;
    public String address;
    public String comment;
    public String headUrl;
    public String image;
}
