package com.zendera.orchard.login.ui.login.vo;

import java.io.Serializable;

/**
 * 奖励弹窗配置bean
 */
public class RegisterDialogTextConfigVo implements Serializable {

    /**
     * 主标题
     */
    public String mainTitle;
    /**
     * 副标题
     */
    public String subTitle;
    /**
     * 按钮文案
     */
    public String buttonTxt;
    /**
     * 金额
     */
    public double rmb;
    /**
     * 跳转类型
     */
    public String jumpType;

}
