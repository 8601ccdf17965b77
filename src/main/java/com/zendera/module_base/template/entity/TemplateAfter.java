package com.zendera.module_base.template.entity;

/**
 * description: 动画播放后的相关设置
 */
public class TemplateAfter extends TemplateBase {
}
