/*
 * Layout styles for template ads; only a single-image style is defined.
 */
package com.dranero.adcommon.ads.info;

/**
 * 模板广告的布局样式
 */
public enum AdLayoutType {
    ONE_IMAGE
}
