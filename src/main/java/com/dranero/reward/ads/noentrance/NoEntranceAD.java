/*
 * Runs an ad zone that has no entrance view of its own. loadAD fetches the zone configuration
 * through the inherited getADData, and onGetADData then branches on the entrance type. Type 8
 * requests the ad list through getADInfo, and type 9 either opens the H5 activity URL or stores it
 * for showPreActivity. getADInfo saves the first ad's URLs in ShareUtils and, depending on its
 * type, delivers a picture list, keeps an own video for showVideo or preloads a third-party reward
 * video. A video listener registered in the constructor turns numeric events into OutputADListener
 * callbacks and re-requests ads on event 7, so setOutputADListener must be called before callbacks
 * can arrive.
 */
package com.dranero.reward.ads.noentrance;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dranero.reward.ads.BaseAD;
import com.dranero.reward.bean.ADInfoBean;
import com.dranero.reward.bean.OutADBean;
import com.dranero.reward.bean.OutPutADBean;
import com.dranero.reward.bean.PhoneInfoBean;
import com.dranero.reward.bean.PicInfoBean;
import com.dranero.reward.bean.VideoPlayBean;
import com.dranero.reward.error.EmarAdError;
import com.dranero.reward.http.Kalle;
import com.dranero.reward.http.simple.SimpleCallback;
import com.dranero.reward.http.simple.SimpleResponse;
import com.dranero.reward.listener.ListenerManager;
import com.dranero.reward.listener.OnNoEntranceListener;
import com.dranero.reward.manager.ADManager;
import com.dranero.reward.network.RequestApi;
import com.dranero.reward.type.ADType;
import com.dranero.reward.util.EmarLogger;
import com.dranero.reward.util.JsonUtils;
import com.dranero.reward.util.ShareUtils;
import com.dranero.reward.util.UniversalNetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 无入口使用此广告类
 */
public final class NoEntranceAD extends BaseAD
{
	private Activity mActivity;
	private String mAdSecret;
	private OutputADListener mOutputListener;
	private OutADBean mOutADBean;
	/**
	 * Comma-separated advertiser ids to exclude; it is cleared by each loadAD and grows on each
	 * event 7.
	 */
	private String filterAdvertiserId = "";
	/**
	 * Set only by preLoadActivity and never cleared here, so later loads also store the activity
	 * URL instead of opening it.
	 */
	private boolean isPreLoad;
	/**
	 * Tracks the last loadAD call; a request is sent only when more than one second has passed
	 * since that call.
	 */
	private String zoneUrl;//没有入口获取的活动地址
	private long lastLoadTime = 0;

	/**
	 * On invalid arguments nothing is stored and no video listener is registered; otherwise each
	 * instance registers its own listener.
	 */
	public NoEntranceAD(Activity activity, String adSecret) {
		if (activity == null || TextUtils.isEmpty(adSecret)) {
			EmarLogger.e(String.format("NoEntranceAD Constructor params error, adId=%s, activity=%s", adSecret, activity));
			return;
		}
		this.mActivity = activity;
		this.mAdSecret = adSecret;
		registerVideoListener();
	}

	/**
	 * 活动提前加载
	 */
	public void preLoadActivity() {
		isPreLoad = true;
		loadAD();
	}

	/**
	 * 无入口活动提前展示
	 * 需要在 OutputADListener里面 onLoadActivity回调后才能展示广告
	 */
	public void showPreActivity() {
		// Reports error 13 if preLoadActivity was never called, and error 10 if it was called but
		// no URL has arrived yet.
		if (isPreLoad) {
			if (!TextUtils.isEmpty(zoneUrl)) {
				ADManager.getInstance().toH5Activity(mActivity, zoneUrl);
			} else {
				mOutputListener.onError(new EmarAdError(10, "未加载到活动地址"));
			}
		} else {
			mOutputListener.onError(new EmarAdError(13, "未调用提前加载"));
		}
	}

	@Override
	public void loadAD(ViewGroup viewGroup) {
		loadAD();
	}

	public void loadAD() {
		filterAdvertiserId = ""; //每次新开的时候先把filterAdvertiserId置空
		//防止多次接口请求
		if (System.currentTimeMillis() - lastLoadTime > 1000) {
			getADData(mActivity, mAdSecret, ADType.AD_OUTPUT, null);
        }
        lastLoadTime = System.currentTimeMillis();
	}

	@Override
	protected View inflateView() {
		return null;
	}

