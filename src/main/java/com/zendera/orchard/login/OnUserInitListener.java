/*
 * Callback for user initialization: only onInitFailed must be overridden, and the two success
 * hooks do nothing by default.
 */
package com.zendera.orchard.login;

public abstract class OnUserInitListener {

    /**
     * 读取本地缓存成功回调，这里只能获取基本信息，获取不到红包余额等
     */
    public void onInitLocalSuccess() {

    }

    /**
     * 拉取远程数据成功回调。如果想判断用户登录成功，接收该回调
     */

    public void onInitRemoteSuccess() {

    }

    /**
     * 初始化失败回调，一般表示登陆过期
     */
    public abstract void onInitFailed();
}
