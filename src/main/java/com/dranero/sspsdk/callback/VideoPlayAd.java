package com.dranero.sspsdk.callback;

/**
 * videoPlayer相关的广告都应该有播放视频的功能
 */
public interface VideoPlayAd
{
}
