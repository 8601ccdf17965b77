/*
 * Sets up Umeng analytics, the WeChat share credentials and the Umeng push service, then wraps
 * push tags, aliases and turning push off and on. umInit must run first because it is the only
 * place mPushAgent is assigned. The tag, alias and enable/disable methods all dereference
 * mPushAgent, so calling them before umInit throws a NullPointerException. The push registration
 * callback caches the device token in memory and persists it through MultiChannelSharedUtil.
 * getDeviceToken reads that cache first and falls back to the persisted copy.
 */
package com.zendera.module_base.third.listener.umeng;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zendera.module_base.SdkAccount;
import com.zendera.module_base.utils.MultiChannelSharedUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;
import com.umeng.socialize.PlatformConfig;

import java.util.List;

public class UMInitAndPushHelper {
    /**
     * Set only inside umInit; shared by every tag, alias and enable/disable method.
     */
    private PushAgent mPushAgent;
    /**
     * In-memory copy of the push token; null until registration succeeds or getDeviceToken loads
     * it from storage.
     */
    private String deviceToken;
    /**
     * The same key is used for the write in the register callback and the read in getDeviceToken,
     * so both must keep it identical.
     */
    private static final String KEY_DEVICE_TOKEN = "key_device_token";
    /**
     * All three alias methods pass this alias type, so an alias added or set here is deleted under
     * the same type.
     */
    public static final String USER_ALIAS = "user";

    /**
     * 友盟初始化
     *
     * @param context    上下文
     * @param appKey     key
     * @param channel    渠道
     * @param isShowLogs 是否显示日志   true  显示   false   不显示
     */
    public void umInit(final Context context, String appKey, String channel, boolean isShowLogs) {
        // Initialises the Umeng common SDK with the given key and channel before the push agent is
        // obtained below.
        UMConfigure.init(context, appKey, null, UMConfigure.DEVICE_TYPE_PHONE, channel);
        UMConfigure.setLogEnabled(isShowLogs);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        /****************************************** 配置微信 **************************************************/
        PlatformConfig.setWeixin(SdkAccount.INSTANCE.getWX_APP_KEY(), SdkAccount.INSTANCE.getWX_APP_KEY_S());

        // Kept in a field so the later tag, alias and enable/disable methods reuse the same agent.
        mPushAgent = PushAgent.getInstance(context);
        //注册推送服务 每次调用register都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String meg) {
                Log.i("plq", "注册成功：deviceToken：-------->  " + meg);
                // An empty token is ignored, so a token persisted earlier is not overwritten with
                // an empty value.
                if (TextUtils.isEmpty(meg)) {
                    return;
                }
                // Updating both the field and persistent storage lets getDeviceToken answer in
                // this process and, through its fallback, after a restart.
                deviceToken = meg;
                MultiChannelSharedUtil.setParam(context, KEY_DEVICE_TOKEN, deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
        //打开推送log
        mPushAgent.setPushCheck(isShowLogs);
        //  通知样式，使用默认样式
        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                int builderId = msg.builder_id;
                // Only reads the builder id; the notification itself is built by the default
                // handler.
                return super.getNotification(context, msg);
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        //自定义行为的回调处理
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
                super.openUrl(context, msg);
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // Custom-action notifications just show their custom payload as a long toast; the
                // other click types defer to the default handling above.
                Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        //通知栏显示的通知条数
        mPushAgent.setDisplayNotificationNumber(8);

        //声音，呼吸灯，震动
        mPushAgent.setNotificationPlaySound(0);
        mPushAgent.setNotificationPlayLights(1);
        mPushAgent.setNotificationPlayVibrate(2);

        //设置免打扰时段 23:00 - 7:00
        mPushAgent.setNoDisturbMode(23, 0, 7, 0);
        mPushAgent.setMuteDurationSeconds(1);
    }

    /**
     * 获取设备令牌
     *
     * @param context context
     * @return String
     */
    public String getDeviceToken(Context context) {
        // TextUtils.isEmpty covers both null (before any registration) and empty. The stored value
        // is then loaded with an empty-string default, so the result is empty when nothing was
        // ever saved.
        if (TextUtils.isEmpty(deviceToken)) {
            deviceToken = (String) MultiChannelSharedUtil.getParam(context, KEY_DEVICE_TOKEN, "");
        }
        return deviceToken;
    }

    /**
     * 添加 tag
     *
     * @param tags 标签
     */
    public void addTags(String... tags) {
        // The tag update is asynchronous and its outcome is only delivered to this callback, which
        // ignores it, so callers cannot learn of a failure.
        mPushAgent.getTagManager().addTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
            }
        }, tags);
    }

    /**
     * 删除 tag
     *
     * @param tags 标签
     */
    public void deleteTags(String... tags) {
        mPushAgent.getTagManager().deleteTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
            }
        }, tags);
    }

    /**
     * 获取 tag
     */
    public void getTags() {
        // The tag list arrives asynchronously in onMessage rather than as a return value.
        mPushAgent.getTagManager().getTags(new TagManager.TagListCallBack() {
            @Override
            public void onMessage(boolean isSuccess, List<String> result) {
            }
        });
    }

    /**
     * 添加别名
     *
     * @param alias 别名
     */
    public void addAlias(String alias) {
        // Like setAlias and deleteAlias, this reports its result only to a callback that ignores
        // it.
        mPushAgent.addAlias(alias, USER_ALIAS, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {

            }
        });
    }

    /**
     * 设置别名
     *
     * @param alias 别名
     */
    public void setAlias(String alias) {
        mPushAgent.setAlias(alias, USER_ALIAS, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {

            }
        });
    }

    /**
     * 删除别名
     *
     * @param alias 别名
     */
    public void deleteAlias(String alias) {
        mPushAgent.deleteAlias(alias, USER_ALIAS, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {

            }
        });
    }

    // 手机角度关闭或开启友盟推送
    public void closeUMPush() {
        // Disabling is asynchronous; success and failure both go to empty callbacks, and
        // openUMPush mirrors this with enable.
        mPushAgent.disable(new IUmengCallback() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
    }

    public void openUMPush() {
        mPushAgent.enable(new IUmengCallback() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
    }
}
