// Stand-in for the TMSDK ad position answered for a request.
package com.tmsdk.module.coin;

public class AdRequestData {
    public String business;
    public int positionId;
}
