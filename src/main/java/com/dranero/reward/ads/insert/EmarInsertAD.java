/*
 * Shows an interstitial ad in a centered full-screen-style dialog. loadAD passes the ad id and
 * listener to the inherited getADData with the insert type, and onGetADData then inflates the
 * layout, wires the close, backdrop and picture clicks, builds the dialog and starts loading the
 * ad image. The dialog is sized and shown only when the image loader returns a non-null result,
 * and onADShow follows. A missing image URL, a null result or any thrown error reports onNoAd with
 * code 11 instead. Every dismissal of the dialog reaches onADDismissed through its dismiss
 * listener.
 */
package com.dranero.reward.ads.insert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dranero.reward.ImageLoader.ImageLoader;
import com.dranero.reward.R;
import com.dranero.reward.ads.BaseAD;
import com.dranero.reward.bean.ADInfoBean;
import com.dranero.reward.error.EmarAdError;
import com.dranero.reward.manager.ADManager;
import com.dranero.reward.type.ADType;
import com.dranero.reward.util.EmarLogger;
import com.dranero.reward.util.ScreenUtil;
import com.dranero.reward.util.ShareUtils;
import com.dranero.reward.view.ImageGifView;

/**
 * 插屏广告位
 *
 */

public final class EmarInsertAD extends BaseAD
{
	private static final String TAG = "EmarInsertAD";
	private Context mContext;
	private String adId;
	private InsertADListener mListener;
	private Dialog mDialog;

	/**
	 * If the context is null or the id is empty, the constructor only logs and returns, leaving
	 * every field null.
	 */
	public EmarInsertAD(Context context, String adId_, InsertADListener listener_) {
		if (context == null || TextUtils.isEmpty(adId_)) {
			EmarLogger.e(TAG, String.format("InsertAD Constructor params error, adId=%s, activity=%s", adId, context));
			return;
		}
		mContext = context;
		adId = adId_;
		mListener = listener_;
	}

	@Override
	public void loadAD(ViewGroup viewGroup) {
		loadAD();
	}

	public void loadAD() {
		getADData(mContext, adId, ADType.AD_INSERT, mListener);
	}

	@Override
	protected View inflateView() {
		// Returns null when inflation throws, after logging and uploading code 7; onGetADData then
		// returns without calling the listener.
		View view = null;
		try {
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			view = mInflater.inflate(R.layout.emar_ad_insert, null);
		} catch (Throwable ex) {
			EmarLogger.e(TAG, "插屏广告位布局加载出错：" + ex.toString());
			uploadLog(ADType.AD_INSERT, 7);
		}
		return view;
	}

	@Override
	protected void onGetADData(final ADInfoBean bean) {
		final View view = inflateView();
		if (view == null) {
			return;
		}

		try {
			ImageView close = view.findViewById(R.id.emar_insert_iv_close);
			final ImageGifView pic = view.findViewById(R.id.emar_insert_iv_pic);
			ImageView logo = view.findViewById(R.id.emar_insert_iv_logo);

			String url = ShareUtils.getString("logoUrlBg");
			if (!TextUtils.isEmpty(url)) {
				ADManager.getInstance().getImageLoader().loadImage(logo, url, null);
			}

			// Taps on the backdrop and on the close icon both dismiss the dialog. mDialog is
			// assigned further down, before the dialog can be shown, so these handlers always see
			// it.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});

			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});

			pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();

