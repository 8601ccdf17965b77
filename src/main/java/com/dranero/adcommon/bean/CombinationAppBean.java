/*
 * Pairs a platform number with that platform's app id.
 */
package com.dranero.adcommon.bean;

import lombok.Data;

/**
 * 聚合渠道的appId：ch为平台编号，key为该平台的appId
 */
@Data
public class CombinationAppBean {
    private String ch;
    private String key;
}
