/*
 * Carries one wallet snapshot: gold and money amounts, binding and exchange flags, and two nested
 * lists, one of bound accounts and one of withdrawal options. It has no logic of its own. Each
 * field stays null or zero until its setter is called, and each getter returns the stored value as
 * is.
 */
package com.zendera.orchard.ui.wallet.vo;

import java.util.List;

public class WalletAccountVo {

    /**
     * Amounts such as gold, rmb and sumRmb are kept as strings, so any arithmetic or comparison
     * must parse them first, while maxRmb and rate below are plain ints.
     */
    private String gold;//金币总数
    private String rmb;//当前可提现金额
    private String sumRmb;//累计提现金额
    private String toDayrmb;//当日已提现
    private String exchange_rmb;//兑换金额
    /**
     * This status is an int, while is_zhifubao and is_weixin are strings, so the two kinds of flag
     * have to be tested differently.
     */
    private int is_withdraw;//提现次数状态
    private String gold_rmb;//金币兑换人民币比率
    private String is_zhifubao;//是否绑定支付宝
    private String is_weixin;//是否绑定微信
    private List<WalletBindTypeVo> binding;
    private List<WalletForwardMoneyVo> list;
    private int maxRmb;//今日最多提现金额
    private int rate;//兑换率
    private int isModifyIdCard;//能否修改绑定支付宝姓名与账号
    private int is_withdraw_today;

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public String getSumRmb() {
        return sumRmb;
    }

    public void setSumRmb(String sumRmb) {
        this.sumRmb = sumRmb;
    }

    public String getToDayrmb() {
        return toDayrmb;
    }

    public void setToDayrmb(String toDayrmb) {
        this.toDayrmb = toDayrmb;
    }

    public int getIs_withdraw() {
        return is_withdraw;
    }

    public void setIs_withdraw(int is_withdraw) {
        this.is_withdraw = is_withdraw;
    }

    public String getGold_rmb() {
        return gold_rmb;
    }

    public void setGold_rmb(String gold_rmb) {
        this.gold_rmb = gold_rmb;
    }

    public String getIs_zhifubao() {
        return is_zhifubao;
    }

    public void setIs_zhifubao(String is_zhifubao) {
        this.is_zhifubao = is_zhifubao;
    }

    public String getIs_weixin() {
        return is_weixin;
    }

    public void setIs_weixin(String is_weixin) {
        this.is_weixin = is_weixin;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this object; it is null until setBinding runs.
     */
    public List<WalletBindTypeVo> getBinding() {
        return binding;
    }

    public void setBinding(List<WalletBindTypeVo> binding) {
        this.binding = binding;
    }

    /**
     * Shares the list the same way getBinding does: the withdrawal options list is returned by
     * reference and is null if it was never set.
     */
    public List<WalletForwardMoneyVo> getList() {
        return list;
    }

    public void setList(List<WalletForwardMoneyVo> list) {
        this.list = list;
    }

    public int getMaxRmb() {
        return maxRmb;
    }

    public void setMaxRmb(int maxRmb) {
        this.maxRmb = maxRmb;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getIsModifyIdCard() {
        return isModifyIdCard;
    }

    public void setIsModifyIdCard(int isModifyIdCard) {
        this.isModifyIdCard = isModifyIdCard;
    }

    public int getIs_withdraw_today() {
        return is_withdraw_today;
    }

    public void setIs_withdraw_today(int is_withdraw_today) {
        this.is_withdraw_today = is_withdraw_today;
    }

    public String getExchange_rmb() {
        return exchange_rmb;
    }

    public void setExchange_rmb(String exchange_rmb) {
        this.exchange_rmb = exchange_rmb;
    }
}
