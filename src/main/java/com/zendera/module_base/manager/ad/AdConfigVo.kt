package com.zendera.module_base.manager.ad

/**
 * One ad place from /setting/getAdDataList: its name (key of AppAdService) and its id.
 */
data class AdConfigVo(val adName: String, val adId: String)
