/*
 * Channel-limit query result, plus the listener told whether a channel is limited or not.
 */
package com.dranero.adcommon.bean;

import lombok.Data;

/**
 * 渠道限制查询结果，data为"1"时暂停请求
 */
@Data
public class AdChannelLimitVo {
    private String data;

    public interface ChannelLimitListener {
        void onChannelHadLimit(String channelId);

        void onNoLimit();
    }
}
