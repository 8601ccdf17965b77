// Stand-in for the TMSDK coin-task request identity.
package com.tmsdk.module.coin;

public class CoinRequestInfo {
    public String accountId;
    public String loginKey;
}