	@Override
	protected void onGetADData(ADInfoBean bean) {
		// Type 8 fetches ads with no exclusions and no click id; type 9 handles the activity URL;
		// any other type reports error 102.
		if (bean.getAdzone_entrance_type() == 8) {//获取透传广告
			getADInfo("", "");
		} else if (bean.getAdzone_entrance_type() == 9) {//活动H5地址
			if (!TextUtils.isEmpty(bean.getZone_url())) {
				if (isPreLoad) {
					zoneUrl = bean.getZone_url();
				} else {
					ADManager.getInstance().toH5Activity(mActivity, bean.getZone_url());
				}
				if (mOutputListener != null) {
					mOutputListener.onLoadActivity();
				}
			} else {
				// An empty activity URL is only logged, and no listener callback fires.
				EmarLogger.e("广告位：" + mAdSecret + "的活动地址为null");
			}
		} else {
			if (mOutputListener != null) {
				mOutputListener.onError(new EmarAdError(102, "广告位类型错误"));
			}
		}
	}

	public void getADInfo(String adId, String clickId) {
		// exclude_advid carries the comma list built from event 7, and adzone_clickid carries the
		// click id of the ad being replaced.
		Kalle.get(RequestApi.getInstance().getADInfo())
				.param("device_id", PhoneInfoBean.getAndroidId())
				.param("app_key", mAdSecret)
				.param("referer", "")
				.param("sdk_secret", PhoneInfoBean.getBasePhoneInfo())
				.param("exclude_advid", adId)
				.param("adzone_clickid", clickId)
				.perform(new SimpleCallback<String>() {
					@Override
					public void onResponse(SimpleResponse<String, String> response) {
						if (response.isSucceed() && response.succeed() != null) {
							OutPutADBean outPutADBean = JsonUtils.parseJsonStringToObject(response.succeed(), OutPutADBean.class);
							if (outPutADBean != null && outPutADBean.getData() != null && !outPutADBean.getData().isEmpty()) {
								List<OutADBean> outADBeans = outPutADBean.getData();
								// Only the first ad's click, show and lottery URLs are saved, and
								// sdkJsonDetail is reset to empty.
								ShareUtils.putString("sdkJsonDetail", "");
								ShareUtils.putString("adUrl", outADBeans.get(0).getAdClickUrl());
								ShareUtils.putString("adShowUrl", outADBeans.get(0).getShowUrl());
								ShareUtils.putString("lotteryUrl", outADBeans.get(0).getLotteryUrl());

								// The first ad's type decides the branch; a type other than 1, 2
								// or 3 produces no callback at all.
								switch (outADBeans.get(0).getAdType()) {//1：透传图文 2：自有视频 3：第三方视频
									case 1://透传图文
										List<PicInfoBean> picInfoBeans = new ArrayList<>();
										// Unlike the video branches, this one converts every
										// returned entry, not just the first.
										for (OutADBean bean : outADBeans) {
											PicInfoBean picInfoBean = new PicInfoBean();
											picInfoBean.setMainTitle(bean.getMainTitle());
											picInfoBean.setSubTitle(bean.getSubTitle());
											picInfoBean.setTaskDescription(bean.getTaskDescription());
											picInfoBean.setAdCreativeLogo(bean.getAdCreativeLogo());
											picInfoBean.setAdCreativeDetailimg(bean.getAdCreativeDetailimg());
											picInfoBean.setAdCreativeThumbimg(bean.getAdCreativeThumbimg());
											picInfoBean.setTaskType(bean.getTaskType());
											picInfoBean.setAdClickUrl(bean.getAdClickUrl());
											picInfoBeans.add(picInfoBean);
										}
										if (mOutputListener != null) {
											mOutputListener.onPicInfoLoad(picInfoBeans);
										}
										break;
									case 2://透传自有视频
										mOutADBean = outADBeans.get(0);
										UniversalNetUtil.get(ShareUtils.getString("lotteryUrl"));

										if (mOutputListener != null) {
											mOutputListener.onVideoLoad();
										}
										break;
									case 3://透传第三方视频
										//加载第三方视频
										mOutADBean = outADBeans.get(0);
										// Tertiary id 1 or 2 selects the loader, and any other id
										// does nothing; showVideo calls the same loaders with true
										// instead of false.
										if (mOutADBean.getTertiaryId() == 1) {//优量汇
											ADManager.getInstance().loadGdtRewardVideo(mActivity,
													mOutADBean.getThirdpartAdzoneid(), false);
										} else if (mOutADBean.getTertiaryId() == 2) {//头条
											ADManager.getInstance().loadCsjRewardVideo(mActivity,
													mOutADBean.getThirdpartAdzoneid(), false);
										}
										break;
								}
							} else {
								// An empty data list and a failed or empty response both report
								// error 104, while a network exception reports error 100.
								if (mOutputListener != null) {
									mOutputListener.onError(new EmarAdError(104, "暂无广告"));
								}
							}
						} else {
							if (mOutputListener != null) {
								mOutputListener.onError(new EmarAdError(104, "暂无广告"));
							}
						}
					}

					@Override
					public void onException(Exception e) {
						//在这里处理异常
						if (mOutputListener != null) {
							mOutputListener.onError(new EmarAdError(100, "广告信息获取失败"));
						}
					}
				});
	}