					// Entrance type 9 opens the zone URL as an H5 activity; every other type opens
					// the H5 game for this ad id.
					if (bean.getAdzone_entrance_type() != 9) {
						ADManager.getInstance().toH5Game(mContext, adId);
					} else {
						ADManager.getInstance().toH5Activity(mContext, bean.getZone_url());
					}
					if (mListener != null) {
						mListener.onADClick();
					}
					uploadLog(ADType.AD_INSERT, 6);
				}
			});

			// Being cancelable, the dialog can also be closed with the back key, which still goes
			// through the dismiss listener.
			mDialog = new Dialog(mContext, R.style.FullTranslateDialog);
			mDialog.setCancelable(true);
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (mListener != null) {
						mListener.onADDismissed();
					}
				}
			});

			// With no image URL nothing is shown and onNoAd is called.
			if (TextUtils.isEmpty(bean.getAdzone_entrance_image())) {
				EmarLogger.e(TAG, "插屏广告位图片为空");
				uploadLog(ADType.AD_INSERT, 7);
				if (mListener != null) {
					mListener.onNoAd(new EmarAdError(11, "广告加载出错"));
				}
				return;
			}

			// Sizing and showing happen only inside this callback, after the image has arrived.
			ADManager.getInstance().getImageLoader().loadImage(pic, bean.getAdzone_entrance_image(), new ImageLoader.ImageLoadCallBack()
			{
				@Override
				public void onImageReceived(Object result) {
					if (result != null) {
						EmarLogger.i(TAG, "插屏广告位加载成功");
						uploadLog(ADType.AD_INSERT, 3);
						// A result that is not a Bitmap keeps this 200dp square default size.
						int width = ScreenUtil.dip2px(mContext, 200);
						int height = ScreenUtil.dip2px(mContext, 200);
						if (result instanceof Bitmap) {
							double wh = 1.0;
							// The server ratio is used only when it lies strictly between 0 and 5;
							// anything else, including 0, falls back to 1.0.
							if (bean.getImage_scaling_ratio() > 0.0 && bean.getImage_scaling_ratio() < 5.0) {
								wh = bean.getImage_scaling_ratio();
							}

							Bitmap bitmap = (Bitmap) result;
							float bitmapU = (float) bitmap.getWidth();
							float bitmapV = (float) bitmap.getHeight();

							if (bitmapU <= 0 || bitmapV <= 0) {//图片的宽或高无效时弹窗大小自适应
								width = WindowManager.LayoutParams.WRAP_CONTENT;
								height = WindowManager.LayoutParams.WRAP_CONTENT;
							} else {
								int screenU = ScreenUtil.getScreenWidth(mContext);
								int screenV = ScreenUtil.getScreenHeight(mContext);

								// Width is the ratio times the shorter screen side, and height
								// follows the bitmap's aspect ratio plus 40dp. For example, a
								// 1080x1920 screen with ratio 0.8 and a 600x900 bitmap gives width
								// 864 and height 1296 plus 40dp in pixels, before capping.
								width = (int) (wh * Math.min(screenU, screenV));
								height = (int) (bitmapV / bitmapU * width + ScreenUtil.dip2px(mContext, 40));

								// In portrait, height is capped by the screen height and width by
								// the screen width; in landscape the caps swap, so height is
								// checked against screenU and width against screenV.
								if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
									if (height > screenV) {
										height = screenV;
									}
									if (width > screenU) {
										width = screenU;
									}
								} else {
									if (height > screenU) {
										height = screenU;
									}
									if (width > screenV) {
										width = screenV;
									}
								}
							}
						}
						// The computed size is written into the window attributes just before
						// show.
						mDialog.setContentView(view);
						mDialog.getWindow().setGravity(Gravity.CENTER);
						WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
						lp.width = width;
						lp.height = height;
						mDialog.show();

						if (mListener != null) {
							mListener.onADShow();
						}
					} else {
						// A null result uploads code 5 and reports onNoAd, and the dialog is never
						// shown.
						EmarLogger.e(TAG, "插屏广告位加载失败");

						if (mListener != null) {
							mListener.onNoAd(new EmarAdError(11, "广告加载出错"));
						}
						uploadLog(ADType.AD_INSERT, 5);
					}
				}
			});
		} catch (Throwable ex) {
			// Any exception while wiring views or starting the image load reports onNoAd with code
			// 11 and uploads code 7.
			EmarLogger.e(TAG, "插屏广告位展示出错");

			if (mListener != null) {
				mListener.onNoAd(new EmarAdError(11, "广告加载出错"));
			}
			uploadLog(ADType.AD_INSERT, 7);
		}
	}
}
