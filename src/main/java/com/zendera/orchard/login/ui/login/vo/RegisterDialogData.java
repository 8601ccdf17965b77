/*
 * Serializable holder that pairs a channel string with the new-user dialog text configuration.
 */
package com.zendera.orchard.login.ui.login.vo;

import java.io.Serializable;

public class RegisterDialogData implements Serializable {
    /**
     * 渠道
     */
    public String channel;
    /**
     * 新人弹窗配置数据
     */
    public RegisterDialogTextConfigData data;


}
