package com.zendera.orchard.invite.vo;

/**
 * @Description: 提现记录
 */
public class WithDrawRewordVo {
    public String day;
    /**
     * 1 is a paid withdrawal; any other value, or none, a failed one.
     */
    public Integer status;
    public String rmb;
    public String cause;
    public String title;
}
