/*
 * Response wrapping the list of per-platform app ids as CombinationAppBean entries.
 */
package com.dranero.adcommon.bean;

import java.util.List;

import lombok.Data;

@Data
public class RequestCombinationAppId {
    private List<CombinationAppBean> data;
}
