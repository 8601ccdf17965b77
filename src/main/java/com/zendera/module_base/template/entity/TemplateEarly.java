/*
 * Extends TemplateBefore with a retry ad id and two switches for reward timing and count.
 */
package com.zendera.module_base.template.entity;

/**
 * description:动画播放前独有的字段
 */
public class TemplateEarly extends TemplateBefore {
    protected String againAdId;//再来一次的广告id

    protected int earlyGetRewardMethod;//0：动画结束获取；1：中途获取
    protected int earlyGetRewardType;//0：获取单个；1：获取N个
}
