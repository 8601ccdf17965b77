/*
 * Per-ad report state, tracking only whether the show has been reported.
 */
package com.dranero.adcommon.bean;

import lombok.Data;

/**
 * 一个广告的上报状态
 */
@Data
public class AdReportInfo {
    private boolean reportPv;//是否已上报展现
}
