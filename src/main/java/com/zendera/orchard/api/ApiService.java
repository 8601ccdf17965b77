/*
 * Holds the request paths for the app's server endpoints as string constants. Interface fields are
 * implicitly public static final, so callers read them directly, as PersonalNet does when it
 * passes a path to RetrofitRequest together with a parameter map and a subscriber. Related
 * endpoints share a path prefix, such as /login/v1, /home/data/v1, /guoyuan and /gameTimer.
 */
package com.zendera.orchard.api;

/**
 * description: api 服务
 */
public interface ApiService {
    String postTourists = "/login/v1/tourists"; // 游客登录
    /**
     * PersonalNet.bindWx posts to this login path to bind a WeChat account, so binding and WeChat
     * login use one endpoint.
     */
    String postLoginWithWx = "/login/v1/weixin"; // 微信登录
    String postLoginbyPsd = "/login/v1/phone"; // 账号登录

    /**
     * PersonalNet.checkUpdate sends this path as a GET request with the device id as its only
     * parameter.
     */
    String checkUpdate="/setting/version";//检测更新

    /**
     * PersonalNet.sendMessageCode posts to this same path but writes it as a literal instead of
     * using this constant.
     */
    String postSendEMS = "/login/v1/verification"; // 发送短信验证码


    //在登录首页 红包记录
    String getRewardsInLoginHome = "/login/v1/query/withdraw/record";

    String getForgetPwdUrl = "/login/v1/retrievePwd";

    //首次提现成功评分
    String postSubmitScore = "/mcn/comment/submit/comment";
    //是否展示评分
    String getScoreStatus = "/mcn/comment/ifShow/window";
    //上报 剪切版 内容
    String updateClipContent = "/hdt/info/reportHdtInfo";

    //上报H5任务状态
    String reportH5TimerTaskStatus = "/guoyuan/task/upTaskStatus";

    /**
     * Holds the same path as postBindWx below, so both constants address one endpoint.
     */
    String bindForwardInfo = "/home/data/v1/binding/idCardOrOpenId";

    String checkInviteCode = "/guoyuan/invite/vilidate/inviteCode";

    //是否可提现
    String postCanWithDraw = "/home/data/v1/user/withdraw/count";
    //提现页面账户信息
    String postWalletAccount = "/home/data/v1/user/withdraw/page";
    //发起提现
    String postWithDraw = "/home/data/v1/add/withdraw/rmb/new";

    //查询绑定的微信号
    String postBindWx = "/home/data/v1/binding/idCardOrOpenId";

    //获取提现状态
    String postWithDrawStatus = "/home/data/v1/withdrawStatus";

    //邀请页的配置文案(现金挑战页面)
    String getInvitePageInfo = "/guoyuan/invite/friendsPage";

    //输入邀请码
    String inputInviteCode = "/guoyuan/invite/inputInvitationCode";

    //领取水滴奖励
    String getTaskReward = "/guoyuan/task/getTaskReward";

    //获取任务列表
    String getTaskList = "/guoyuan/task/list";

    /**
     * These three paths have no leading slash, unlike the rest, and the first carries a fixed
     * query string selecting game_rule_config.
     */
    String getFriendRule = "sysEnt/getVal?key=game_rule_config";
    String getFriendsList = "game/friends/getMyFriendsNew";
    String getRecommendFriends = "game/friends/recommendFriends";

    //邀请钱包页面
    String getInviteWalletPage = "/guoyuan/invite/friendsWithdrawalPage";

    //领取每日奖励
    String getDayReward = "/guoyuan/daily/receive/reward";

    //邀请提现列表
    String getWithDrawList = "/guoyuan/invite/withdrawalList";

    //现金挑战提现
    String inviteWithDraw = "/guoyuan/invite/friendsWithdrawal";

    //好友列表
    String getFriendList = "/guoyuan/invite/friendsList";

    //收益明细
    String getBenefitDetail = "/guoyuan/payTribute/yield/detail";

    //水果提现
    String withDrawFruit = "/guoyuan/fruit/continue/withdraw";

    //收货地址
    String saveAdress = "/guoyuan/fruit/update/address";
    /**
     * Read counterpart of the saveAdress path above, under the same /guoyuan/fruit prefix.
     */
    String getAdress = "/guoyuan/fruit/select/address";
    //红包赛道相关接口
    //获取围观中奖人数
    String getPlayerShow = "/guoyuan/fruit/player/show";
    //获得红包点击结果
    String getClockInfo = "/guoyuan/redpacket/select/redpacket";
    //领取或复投
    String clockIn = "/guoyuan/redpacket/click/redpacket";

    //获取工资单
    String getPayroll = "/home/data/v1/get/user/payroll";

    //排名奖励
    String getRankAward = "/guoyuan/rank/getRankAward";

    //离线收益配置
    String getComeBackConfig = "/gameTimer/getOffLinerReward";

    //获取每日任务列表
    String getWaterDayTasks = "/guoyuan/daily/task/list";

    //浇水列表
    String getWaterList = "/guoyuan/tree/getPlayRollListOfWatering";

    //提交观看广告结果
    String sendVideoTask = "/guoyuan/daily/add/video";

    /**
     * The bubble constants point at /gameTimer balloon paths and share that prefix with
     * getComeBackConfig.
     */
    String getHomeBubble = "/gameTimer/getBalloonConfig";
    String getBubbleAward = "/gameTimer/getBalloonReward";
    String getBubbleAwardAfterVideo = "/gameTimer/balloonAddReward";

    /**
     * Both harvest-reward paths sit under /guoyuan/plant: this one receives a first-harvest
     * reward, and the next one selects the reward list.
     */
    String getFirstAwardReward = "/guoyuan/plant/received/first/harvest/reward";
    String getfirstAwardRewardList = "/guoyuan/plant/select/harvest/reward";

    //新手任务相关接口
    String getRegisterDialogConfig = "/v1/newRegister/getRegisterRewardConfig";

//  水果兑换相关接口
    String getFruitInfo = "/guoyuan/fruit/exchange/init";
    /**
     * Together with getFruitInfo these two complete the fruit-exchange group, one for the exchange
     * click and one for the record listing.
     */
    String exChangeFruit = "/guoyuan/fruit/click/exchange";
    String fruitExchangeRecord = "/guoyuan/fruit/exchange/record";

    //看完广告 领取奖励
    String getRegisterLookVideoAdReward = "/v1/newRegister/registerSecondReward";

}
