/*
 * Shared base of the template entities: animation length, source and display name.
 */
package com.zendera.module_base.template.entity;

import java.io.Serializable;

public class TemplateBase implements Serializable {
    protected int seconds;//普通动画时间(s)
    protected String source;//模板就用GIF，动态生成的就用ID
    protected String desc;//动画名称，用于页面展示
}
