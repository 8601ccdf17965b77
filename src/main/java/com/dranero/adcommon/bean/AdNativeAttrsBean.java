/*
 * One name/value attribute of a custom native creative, serializable so it travels with
 * NativeCreative.
 */
package com.dranero.adcommon.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 自定义原生创意的一个属性
 */
@Data
public class AdNativeAttrsBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String value;
}
