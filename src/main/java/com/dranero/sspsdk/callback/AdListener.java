package com.dranero.sspsdk.callback;

import com.dranero.sspsdk.bean.AdNativeInfoBean;

import java.util.List;

/**
 * The show, click and close callbacks fire only when the ad is shown as a view.
 */
public interface AdListener
{
	/**
	 * 请求成功
	 * @param emarSspAd
	 */
	void onDataLoadSuccess(List<AdNativeInfoBean> emarSspAd);

	/**
	 * 加载失败
	 * @param reason
	 */
    void onDataLoadAdFailed(int code,String reason);

	/**
	 * 
	 * 广告展示接口 (样式为view时回调)
	 */
    void onAdViewShow();


	/**
	 * 
	 *广告点击接口 (样式为view时回调)
	 */
    void onAdViewClick();

	/**
	 * 
	 * 广告关闭接口 (样式为view时回调)
	 */
    void onAdClose();


}
