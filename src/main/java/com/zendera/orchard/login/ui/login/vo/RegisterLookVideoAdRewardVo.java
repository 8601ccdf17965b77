/*
 * Serializable value that holds a single whole-number reward amount.
 */
package com.zendera.orchard.login.ui.login.vo;

import java.io.Serializable;

public class RegisterLookVideoAdRewardVo implements Serializable {
    /**
     * 金额
     */
    public int rmb;
}
