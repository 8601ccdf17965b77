/*
 * Callbacks NoEntranceAD reports to: errors with a code, video loaded, picture ads, show, close,
 * click, full playback, reward, and activity URL ready, after which showPreActivity can open it.
 */
package com.dranero.reward.ads.noentrance;

import com.dranero.reward.bean.PicInfoBean;
import com.dranero.reward.error.EmarAdError;

import java.util.List;

/**
 * 无入口广告监听
 *
 */

public interface OutputADListener
{
	void onError(EmarAdError error);
	/*视频加载完成回调*/
	void onVideoLoad();
	/*透传图文获取成功*/
	void onPicInfoLoad(List<PicInfoBean> picInfoBeans);
	/*广告展示回调*/
	void onADShow();
	/*广告位关闭回调*/
	void onADClose();
	/*广告点击回调*/
	void onADClick();
	/*广告完整播放完成回调*/
	void onVideoComplete();
	/*奖励回调*/
	void onReward();

	/* 活动预加载回调
	 * 提前展示需在此回调里调用 */
	void onLoadActivity();
}
