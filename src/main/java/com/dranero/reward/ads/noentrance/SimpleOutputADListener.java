/*
 * Implements every OutputADListener callback with an empty body, so a subclass overrides only the
 * events it needs. Being package-private, it can only be extended from inside
 * com.dranero.reward.ads.noentrance.
 */
package com.dranero.reward.ads.noentrance;

import com.dranero.reward.bean.PicInfoBean;
import com.dranero.reward.error.EmarAdError;

import java.util.List;

/**
 * 简单事件监听
 */

class SimpleOutputADListener implements OutputADListener
{
	@Override
	public void onVideoLoad() {
		
	}
	
	@Override
	public void onPicInfoLoad(List<PicInfoBean> picInfoBeans) {
	
	}
	
	@Override
	public void onError(EmarAdError error) {
		
	}
	
	@Override
	public void onADShow() {
		
	}
	
	@Override
	public void onADClose() {
		
	}
	
	@Override
	public void onADClick() {
		
	}
	
	@Override
	public void onVideoComplete() {
		
	}
	
	@Override
	public void onReward() {
		
	}

	@Override
	public void onLoadActivity() {

	}
}
