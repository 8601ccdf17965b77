/*
 * One platform entry of a slot's weight list, linked to ChannelType through code.
 */
package com.dranero.adcommon.bean;

import lombok.Data;

/**
 * 一个平台的权重信息：code对应ChannelType的channelName，id为该平台的广告位id
 */
@Data
public class AdWeightInfoBean {
    private String code;
    private int platform;
    private String id;
    private int type;
}
