package com.zendera.orchard.ui.task.vo;

public class TaskDetailItemVo {
    public int id;
    public String task_id;
    public String describe;
    public String go_url;
    public long create_time;
    public int gold;
    public String button_txt;   //按钮文字
    // 任务状态 1去完成 2去领取(拿金币,开宝箱)
    // 3进行中(阅读的时候出时间)4已完成6过期(代码过期,点击代表轮到你参与了,可以翻牌)5只领一次 (做什么) 7 到第五次了,给钱
    public int status;
    public int num;//最多完成(做)多少次
    public int type;//1红包奖励；2金币奖励；3 开宝箱(type ==2)
    public String type_name;
    public String name;//任务名称
    /**
     * Compared against num, the maximum number of completions.
     */
    public int currentTimes;//当前做(读)了多少次
    public int money;//任务成功可获得的红包/金币
    public int finishWaterTimes; //完成水滴次数
    public String channel_number;  //渠道号
    /**
     * May be null when the task has no reading progress to report.
     */
    public FinishTaskVo finishTask;//完成读书，返回剩余倒计时和阅读条数
    //红包类型 1、随机金额 2、固定红包 3、翻牌抵消任务
    public int reward_type;//1随机金额 2固定金额 3 翻牌抵消(从当前task读取)
}
