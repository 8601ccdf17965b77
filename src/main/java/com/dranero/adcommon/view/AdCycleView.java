/*
 * Shows a list of native ads as a horizontally paged banner that advances on its own. setAds
 * builds a pager adapter whose pages are cached per image URL, and start attaches it and, when
 * there are two or more ads, queues the first advance on a handler. Each advance message carries
 * the page it left and moves the pager one page on, wrapping to the first page. The page selection
 * that follows queues the next advance, so the loop runs through PageChangeListener and
 * AutoPlayHandler together. Dragging or pause clears queued advances, and display is reported for
 * the first page once its image loads and for other pages when a swipe settles.
 */
package com.dranero.adcommon.view;

import app.log.Logger;
import app.net.core.ImageError;
import app.net.toolbox.ImageLoader;
import app.sdk.SspSdkManager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dranero.adcommon.ads.adbean.AdNativeAdInfoImp;
import com.dranero.adcommon.bean.AdPlaceConfigBean;
import com.dranero.adcommon.utils.ScreenUtil;
import com.dranero.adcommon.utils.StringUtils;
import com.dranero.sspsdk.bean.AdNativeInfoBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdCycleView extends LinearLayout {

    /**
     * Message codes for AutoPlayHandler: advance one page, stop by clearing queued advances, and
     * resume after playTime.
     */
    private static final int MSG_UPDATE_IMAGE = 1;
    private static final int MSG_KEEP_SILENT = 2;
    private static final int MSG_BREAK_SILENT = 3;

    private Context context;
    private ViewPager viewPager;
    /**
     * Created only by the first setAds call; while it is null, start does nothing.
     */
    private AdPagerAdapter adapter;
    /**
     * Delay in milliseconds. Starts at 3000 ms. For example, setPlayTime(0) with the default
     * keeps 3000 ms.
     */
    private int playTime = 3000;
    private AutoPlayHandler handler;
    /**
     * Optional; when null or its logo flag is not positive, the ad label shows text only.
     */
    private AdPlaceConfigBean adPlaceConfig;
    /**
     * Optional; it is notified after the ad's own click handling has run.
     */
    private CycleClickListener clickListener;
    private final String tag = AdCycleView.class.getSimpleName();

    public AdCycleView(Context context) {
        super(context);
        initView(context);
    }

    public void setAdPlaceConfigBean(AdPlaceConfigBean adPlaceConfigBean) {
        this.adPlaceConfig = adPlaceConfigBean;
    }

    /**
     * Later calls are ignored once an adapter exists, so the ad list cannot be replaced after the
     * first call; the adapter keeps the list by reference.
     */
    public void setAds(List<AdNativeAdInfoImp> adList) {
        if (adapter == null) {
            adapter = new AdPagerAdapter(adList);
        }
    }

    public void setOnCycleViewClickListener(CycleClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * @param time 轮播间隔（毫秒）；不大于0时保持当前值
     */
    public void setPlayTime(int time) {
        // A non-positive value keeps the current value, so the default stays 3000 ms.
        this.playTime = time <= 0 ? this.playTime : time;
    }

    /**
     * 创建广告图ImageView
     *
     * @return
     */
    private ImageView createImageView() {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView iv = new ImageView(context);
        // FIT_XY stretches the bitmap to fill the page, ignoring its aspect ratio.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setLayoutParams(lp);
        return iv;
    }

    /**
     * 暂停自动轮播
     */
    public void pause() {
        if (handler != null) {
            // Any pending advance is removed in handleMessage before that case does nothing, so
            // paging stops until a MSG_BREAK_SILENT or a new page selection arrives.
            handler.sendEmptyMessage(MSG_KEEP_SILENT);
        }
    }

    private void initView(Context context) {
        this.context = context;
        viewPager = new ViewPager(this.context);
        // The cast requires an Activity context, otherwise it throws ClassCastException. The
        // handler holds the Activity weakly, so queued messages do not keep it reachable, and the
        // loop stops once it is gone.
        handler = new AutoPlayHandler(new WeakReference<>((Activity) context), viewPager);
        // This listener re-arms auto-play: every page selection queues the next advance.
        viewPager.setOnPageChangeListener(new PageChangeListener());
        addView(viewPager);
    }

    /**
     * Call after setAds, otherwise nothing happens; each call sets the adapter again.
     */
    public void start() {
        if (viewPager != null && adapter != null) {
            viewPager.setAdapter(adapter);
            if (adapter.getCount() > 1) {
                // arg1 is 0, so the first advance moves to page 1.
                handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, playTime);//页面数量大于1时开启轮播，只有一张图则不轮播
            }
        }
    }

    /**
     * Bound to the looper of the thread that built the view; currentPosition only holds the last
     * computed target.
     */
    private class AutoPlayHandler extends Handler {
        private ViewPager viewPager;
        private int currentPosition = 0;
        private WeakReference<Activity> activityRef;

        protected AutoPlayHandler(WeakReference<Activity> ref, ViewPager viewPager) {
            this.activityRef = ref;
            this.viewPager = viewPager;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages that arrive after the Activity is collected, or after it is destroyed on
            // API 17 and above, are dropped, which ends the loop.
            Activity acty = activityRef.get();
            if (acty == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (acty.isDestroyed()) {
                    return;
                }
            }
            // Every message first clears any queued advance, so at most one advance is pending
            // after handling, and a stop message cancels the timer.
            if (hasMessages(MSG_UPDATE_IMAGE)) {
                synchronized (this) {
                    Logger.debug(tag, "存在刷新消息，将要移除本次刷新");
                    removeMessages(MSG_UPDATE_IMAGE);//移除本次刷新
                }
            }
            switch (msg.what) {
                case MSG_UPDATE_IMAGE:
                    // With 3 ads, arg1 2 becomes 3, equals the count and wraps to 0, while arg1 0
                    // becomes 1.
                    currentPosition = msg.arg1;
                    currentPosition++;
                    //跳转到下一页
                    if (currentPosition == adapter.getCount()) {
                        currentPosition = 0;
                    }
                    viewPager.setCurrentItem(currentPosition);
                    break;
                case MSG_KEEP_SILENT:
                    break;
                case MSG_BREAK_SILENT:
                    Logger.debug(tag, "hander中收到MSG_UPDATE_IMAGE，准备回复轮播");
                    // An empty message has arg1 0, so resuming moves to page 1 whatever page is
                    // showing.
                    sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, playTime);
                    break;
            }
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Every selection, manual or automatic, queues an advance that carries the selected
            // position as arg1 and fires after playTime.
            if (null != handler) {
                handler.sendMessageDelayed(Message.obtain(handler, MSG_UPDATE_IMAGE, position, 0), playTime);
            }
        }

        /**
         * 开始拖动时停止轮播，松手滑向目标页时上报当前页展示
         *
         * @param state
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            // States 0, 1 and 2 are ViewPager's idle, dragging and settling states.
            switch (state) {
                case 0:// 什么都没做
                    break;
                case 1:// 开始滑动
                    // Auto-play stops while the user drags. It restarts when the drag settles on
                    // a page, because onPageSelected queues an advance.
                    handler.sendEmptyMessage(MSG_KEEP_SILENT);// 开始滑动停止轮播
                    break;
                case 2:// 松手后滑向目标页
                    try {
                        // Reports display of the ad at the pager's current item; a null from
                        // getAd, or an ad that is not an AdNativeInfoBean, throws and is only
                        // logged.
                        AdNativeInfoBean image = (AdNativeInfoBean) adapter.getAd(viewPager.getCurrentItem());
                        image.dealViewShow();
                    } catch (Exception e) {
                        Logger.error(tag, "onPageScrollStateChanged方法中e=" + e);
                    }
                    break;
            }
        }
    }

    public interface CycleClickListener {
        void onChildClick(View v);
    }

    /**
     * Page views are never destroyed, so each one is built once per image URL and then reused.
     */
    private class AdPagerAdapter extends PagerAdapter {
        private List<AdNativeAdInfoImp> adList;
        private ImageLoader imageLoader;
        /**
         * Keyed by image URL, so ads that share a URL share one view.
         */
        private Map<String, View> viewCache;

        public AdPagerAdapter(List<AdNativeAdInfoImp> adList) {
            this.adList = adList;
            this.imageLoader = SspSdkManager.getInstance().getAdRequester();
            viewCache = new HashMap<>();
        }

        public AdNativeAdInfoImp getAd(int position) {
            // Out-of-range positions give null instead of throwing.
            if (position < getCount() && position >= 0) {
                return adList.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            return adList != null ? adList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so identity is the match.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Positions at or past the count fall back to the first ad.
            position = position >= getCount() ? 0 : position;
            View view = createAdView(adList.get(position), position);
            // A cached view may still be attached, because destroyItem removes nothing. Detaching
            // it first avoids adding a child that already has a parent, which addView rejects with
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            container.addView(view);
            return view;
        }

        /**
         * 创建子View
         *
         * @param AdNativeModel
         * @return View
         */
        private View createAdView(AdNativeAdInfoImp AdNativeModel, int position) {
            // A cache hit on the URL returns the existing view without reloading the image or
            // rebinding the click.
            if (viewCache.get(AdNativeModel.getAdImageUrl()) != null) {
                return viewCache.get(AdNativeModel.getAdImageUrl());
            } else {
                RelativeLayout rl = new RelativeLayout(context);
                ViewGroup.LayoutParams rlLP = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                rl.setLayoutParams(rlLP);

                final ImageView image = createImageView();
                rl.addView(image);
                // The text layers are added after the image so they draw above it: the description
                // along the bottom, the label in the top-left.
                addDescriptionView(rl, AdNativeModel.getAdDescription());
                addLogoView(rl, AdNativeModel.getAdLogo());
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdNativeModel.dealClick(view);
                        if (clickListener != null) {
                            clickListener.onChildClick(view);
                        }
                    }
                });
                // Loading is asynchronous: the view is cached and returned before the bitmap
                // arrives, and a response without a bitmap changes nothing.
                imageLoader.loadImage(AdNativeModel.getAdImageUrl(), new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onErrorResponse(ImageError error) {
                        Logger.error(tag, "图片请求失败error=" + error);
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        // The ad is cast to AdNativeInfoBean, so an ad of any other type throws
                        // inside this callback.
                        if (response.getBitmap() != null) {
                            image.setImageBitmap(response.getBitmap());
                            ((AdNativeInfoBean) AdNativeModel).setShowView(image);
                            // Page 0 is shown at start without any swipe, so no settling event
                            // reports it; its display is reported here once its image is set.
                            if (position == 0) {
                                ((AdNativeInfoBean) AdNativeModel).dealViewShow();
                            }
                        }
                    }
                });
                // Stored before the load completes, so repeated instantiations reuse the pending
                // view.
                viewCache.put(AdNativeModel.getAdImageUrl(), rl);
                return rl;
            }
        }
    }

    /**
     * Always adds the top-left label. The drawable from LogoId appears beside the text only when
     * the config's logo flag is positive and the resource resolved.
     */
    private void addLogoView(RelativeLayout rl, int LogoId) {
        if (context == null) {
            return;
        }
        Drawable d = null;
        try {
            // A missing resource leaves d null, and the label stays text-only.
            d = context.getResources().getDrawable(LogoId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RelativeLayout.LayoutParams descLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        descLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        descLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // ARGB alpha 0x7F over black gives a half-transparent backdrop, and the text is opaque
        // white.
        tv.setBackgroundColor(0x7F000000);
        tv.setTextColor(0xffffffff);
        tv.setText("广告");
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(ScreenUtil.dip2px(context, 2), ScreenUtil.dip2px(context, 1),
                ScreenUtil.dip2px(context, 2), ScreenUtil.dip2px(context, 1));
        if (adPlaceConfig != null && adPlaceConfig.getShowAdLogo() > 0) {
            if (d != null) {
                Paint paint = tv.getPaint();
                Rect rect = new Rect();
                // The icon is sized from the glyph height: a 20 px glyph gives a 28 by 28 px
                // drawable. Bounds must be set because setCompoundDrawables uses them as given.
                paint.getTextBounds("告", 0, 1, rect);
                d.setBounds(0, 0, (int) (rect.height() * 1.4), (int) (rect.height() * 1.4));
                tv.setCompoundDrawables(d, null, null, null);
            }
        }
        rl.addView(tv, descLP);
    }

    //添加图片描述的View text
    private void addDescriptionView(RelativeLayout rl, String description) {
        // An empty description adds nothing; otherwise a full-width, single-line strip sits on the
        // bottom edge.
        if (!StringUtils.isEmpty(description)) {
            RelativeLayout.LayoutParams descLP = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            descLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            TextView tv = new TextView(context);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tv.setBackgroundColor(0x7F000000);
            tv.setTextColor(0xffffffff);
            tv.setText(description);
            tv.setSingleLine();
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(ScreenUtil.dip2px(context, 2), ScreenUtil.dip2px(context, 1),
                    ScreenUtil.dip2px(context, 2), ScreenUtil.dip2px(context, 1));
            rl.addView(tv, descLP);
        }
    }

}
