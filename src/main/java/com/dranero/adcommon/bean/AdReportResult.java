/*
 * Report response carrying only the server's msg string.
 */
package com.dranero.adcommon.bean;

import lombok.Data;

/**
 * 上报结果，点击上报时msg为"1"代表操作太频繁
 */
@Data
public class AdReportResult {
    private String msg;
}
