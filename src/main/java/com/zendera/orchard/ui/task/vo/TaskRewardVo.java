package com.zendera.orchard.ui.task.vo;

/**
 * 任务奖励数据，需要弹窗的数据
 */
public class TaskRewardVo {
    //奖励类型 :1红包;2金币
    public int type;
    /**
     * Amount of the reward, read according to type.
     */
    public int num;


}
