package com.zendera.orchard.login.ui.login.vo;

import java.io.Serializable;

/**
 * 新手红包文案配置
 */
public class RegisterDialogTextConfigData implements Serializable {
    /**
     * 第一个弹窗文案
     */
    public RegisterDialogTextConfigVo registerFirstDialog;
    /**
     * 第二个弹窗文案
     */
    public RegisterDialogTextConfigVo registerSecondDialog;
    /**
     *  红包视频开启
     */
    public boolean motivationalVideoShow;
    /**
     *  失败领取
     */
    public boolean failReward;

}
