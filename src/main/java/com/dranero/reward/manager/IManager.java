package com.dranero.reward.manager;

import android.content.Context;

import com.dranero.reward.ADConfig;

/**
 * Each ad source receives the context and config through this single entry point.
 */
public interface IManager {
    /**
     * 初始化
     * @param context context
     * @param adConfig adConfig
     */
    void init(Context context, ADConfig adConfig);
}
