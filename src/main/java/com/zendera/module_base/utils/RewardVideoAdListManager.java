/*
 * Keeps a prefetched cache of reward video ads so that one can be shown without waiting for a
 * load. Callers register ad place ids, supply a context and start loading. pullAdFromServer then
 * requests one ad at a time, rotating through the places, and the SDK callback puts each loaded ad
 * into a concurrent queue. consumeAd takes an ad and triggers the next request when the queue runs
 * dry. The isRequestAd flag allows a single request in flight and is released by the load
 * callbacks or by an 8-second timer.
 */
package com.zendera.module_base.utils;

import android.content.Context;

import com.dranero.sspsdk.ads.SdkRewardVideoAd;
import com.dranero.sspsdk.callback.RewardAdListener;
import com.zendera.module_base.burypoint.BuryingPointConstantUtils;
import com.zendera.module_base.burypoint.BusyPointButtonViewQuery;
import com.zendera.module_base.burypoint.BusyPointForViewShow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>描述：（激励ad管理器）</p>
 */
public class RewardVideoAdListManager {
    private final static String TAG = "EmarAdLog" + RewardVideoAdListManager.class.getSimpleName();
    /**
     * Cleared by destroy, so the next getInstance builds a fresh manager with no ad places
     * registered.
     */
    private static RewardVideoAdListManager instance;
    /*广告上限*/
    private static final int AD_MAX = 1;
    private List<String> adPlaceList;
    /**
     * Index of the next place to request; it wraps to 0 after the last place.
     */
    private int lastLoadPosition = 0;

    /**
     * Loaded ads waiting to be consumed; no new request starts while it holds any ad.
     */
    private final ConcurrentLinkedQueue<SdkRewardVideoAd> expressViewQueue = new ConcurrentLinkedQueue<>();
    private Context context;
    /**
     * True while a request is in flight; the compareAndSet in pullAdFromServer stops a second
     * request from starting.
     */
    private AtomicBoolean isRequestAd = new AtomicBoolean(false);

    private RewardVideoAdListManager() {
    }

    public static synchronized RewardVideoAdListManager getInstance() {
        if (instance == null) {
            instance = new RewardVideoAdListManager();
        }
        return instance;
    }


    public void addAdPlace(String adId) {
        if (adPlaceList == null) {
            adPlaceList = new ArrayList<>();
        }
        adPlaceList.add(adId);
    }

    public boolean isAdPlaceEmpty() {
        return adPlaceList == null || adPlaceList.isEmpty();
    }

    /**
     * 开始拉取广告队列
     */
    public void startLoadAd() {
        // Without a context nothing is loaded, so startLoadAd(Context) or setContext must run
        // first.
        if (context != null) {
            pullAdFromServer();
        }
    }

