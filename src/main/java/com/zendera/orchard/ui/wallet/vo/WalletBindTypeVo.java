package com.zendera.orchard.ui.wallet.vo;

/**
 * One payment account bound to the wallet (type 2 is WeChat); id is sent with a withdrawal.
 */
public class WalletBindTypeVo {

    private int id;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
