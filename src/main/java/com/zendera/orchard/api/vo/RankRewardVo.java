/*
 * Data holder for one rank reward entry: a day label, apple and water-drop counts as ints, an rmb
 * amount kept as a String, and the rank position, each with a matching getter and setter.
 */
package com.zendera.orchard.api.vo;

public class RankRewardVo {

    private String day;
    private int apple;
    private String rmb;
    private int waterDrop;
    private int rank;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getApple() {
        return apple;
    }

    public void setApple(int apple) {
        this.apple = apple;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public int getWaterDrop() {
        return waterDrop;
    }

    public void setWaterDrop(int waterDrop) {
        this.waterDrop = waterDrop;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
