package com.zendera.module_base.base;

/**
 * The logged-in user as the host app hands it to this module (see BaseModuleCallBack.getUserInfo).
 */
public interface IUser {
    String getUserId();

    String getUserParentId();

    String getLocalMobile();

    String getUserSex();

    String getUserBirthday();

    String getUserWxId();

    String getUserRegisterChannel();

    String getRegisterChannel();

    boolean isLogin();

    int getRatio();
}
