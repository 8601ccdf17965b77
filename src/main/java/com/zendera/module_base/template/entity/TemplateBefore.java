/*
 * Holds the settings used before an animation plays: hint and next-button text, three ad ids,
 * medal and gold animation types and an ad id for doubling; it extends TemplateAfter, so it also
 * carries the TemplateBase fields.
 */
package com.zendera.module_base.template.entity;

/**
 * description:动画播放前的相关设置
 */
public class TemplateBefore extends TemplateAfter {

    ///////////////////////////////// 运营样式效果的字段  ///////////////////////////////////////////////////
    protected String hintText;//动画界面提示文案
    protected String nextBtnText;//下一个奖励文字的描述


    ///////////////////////////////// 广告相关的字段 ////////////////////////////////////////
    protected String ballAdId1;//广告水波id
    protected String ballAdId2;//广告水波id
    protected String ballAdId3;//广告水波id

    ///////////////////////////////// 动画效果的字段 ////////////////////////////////////////////////////////////////
    protected int medalType;//奖牌类型(1彩色打开2挨着打开3铜奖4银奖5金奖6两个开)，图片

    protected int goldType;//0代表金币动画 1代表金币雨 2代表红包雨动画


    ///// 双倍功能相关的字段
    protected String doubleAdId;

}