    public void startLoadAd(Context context) {
        this.context = context;
        pullAdFromServer();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private synchronized void pullAdFromServer() {
        if (expressViewQueue.size() > 0) return;
        synchronized (expressViewQueue) {
            // Returns when no places are registered; otherwise the modulo step below keeps the
            // index below the list size.
            if (adPlaceList == null || adPlaceList.size() <= lastLoadPosition) return;
            final String adId = adPlaceList.get(lastLoadPosition);
            ToastUtils.debugShow("=====开始缓存拉取广告====");
            LogUtils.d(TAG, "===========准备拉取广告：lastLoadPosition:" + lastLoadPosition + "  广告位id：" + adId);
            // If a request is already pending, the call ends here without doing anything.
            if (isRequestAd.compareAndSet(false, true)) {
                final SdkRewardVideoAd expressAd = new SdkRewardVideoAd(context, adId, null);
                expressAd.setAutoShowDefault(false);
                // The index moves before the result is known, so a retry after a failure asks the
                // next place; with three places, position 2 becomes 0.
                lastLoadPosition = (++lastLoadPosition) % adPlaceList.size();
                expressAd.setRewardAdListener(new RewardAdListener() {
                    @Override
                    public void onAdLoad() {
                        // The flag is released first so that the pullAdFromServer calls below can
                        // start a new request.
                        isRequestAd.set(false);
                        ToastUtils.debugShow("=====缓存广告成功====");
                        LogUtils.d(TAG, "onAdLoad() adid:" + adId );
                        //加入缓存列表中：
                        expressViewQueue.offer(expressAd);
                        if (expressViewQueue.size() < AD_MAX) {
                            pullAdFromServer();
                        }
                        // Lets a caller that found the cache empty consume the ad as soon as it
                        // arrives.
                        if (delayConsumeAd != null) {
                            delayConsumeAd.onDelayConsumeAd();
                        }

                        if (context != null) {
                            BusyPointForViewShow exposureViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdLoad, context.getClass());
                            exposureViewShow.setItemId(adId);
                            BuryingPointConstantUtils.INSTANCE.viewShow(context, exposureViewShow);
                        }
                    }

                    @Override
                    public void onAdError(int code, String msg) {
                        ToastUtils.debugShow("=====缓存广告失败====s:"+ msg);
                        isRequestAd.set(false);
                        // For code 10000 the ad object is still cached so that consumeAd can
                        // return it; any other error immediately starts a request for the next
                        // place.
                        if (code == 10000) {
                            expressViewQueue.add(expressAd);
                        } else {
                            pullAdFromServer();
                        }
                    }

                    @Override
                    public void onAdViewShow(int code) {

                    }

                    @Override
                    public void onAdViewClick() {

                    }

                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int amount, String rewardName) {

                    }

                    @Override
                    public void onDownloadActive() {

                    }

                    @Override
                    public void onDownloadPaused() {

                    }

                    @Override
                    public void onDownloadFailed() {

                    }

                    @Override
                    public void onInstall() {

                    }

                    @Override
                    public void onCacheVideoFinish() {

                    }
                });
                // On a background worker, the SDK load starts only after a 5-second sleep, and the
                // request event is reported after loadAd is called.
                AppExecutors.getInstance().executeShortWork(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TimeUnit.SECONDS.sleep(5);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        expressAd.loadAd();
                        if (context != null){
                            BusyPointForViewShow exposureViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdRequest, context.getClass());
                            exposureViewShow.setItemId(adId);
                            BuryingPointConstantUtils.INSTANCE.viewShow(context, exposureViewShow);
                        }
                    }
                });
                // If no load callback has cleared the flag within 8 seconds, it is released so
                // later pulls are not blocked; a late callback still enqueues its ad.
                AppExecutors.getInstance().executeInMainThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        if (isRequestAd.get()) {
                            isRequestAd.set(false);
                        }
                    }
                }, 8 * 1000);
            }

        }
    }


    /***
     * 从广告队列中获取一个广告
     * @return
     */
    public SdkRewardVideoAd consumeAd() {
        LogUtils.d(TAG, "consumeAd 方法中  expressViewQueue size:" + expressViewQueue.size());
        if (expressViewQueue != null && expressViewQueue.size() > 0) {
            SdkRewardVideoAd ad = expressViewQueue.poll();
            // Taking the last ad starts the next request, so the cache refills for the following
            // call.
            if (expressViewQueue.isEmpty()) {
                //数据消费完了 继续拉去广告
                pullAdFromServer();
            }
            return ad;
        } else {
            // An empty cache returns null and starts a request, so the caller has to ask again
            // later.
            pullAdFromServer();
            return null;
        }
    }

    private DelayConsumeAdListener delayConsumeAd;

    /***
     * 延迟消费广告
     */
    public interface DelayConsumeAdListener {
        void onDelayConsumeAd();

    }

    public void destroy() {
        // Any callback still pending after this can add an ad to this old instance's queue.
        context = null;
        instance = null;
        if (expressViewQueue != null) {
            expressViewQueue.clear();
        }
    }
}
