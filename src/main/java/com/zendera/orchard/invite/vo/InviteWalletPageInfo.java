package com.zendera.orchard.invite.vo;

import java.util.List;

/**
 * @Description: 邀请钱包页面信息
 */
public class InviteWalletPageInfo {
    /**
     * Balance as the server formats it, possibly with thousands separators.
     */
    public String currenRmb;
    public List<ConfigListBean> configList;

    /**
     * One withdrawal tier: rmb is the amount asked, rmbResult the amount credited.
     */
    public static class ConfigListBean {
        public int id;
        public String rmb;
        public String rmbResult;
    }
}
