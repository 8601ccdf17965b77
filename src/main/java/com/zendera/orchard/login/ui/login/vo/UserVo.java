/*
 * User record that serves the IUser interface. Numeric ids, sex and the WeChat id are returned as
 * decimal strings built by concatenation. The birthday is turned into an age string, and login
 * state is derived from if_first_time. Both channel getters return the first-login channel.
 */
package com.zendera.orchard.login.ui.login.vo;

import com.zendera.module_base.base.IUser;
import com.zendera.module_base.utils.StringUtils;

import java.text.ParseException;

/**
 * 描述: 用户数据类
 */
public class UserVo implements IUser {

    public long id;
    /**
     * 小于 0 表示未登录
     */
    public int if_first_time =-1;

    /**
     * 活动状态：1-启动状态 2-锁定状态
     */
    public int activeStatus = 1;

    public int user_id;

    @Override
    public String getUserId() {
        // Concatenation gives the decimal form, so 0 becomes "0".
        return user_id + "";
    }

    @Override
    public String getUserParentId() {
        // pid is a boxed Integer, so a null value yields the string "null" rather than an
        // exception.
        return pid + "";
    }

    @Override
    public String getLocalMobile() {
        return mobile;
    }

    /**
     * 微信用户昵称
     */
    public String username;
    /**
     * 微信用户标识
     */
    public int weixinId;
    /**
     * 用户状态
     */
    public int status;
    /**
     * 新用户图片URL
     */
    public String newUserIncentiveImage;
    /**
     * 上一次登陆时间
     */
    public long loginTme;
    /**
     * 内部通信token
     */
    public String token;
    /**
     * 1是新用户 非1是非新用户
     */
    public int newUser;
    /**
     * 是否有参与签到活动， 是为 1 未参与为 0
     */
    public int if_sign_in;
    /**
     * 默认头像图片
     */
    public String defaultImage;

    public String invitationIncentiveImage;
    public String mobile;//手机号
    public String idcard;//身份证
    /**
     * 道具数据比例
     */
    public int ratio;

    public int ifTourists;
    public String nickname;
    public Integer pid;
    public String headurl;//用户头像
    public String account;//用户账号
    public String invitationCode;//邀请码
    public String award;//账户金额
    public int awardType;//账户信息类型
    public String inviteAward;//邀请好友账户金额
    public int inviteAwardType;//邀请好友账户类型
    public int existPwd;
    public int sex;//性别：1-男 2-女
    private boolean blacklist;
    public long birthday;//出生日期

    /**
     * 第一次登陆的渠道
     */
    public String appFirstChannel;
    private int weixin_repeat;
    private int appChannel;

    @Override
    public String getUserSex() {
        // Returns the raw code as text, for example 1 becomes "1".
        return sex + "";
    }

    @Override
    public String getUserBirthday() {
        try {
            // Returns an age computed from the birthday timestamp, not the date itself, and an
            // empty string if parsing fails.
            return StringUtils.getAgeByBirth(birthday) + "";
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getUserWxId() {
        return weixinId + "";
    }

    @Override
    public String getUserRegisterChannel() {
        return appFirstChannel;
    }

    @Override
    public boolean isLogin() {

        // With the default of -1 the user counts as logged out; any value of 0 or more counts as
        // logged in.
        if (if_first_time >= 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getRegisterChannel() {
        return appFirstChannel;
    }

    @Override
    public int getRatio() {
        return ratio;
    }


}
