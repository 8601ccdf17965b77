// Stand-in for the TMSDK coin balance a task call fills in.
package com.tmsdk.module.coin;

public class Coin {
    public int coinNum;
}
