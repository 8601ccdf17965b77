/*
 * Weight response: a slot's ordered platform entries plus adConfigTamp.
 */
package com.dranero.adcommon.bean;

import java.util.List;

import lombok.Data;

/**
 * 广告位的平台权重列表，按顺序请求
 */
@Data
public class AdWeight {
    private List<AdWeightInfoBean> data;
    private String adConfigTamp;
}
