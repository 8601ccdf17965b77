/*
 * Routes ad result codes from the ad managers to two kinds of receivers: one OnNoEntranceListener
 * gets onResult and onError, and registered EmarWebActivity instances get web events. Both stores
 * are static fields, so every caller shares them.
 */
package com.dranero.reward.listener;

import com.dranero.reward.error.EmarAdError;
import com.dranero.reward.view.EmarWebActivity;

import java.util.HashMap;

public class ListenerManager {
    private ListenerManager() {
    }

    public static ListenerManager getInstance() {
        return Instance.instance;
    }

    private static final class Instance {
        private static ListenerManager instance = new ListenerManager();
    }

    /**
     * Only one listener is kept: a later registration replaces the earlier one, and while it is
     * null every post is a no-op.
     */
    private static OnNoEntranceListener mListener;
    private static HashMap<EmarWebActivity, onPlayVideoListener> webListenerMap = new HashMap<>();

    public void registerVideoListener(OnNoEntranceListener listener) {
        mListener = listener;
    }

    public void addWebVideoListener(EmarWebActivity activity, onPlayVideoListener listener) {
        // A null listener is ignored, and a second registration for the same activity keeps the
        // first entry.
        if (listener != null && !webListenerMap.containsKey(activity)) {
            webListenerMap.put(activity, listener);
        }
    }

    public void removeWebVideoListener(EmarWebActivity activity) {
        if (webListenerMap.containsKey(activity)) {
            webListenerMap.remove(activity);
        }
    }

    public void postNoADEvent(int type, int code) {
        if (mListener != null) {
            mListener.onResult(type, code);
        }
    }

    public void postNoADError(EmarAdError error) {
        if (mListener != null) {
            mListener.onError(error);
        }
    }

    public void postWebEvent(int type, int code) {
        // Delivery calls onResult on each registered activity itself, skipping any whose isBackWeb
        // flag is true.
        for (EmarWebActivity activity : webListenerMap.keySet()) {
            if (!activity.isBackWeb) {
                activity.onResult(type, code);
            }
        }
    }
}
