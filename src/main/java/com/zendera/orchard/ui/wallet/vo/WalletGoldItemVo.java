/*
 * Public-field record of one gold entry, with no accessors or logic.
 */
package com.zendera.orchard.ui.wallet.vo;

public class WalletGoldItemVo {

    public String cause;
    public Long creatdate;
    public int gold;
    public int rmb;
    public int type;
    public int layoutType;
    public String name;

}
