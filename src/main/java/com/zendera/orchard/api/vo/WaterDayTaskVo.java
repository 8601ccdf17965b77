/*
 * Read-only response model holding two lists: sign-in days and tasks. Each element is a nested
 * bean with private fields and getters only, so nothing in this class writes a value after
 * construction.
 */
package com.zendera.orchard.api.vo;

import java.util.List;

/**
 * 每日浇水：7 天签到和每日任务
 */
public class WaterDayTaskVo {
    /**
     * Not initialised here, so getSignList returns null unless something fills the field.
     */
    private List<SignListBean> signList;
    /**
     * Not initialised either; getTaskList returns null when the task list is absent.
     */
    private List<TaskListBean> taskList;

    public List<SignListBean> getSignList() {
        return signList;
    }

    public List<TaskListBean> getTaskList() {
        return taskList;
    }

    public static class SignListBean {
        // 0 今日刚签到（待发奖） 1 已领取 其余 未签到
        private int status;
        private int reward;

        public int getStatus() {
            return status;
        }

        public int getReward() {
            return reward;
        }
    }

    public static class TaskListBean {
        private int id;
        private String desc;
        /**
         * currentNum and conditionNum are stored separately, and the bean never compares them. Any
         * progress or completion check is left to the caller.
         */
        private int currentNum;
        private int conditionNum;
        private int rewardNum;
        // 0 去完成 1 去领取 2 已完成
        private int status;
        private String redirectUrl;

        public int getId() {
            return id;
        }

        public String getDesc() {
            return desc;
        }

        public int getCurrentNum() {
            return currentNum;
        }

        public int getConditionNum() {
            return conditionNum;
        }

        public int getRewardNum() {
            return rewardNum;
        }

        public int getStatus() {
            return status;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }
    }
}
