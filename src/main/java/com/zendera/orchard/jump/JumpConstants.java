/*
 * Deep-link strings on the orchard scheme; each one carries the query Login=1.
 */
package com.zendera.orchard.jump;

public interface JumpConstants {
    //跳转任务列表(任务赚钱首页)
    String PAGE_TASKLIST_LIST = "orchard://task_list?Login=1";
    //个人中心
    String PAGE_USER_CENTER = "orchard://user_center?Login=1";
    //跳转到微信钱包
    String PAGE_WALLET_FORWARD = "orchard://wallet_forward?Login=1";
}