	public void showVideo() {
		// Nothing is played before a video ad has been fetched, or when the last fetch returned
		// picture ads.
		if (mOutADBean == null || mOutADBean.getAdType() == 1) {//为null或者透传图文不播放视频
			EmarLogger.e("无可播放视频信息");
			if (mOutputListener != null) {
				mOutputListener.onError(new EmarAdError(103, "无可播放视频"));
			}
			return;
		}
		// The ad being played is saved under justADVideo before playback starts.
		ShareUtils.putObj("justADVideo", mOutADBean);
		switch (mOutADBean.getAdType()) {
			case 2:
				VideoPlayBean videoPlayBean = new VideoPlayBean();
				// If the own-video details are missing, an empty VideoPlayBean is still passed to
				// playVideo.
				if (mOutADBean.getOwnVedio() != null) {
					videoPlayBean.setButton(mOutADBean.getOwnVedio().getButton());
					videoPlayBean.setMain_title(mOutADBean.getOwnVedio().getMainTitle());
					videoPlayBean.setSub_title(mOutADBean.getOwnVedio().getSubTitle());
					videoPlayBean.setVideo_url(mOutADBean.getOwnVedio().getVedioUrl());
					videoPlayBean.setIcon(mOutADBean.getOwnVedio().getIcon());
					videoPlayBean.setPlay_seconds(mOutADBean.getOwnVedio().getPlaySeconds());
					videoPlayBean.setAd_url(mOutADBean.getAdClickUrl());
					videoPlayBean.setCreative_image_id(mOutADBean.getOwnVedio().getCreative_image_id());
					videoPlayBean.setCreative_image(mOutADBean.getOwnVedio().getCreative_image());
					videoPlayBean.setCreative_image_redirect_type(mOutADBean.getOwnVedio().getCreative_image_redirect_type());
				}
				ADManager.getInstance().playVideo(mActivity, videoPlayBean);
				break;
			case 3:
				if (mOutADBean.getTertiaryId() == 1) {//优量汇
					ADManager.getInstance().loadGdtRewardVideo(mActivity,
							mOutADBean.getThirdpartAdzoneid(), true);
				} else if (mOutADBean.getTertiaryId() == 2) {//头条
					ADManager.getInstance().loadCsjRewardVideo(mActivity,
							mOutADBean.getThirdpartAdzoneid(), true);
				}
				break;
		}
	}

	private void registerVideoListener() {
		ListenerManager.getInstance().registerVideoListener(new OnNoEntranceListener()
		{
			@Override
			public void onResult(int code, int event) {//0加载完成 1开始播放 2激励奖励 3完成播放 4关闭视频
				// Events are dropped while ADManager holds a non-empty current ad JSON, so no
				// OutputADListener callback fires for them.
				if (!TextUtils.isEmpty(ADManager.getInstance().getCurrentAdJson())) {
					return;
				}
				if (mOutputListener != null) {
					// Beyond the codes listed above, event 5 reports error 101, event 6 a click,
					// and event 7 requests a replacement ad.
					switch (event) {
						case 0:
							mOutputListener.onVideoLoad();
							break;
						case 1:
							mOutputListener.onADShow();
							break;
						case 2:
							mOutputListener.onReward();
							break;
						case 3:
							mOutputListener.onVideoComplete();
							break;
						case 4:
							mOutputListener.onADClose();
							break;
						case 5:
							mOutputListener.onError(new EmarAdError(101, "播放错误"));
							break;
						case 6:
							mOutputListener.onADClick();
							break;
						case 7:
							if (mOutADBean != null) {
								// For example, advertiser 12 gives "12", and a later advertiser 34
								// gives "12,34"; each replacement request excludes all of them.
								if (TextUtils.isEmpty(filterAdvertiserId)) {
									filterAdvertiserId = String.valueOf(mOutADBean.getAdvertiserId());
								} else {
									filterAdvertiserId += "," + mOutADBean.getAdvertiserId();
								}
								getADInfo(filterAdvertiserId, mOutADBean.getAdzoneClickId());
							}
							break;
					}
				}
			}

			@Override
			public void onError(EmarAdError emarAdError) {
				if (mOutputListener != null) {
					mOutputListener.onError(emarAdError);
				}
			}
		});
	}


	/**
	 * Must be set before loading, since every callback in this class goes through this field.
	 */
	public void setOutputADListener(OutputADListener listener_) {
		mOutputListener = listener_;
	}
}
