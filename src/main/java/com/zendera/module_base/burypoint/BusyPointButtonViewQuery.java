/*
 * Groups tracking labels into nested interfaces, one per screen or feature. Each label is a String
 * array holding an identifier first and, in most cases, a Chinese display name second. Interface
 * fields are implicitly public static final, but the array elements themselves can still be
 * reassigned.
 */
package com.zendera.module_base.burypoint;

public interface BusyPointButtonViewQuery {
    /**
     * [页面标识，页面名称],[按钮标识，按钮名称]
     */

    interface LoginAndRegister {

        /**
         * Dialog labels use a dlg_ identifier prefix; button labels below use btn_.
         */
        String[] DLG_REGISTER_OK_BEFORE = {"dlg_register_ok_before", "注册新人奖励开红包弹窗"};
        String[] DLG_REGISTER_OK = {"dlg_register_ok", "注册成功弹窗"};

        String[] BTN_REGISTER_OK_AGAIN = {"btn_register_ok_again", "再领一次"};
        String[] BTN_REGISTER_OK_TIXIAN = {"btn_register_ok_tixian", "去提现"};
        String[] BTN_REGISTER_OK_OPEN = {"btn_register_ok_open", "注册新人奖励开红包弹窗开红包按钮"};

    }


    /**
     * Declares no labels, like UserCenter below.
     */
    interface UserDetailInfo {

    }


    interface UserCenter {

    }


    interface Tixian {
        /**
         * The trailing comments give a second, shorter Chinese description next to the display
         * name.
         */
        String[] BTN_WALLET_SELECTED_MONEY = {"btn_wallet_selected_money", "金额选择"};
        String[] BTN_WALLET_GO_TASK = {"btn_wallet_go_task", "去拿钱"};//去任务
        String[] BTN_WALLET_MONEY_SUBMIT = {"btn_wallet_money_submit", "立即提现"};//提交

    }

    interface TaskList {

        String[] BTN_TASK_LIST_FINISH = {"btn_task_list_finish", "去完成"};
        /**
         * Shares its display name with BTN_TASK_LIST_FINISH and differs only by identifier.
         */
        String[] BTN_TASK_LIST_GET = {"btn_task_list_get", "去完成"};//领取

    }


    interface Home {
        /**
         * Popup labels here use a popup_ prefix rather than dlg_.
         */
        String[] POPUP_BUBBLE_WATER = {"popup_bubble_water", "奖励领取弹窗"};
        String[] POPUP_BUBBLE_WATER_CLOSE = {"popup_bubble_water_close", "奖励领取弹窗关闭按钮"};

        String[] POPUP_SIGN = {"popup_sign", "签到奖励领取弹窗"};


        String[] POPUP_EVERYDAY_WATER = {"popup_everyday_water", "每日水滴弹窗"};
        String[] BTN_EVERYDAY_WATER = {"btn_everyday_water", "每日水滴按钮"};

        String[] POPUP_HIGH_WATER = {"popup_high_water", "高额水滴弹窗"};
        String[] BTN_HIGH_WATER = {"btn_high_water", "高额水滴按钮"};

        /**
         * Has length one, holding the identifier with no display name element.
         */
        String[] DLG_USER_AGREEMENT = {"dlg_user_agreement"};
        String[] BTN_DLG_USER_AGREEMENT_EXIT = {"btn_dlg_user_agreement_exit", "用户协议退出"};
        String[] BTN_DLG_USER_AGREEMENT_AGREE = {"btn_dlg_user_agreement_agree", "用户协议同意"};
    }

    interface AD {
        /**
         * The second element of the label below carries the identifier ending "_begin" under a
         * field name spelled differently.
         */
        String[] BTN_REWARD_H5_LOAD_AD = {"btn_reward_h5_load_ad", "h5请求广告"};
        String[] BTN_REWARD_H5_LOAD_AD_BEIGN = {"btn_reward_h5_load_ad_begin", "h5请求广告开始请求广告数据"};
        /**
         * From here on the identifier matches the field name, except for onAdRequest.
         */
        String[] onAdViewShow = {"onAdViewShow", "广告可见"};
        String[] onAdLoad = {"onAdLoad", "广告加载数据成功"};
        /**
         * The identifier string is startLoadAd, not the field name.
         */
        String[] onAdRequest = {"startLoadAd", "开始加载"};
        String[] onAdClose = {"onAdClose", "广告关闭"};
        String[] onAdError = {"onAdError", "广告失败"};
        String[] onRewardVerify = {"onRewardVerify", "广告播放有效"};
        String[] onAdViewClick = {"onAdViewClick", "广告被点击"};
        String[] onCacheVideoFinish = {"onCacheVideoFinish", "广告缓存完成"};
        String[] onAdTooOften = {"onAdTooOften", "不能频繁播放视频"};
    }

    interface CommonTemple {
        /**
         * The field prefix VIEW_DIALOG_ maps to a dlg_ identifier prefix.
         */
        String[] VIEW_DIALOG_EARLY_POP = {"dlg_early_pop", "第三套通用模板弹窗"};
        String[] BTN_DOUBLE_COIN_EARLY_GET_MORE_COIN = {"btn_double_coin_early_get_more_coin", "领取更多"};

        String[] VIEW_DIALOG_DOUBLE_COIN_OK = {"dlg_double_coin_ok", "翻倍成功弹窗"};

        String[] BTN_DIALOG_OK_DOUBLE_COIN_BALL = {"btn_dlg_ok_double_coin_ball", "翻倍弹窗能量球"};
        /**
         * The identifier ends in get_more_coin_btn, which does not follow the field name's word
         * order.
         */
        String[] BTN_DOUBLE_OK_COIN_AFTER_GET_MORE_COIN = {"btn_dlg_ok_get_more_coin_btn", "赚取更多"};

        String[] VIEW_DIALOG_DOUBLE_COIN = {"dlg_double_coin", "翻倍弹窗"};
        String[] BTN_DIALOG_DOUBLE_COIN_DOUBLE = {"btn_dlg_double_coin_double", "翻倍按钮"};
        String[] BTN_DIALOG_DOUBLE_COIN_COIN = {"btn_dlg_double_coin_coin", "翻倍小金币"};

    }
}
