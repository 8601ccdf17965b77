/*
 * Static wrappers that each build a parameter map and send one request through RetrofitRequest's
 * shared instance, handing the typed result to a Subscriber. Most pass the caller's subscriber
 * straight through. reportAdOperational sends with its own empty callback. getTaskReward wraps the
 * caller's subscriber so that a toast is shown before each result is forwarded.
 */
package com.zendera.module_base.net;

import com.zendera.module_base.BaseManager;
import com.zendera.module_base.retrofit.RetrofitRequest;
import com.zendera.module_base.retrofit.Subscriber;
import com.zendera.module_base.utils.ToastUtils;
import com.zendera.module_base.view.energyball.WaterModel;
import com.zendera.module_base.vo.DoubleRewardVo;
import com.zendera.module_base.vo.SurplusGoldVo;
import com.zendera.module_base.vo.TaskRewardVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseModuleNet {

    /** 获取能量球
     * showType 出现时间
     * source 跳转来源
     * dialogName 对话框名称
     */
    public static void getEnergyBallSpace(int showType, String source, String dialogName, Subscriber<List<WaterModel>> subscriber) {
        // HashMap accepts null values, so a null source or dialogName is still put under its key.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("showType", showType);
        paramMap.put("source", source);
        paramMap.put("dialogName", dialogName);
        RetrofitRequest.INSTANCE.sendPostRequest( "/activity/book/showRandomGold", paramMap, subscriber);
    }

    // 剩余蛋蛋
    public static void surplusGold(Subscriber<SurplusGoldVo> subscriber){
        Map<String, Object> paramMap = new HashMap<>();
        // The empty map is still passed because sendGetRequest takes one.
        RetrofitRequest.INSTANCE.sendGetRequest("/advertising/select/surplus/gold", paramMap, subscriber);
    }

    //把广告操作行为反馈给后台
    public static void reportAdOperational(int type) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("type", type);
        // onResult ignores the response, and no caller callback is involved, so the caller learns
        // nothing of the outcome.
        RetrofitRequest.INSTANCE.sendPostRequest("/ad/reportAdOperational", paramMap, new Subscriber<Object>() {
            @Override
            public void onResult(Object o) {}
        });
    }

    // 双倍领取
    public static void doubleReward(int goldType, Subscriber<DoubleRewardVo> subscriber) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("goldType", goldType);
        RetrofitRequest.INSTANCE.sendPostRequest( "/home/data/v1/task/doubleSignGold", paramMap, subscriber);
    }

    //能量球奖励发放
    public static void getRandomGold(int gold, int id, Subscriber<Integer> subscriber) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("gold", gold);
        paramMap.put("id", id);
        RetrofitRequest.INSTANCE.sendPostRequest( "/activity/book/getRandomGold", paramMap, subscriber);
    }

    // 获取任务奖励
    public static void getTaskReward(String taskId, Subscriber<TaskRewardVo> subscriber) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("taskId", taskId);
        RetrofitRequest.INSTANCE.sendPostRequest( "/v1/task/taskReceive", paramMap, new Subscriber<TaskRewardVo>() {
            @Override
            public void onResult(TaskRewardVo vo) {
                // A toast shows only for a non-null reward with positive gold. For example, gold
                // 50 shows the title and "50", while gold 0 shows nothing. The caller gets the
                // result either way.
                if(vo != null && vo.getGold() > 0){
                    ToastUtils.showCustomToast(BaseManager.INSTANCE.getApplicationContext(), vo.getTitle(), String.valueOf(vo.getGold()));
                }
                if(subscriber != null){
                    subscriber.onResult(vo);
                }
            }

            @Override
            public void onAfterFailure(int errorCode, String errorMsg) {
                // Failures skip the toast and go straight to the caller, when one was given.
                if(subscriber != null){
                    subscriber.onAfterFailure(errorCode, errorMsg);
                }
            }

            @Override
            public void onComplete() {
                // The base completion runs first, then the caller's.
                super.onComplete();
                if(subscriber != null){
                    subscriber.onComplete();
                }
            }
        });
    }
}
