/*
 * Keeps a queue of ad views that have finished rendering, so that callers can take one at once
 * instead of waiting for a load. A call to startLoadAd only stores the context and config; it does
 * not load anything. Loading starts in consumeAd when it leaves the queue empty. Each load uses
 * the next ad place in setAdPlace's array, asks for each loaded view to render on the main thread,
 * and queues the view on render success. The queue is concurrent because render callbacks and
 * consumers can run on different threads.
 */
package com.zendera.module_base.utils;

import android.content.Context;

import com.dranero.sspsdk.ads.SdkNativeExpressAd;
import com.dranero.sspsdk.ads.adbean.AdPlaceUserConfig;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.zendera.module_base.third.listener.abs.AbsEAdNativeExpressListener;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 *
 * 针对个人广告数据的缓存
 */
public class UserAdListManager {
    private final static String TAG = "AdListManager";
    private static UserAdListManager instance;
    private Context context;
    private AdPlaceUserConfig adPlaceUserConfig;
    private DelayConsumeAdListener delayConsumeAd;
    /**
     * 上次拉取广告的位置
     */
    private int lastLoadPosition = 0;
    /**
     * 广告位列表，按顺序循环拉取
     */
    private String[] adPlaceArray;

    /**
     * Holds only views whose render succeeded; pullAdFromServer appends to it and the consume
     * methods take from the head.
     */
    private ConcurrentLinkedQueue<EAdNativeExpressView> expressViewQueue = new ConcurrentLinkedQueue<>();
    private UserAdListManager() {
    }

    /**
     * Synchronized, so concurrent first calls share one instance; after destroy the next call
     * builds a fresh one.
     */
    public static synchronized UserAdListManager getInstance() {
        if (instance == null) {
            instance = new UserAdListManager();
        }
        return instance;
    }

    public void setAdPlace(String[] adPlaces) {
        adPlaceArray = adPlaces;
    }

    public void startLoadAd(Context context, AdPlaceUserConfig config) {
        this.context = context;
        adPlaceUserConfig = config;
    }

    private void pullAdFromServer() {
        // If lastLoadPosition is not below the array length, for example after a shorter array is
        // set, no load is made.
        if (adPlaceArray != null && adPlaceArray.length>lastLoadPosition) {
            LogUtils.d(TAG, "===========准备拉取广告：lastLoadPosition:"+lastLoadPosition+"  广告位id："+adPlaceArray[lastLoadPosition]);
            SdkNativeExpressAd sdkNativeExpressAd = new SdkNativeExpressAd(context, adPlaceArray[lastLoadPosition], null);
            // Round-robin over the places: with 3 places and position 2, place index 2 is loaded
            // and the position wraps to 0.
            lastLoadPosition = (++lastLoadPosition)%adPlaceArray.length;
            sdkNativeExpressAd.setAdPlaceUserConfig(adPlaceUserConfig);
            // Captured once per pull so the callbacks log time elapsed since this load began.
            final long startRenderTime=System.currentTimeMillis();
            sdkNativeExpressAd.setExpressAdListener(new AbsEAdNativeExpressListener() {
                @Override
                public void onADLoaded(List<EAdNativeExpressView> list) {
                    if (list != null && !list.isEmpty()) {
                        for (final EAdNativeExpressView eAdNativeExpressView : list) {
                            LogUtils.d(TAG, "onADLoaded current consume time:" + (System.currentTimeMillis() - startRenderTime));
                            // Rendering is posted to the main thread because the view is a UI
                            // component and this callback's thread is not fixed.
                            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    eAdNativeExpressView.render();
                                }
                            });
                        }
                    }
                }
                @Override
                public void onRenderSuccess(EAdNativeExpressView eAdNativeExpressView) {
                    LogUtils.d(TAG, "onRenderSuccess current consume time:" + (System.currentTimeMillis() - startRenderTime)+" 队列："+expressViewQueue.size());
                    expressViewQueue.offer(eAdNativeExpressView);
                    if (delayConsumeAd!=null) {
                        delayConsumeAd.onDelayConsumeAd();
                    }
                }

                @Override
                public void onADClicked(EAdNativeExpressView eAdNativeExpressView) {
                    LogUtils.d(TAG, "onADClicked");
                }
            });
            // loadAd runs on the short-work executor, so the calling thread is not blocked by the
            // request.
            AppExecutors.getInstance().executeShortWork(new Runnable() {
                @Override
                public void run() {
                    sdkNativeExpressAd.loadAd();
                }
            });
        }
    }


    /**
     * Returns null on an empty queue and never starts a load.
     */
    public EAdNativeExpressView consumeAdNoPull() {
        LogUtils.d(TAG,"consumeAdNoPull 方法中  expressViewQueue size:"+expressViewQueue.size());
        return expressViewQueue.poll();
    }

    public EAdNativeExpressView consumeAd() {
        LogUtils.d(TAG,"consumeAd 方法中  expressViewQueue size:"+expressViewQueue.size());
        EAdNativeExpressView adNativeExpressView = expressViewQueue.poll();
        // The refill starts only when this poll emptied the queue. The first call on an empty
        // queue returns null and starts a load.
        if (expressViewQueue.isEmpty()) {
            pullAdFromServer();
        }
        return adNativeExpressView;
    }

    public int getAdCount() {
        return expressViewQueue != null?expressViewQueue.size():0;

    }

    /**
     * Only the static reference is cleared, so views still queued in this object are not carried
     * into a new instance.
     */
    public void destroy(){
        context = null;
        adPlaceUserConfig = null;
        instance = null;
    }

    public interface DelayConsumeAdListener {
        void onDelayConsumeAd();
    }

}
