/*
 * Runs a staged reward flow of early, before and after dialogs on one Activity, with rewarded
 * video ads or web pages between the stages, and reports each step to an optional WebView page
 * through javascript: URLs. The public show and load methods cache the ad ids and reward
 * parameters in fields, tear down the other stages' dialogs, then reuse or build the dialog for
 * their own stage. Dialog callbacks ask for videos through showVideoAd, and the
 * TemplateVideoAdLoadUtils it creates calls back into this class. On reward, getReward maps the
 * WaterModel's placement string to a random-gold or double-reward server call, and the result
 * either opens the next stage's dialog or closes everything. curDialog records which stage started
 * the current video and decides which dialogs survive a reward and which page notification fires.
 */
package com.zendera.module_base.template;

import android.app.Activity;
import android.content.DialogInterface;

import com.zendera.module_base.net.BaseModuleNet;
import com.zendera.module_base.retrofit.Subscriber;
import com.zendera.module_base.ui.CommonWebViewActivity;
import com.zendera.module_base.utils.ToastUtils;
import com.zendera.module_base.utils.WebUtils;
import com.zendera.module_base.view.energyball.WaterModel;
import com.zendera.module_base.vo.DoubleRewardVo;
import com.tencent.smtt.sdk.WebView;

/**
 * Acts as the listener for every TemplateVideoAdLoadUtils it creates, so ad load, error, reward,
 * close and no-dialog events all arrive at the overrides below.
 */
public class TemplateManager implements TemplateVideoAdLoadUtils.OnVideoAdCallBack {

    /**
     * Host hook for the end of the flow: it fires when an early or before dialog closes with
     * action -1, when the after dialog closes, and when a reward fails, is zero or has no matching
     * placement.
     */
    public interface NotifyCallBack {
        void dialog2Dismiss();
    }

    /**
     * Receives the before dialog's action each time it is dismissed, for every action value, and
     * before any -1 teardown runs.
     */
    public interface VideoAdManagerBeforeDialogDismiss {
        void doubleCoinBeforeDialogDismiss(int action);
    }

    /**
     * Passed unchanged to every dialog constructor and initData call.
     */
    private int seconds;
    private Activity activity;

    /**
     * Ad ids that beforeDialogCallBack assigns when a WaterModel arrives with index 1, 2 or 3.
     */
    private String ballAdId1;
    private String ballAdId2;
    private String ballAdId3;

    /**
     * Ad id used when the before dialog asks for a video with a null WaterModel.
     */
    private String doubleVideoAdId;
    /**
     * At most one loader is held; showVideoAd destroys and replaces it, while destroyVideoAd only
     * releases its ad and keeps the reference.
     */
    private TemplateVideoAdLoadUtils templateVideoAdLoadUtils;

    /**
     * The reward fields below are cached by each entry method so that an asynchronous server reply
     * can reopen a dialog with the same values.
     */
    private int goldType;
    private String source;
    private String randomCoinMark;
    private String reserve;
    private int medalType;
    private String nextBtnText;
    private String hintText;
    private boolean isLogin;
    private String desc;

    /**
     * Stays -1 until a dialog shows or a video loads; showVideoAd overwrites it with its argument.
     * The reward and no-dialog callbacks branch only on 0 and 1, so with 2 or -1 they destroy
     * nothing.
     */
    private int curDialog = -1; // 0 早的dialog  1 before dialog  2 after dialog
    private TemplateEarlyDialog doubleCoinEarlyDialog;
    private TemplateAfterDialog doubleCoinAfterDialog;
    private TemplateBeforeDialog doubleCoinBeforeDialog;

    private VideoAdManagerBeforeDialogDismiss managerBeforeDialogDismiss;
    private NotifyCallBack notifyCallBack;

    public void setVideoManagerBeforeDialog(VideoAdManagerBeforeDialogDismiss managerBeforeDialog) {
        managerBeforeDialogDismiss = managerBeforeDialog;
    }

    public void setNotifyCallBack(NotifyCallBack callBack) {
        notifyCallBack = callBack;
    }

    /**
     * No dialog is built here; each one is created lazily by its show method.
     */
    public TemplateManager(Activity activity, int second) {
        this.activity = activity;
        this.seconds = second;
    }

    /**
     * When null, every javascript notification below is skipped; destroy() passes it to
     * WebUtils.webViewDestroy.
     */
    private WebView webView;

    public void setGoldType(int goldType) {
        this.goldType = goldType;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    // 展示 Early Dialog
    public void showEarlyDialog(String content, String title, String source, int goldType, String doubleVideoAdId, String ballAdId1
            , String ballAdId2, String ballAdId3, String randomCoinMark, String reserve, int medalType, String nextBtnText
            , String hintText, boolean isLogin) {
        // Fields are stored before the guards below, so a call that returns early still replaces
        // the cached parameters.
        this.source = source;
        this.goldType = goldType;
        this.doubleVideoAdId = doubleVideoAdId;
        this.ballAdId1 = ballAdId1;
        this.ballAdId2 = ballAdId2;
        this.ballAdId3 = ballAdId3;
        this.randomCoinMark = randomCoinMark;
        this.reserve = reserve;
        this.medalType = medalType;
        this.nextBtnText = nextBtnText;
        this.hintText = hintText;
        this.isLogin = isLogin;

        // 已有 before / after 弹窗展示时不再展示
        if( doubleCoinBeforeDialog != null && doubleCoinBeforeDialog.isShowing()) return;
        if( doubleCoinAfterDialog != null && doubleCoinAfterDialog.isShowing()) return;

        // Reached only when neither the before nor the after dialog is visible; any hidden
        // leftovers and the current video ad are released first.
        destroyBefore();
        destroyAfter();
        destroyVideoAd();

        // An early dialog that is already visible is kept as is and is not given the new content.
        if( doubleCoinEarlyDialog != null && doubleCoinEarlyDialog.isShowing()) return;

        if (doubleCoinEarlyDialog == null) {
            // The int flag is 1 only when randomCoinMark equals "SignInTemplateAgainBtn",
            // otherwise 0.
            doubleCoinEarlyDialog = new TemplateEarlyDialog(activity, title, content, seconds, source, randomCoinMark, "SignInTemplateAgainBtn".equals(randomCoinMark) ? 1:0, isLogin);
            doubleCoinEarlyDialog.setAction(reserve);
            doubleCoinEarlyDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The other stages are torn down again on show, because one may have appeared
                    // between show() and this callback.
                    curDialog = 0;

                    destroyBefore();
                    destroyAfter();
                    destroyVideoAd();

                    globalTemplateDialogShow(0);
                }
            });
            doubleCoinEarlyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismiss callbacks can run after destroyEarly has already cleared the field,
                    // so the action is read only if the dialog is still held.
                    if( doubleCoinEarlyDialog == null) return ;
                    int action = doubleCoinEarlyDialog.getAction();
                    globalTemplateDialogDismiss(0, action);

                    // action 为 -1 时，销毁所有弹窗和视频
                    if( action == -1 ) {
                        if( notifyCallBack != null) {
                            notifyCallBack.dialog2Dismiss();
                        }
                        destroyAllDialogAndVideo();
                    }
                }
            });

            doubleCoinEarlyDialog.setOnCallBack(earlyDialogCallBack);
        } else {
            // A reused dialog keeps the listeners and callback attached when it was created; only
            // its texts and settings are refreshed.
            doubleCoinEarlyDialog.initData(content, title, seconds, source, randomCoinMark, isLogin);
        }
        // If the Activity is gone or finishing, the dialog stays built but is not shown.
        if (activity != null && !activity.isFinishing()) {
            doubleCoinEarlyDialog.show();
        }
    }

    /**
     * Starts a video from the early stage without showing a dialog. The desc argument becomes the
     * ad id, and whether a video plays or a link opens depends on the showType the WaterModel
     * constructor leaves.
     */
    public void loadEarlyAfterVideoAd(String desc, String source, int goldType, String doubleVideoAdId, String ballAdId1
            , String ballAdId2, String ballAdId3, String randomCoinMark, String reserve, int medalType, String nextBtnText
            , String hintText, boolean isLogin) {
        this.source = source;
        this.goldType = goldType;
        this.doubleVideoAdId = doubleVideoAdId;
        this.ballAdId1 = ballAdId1;
        this.ballAdId2 = ballAdId2;
        this.ballAdId3 = ballAdId3;
        this.randomCoinMark = randomCoinMark;
        this.reserve = reserve;
        this.medalType = medalType;
        this.nextBtnText = nextBtnText;
        this.hintText = hintText;
        this.isLogin = isLogin;

        // 0 代表 Early Video
        curDialog = 0;
        WaterModel waterModel = new WaterModel(randomCoinMark);
        waterModel.setAdId(desc);
        showVideoAd(waterModel, curDialog);
    }

    // 展示 before Dialog
    public void showBeforeDialog(String content, String source, int goldType, String doubleVideoAdId, String ballAdId1
            , String ballAdId2, String ballAdId3, String reserve, int medalType, String nextBtnText, String hintText, boolean isLogin) {
        this.source = source;
        this.goldType = goldType;
        this.doubleVideoAdId = doubleVideoAdId;
        this.ballAdId1 = ballAdId1;
        this.ballAdId2 = ballAdId2;
        this.ballAdId3 = ballAdId3;
        this.reserve = reserve;
        this.medalType = medalType;
        this.nextBtnText = nextBtnText;
        this.hintText = hintText;
        this.isLogin = isLogin;

        // The early dialog and any video are always discarded, even when the visible-after check
        // below then stops the call.
        destroyEarly();
        destroyVideoAd();
        if( doubleCoinAfterDialog != null && doubleCoinAfterDialog.isShowing()) return;
        destroyAfter();

        if( doubleCoinBeforeDialog != null && doubleCoinBeforeDialog.isShowing()) return;

        if (doubleCoinBeforeDialog == null) {
            // The callback routes this dialog's video requests through beforeDialogCallBack, which
            // fills in the ball or double-coin ad id.
            doubleCoinBeforeDialog = new TemplateBeforeDialog(activity, content, seconds, source, medalType, nextBtnText, hintText);
            doubleCoinBeforeDialog.setOnCallBack(beforeDialogCallBack);
            doubleCoinBeforeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    curDialog = 1;

                    // 销毁 early、after 弹窗和视频
                    destroyEarly();
                    destroyAfter();
                    destroyVideoAd();

                    globalTemplateDialogShow(1);
                }
            });
            doubleCoinBeforeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Same guard as the early dialog: destroyBefore can clear the field before
                    // this callback runs.
                    if( doubleCoinBeforeDialog == null) return ;
                    int action = doubleCoinBeforeDialog.getAction();
                    globalTemplateDialogDismiss(1, action);

                    // The host sees every action before the -1 branch can tear the dialogs down.
                    if( managerBeforeDialogDismiss != null) {
                        managerBeforeDialogDismiss.doubleCoinBeforeDialogDismiss(doubleCoinBeforeDialog.getAction());
                    }

                    // action 为 -1 时，销毁所有弹窗和视频
                    if( action == -1 ) {
                        if( notifyCallBack != null) {
                            notifyCallBack.dialog2Dismiss();
                        }
                        destroyAllDialogAndVideo();
                    }

                }
            });
        } else {
            doubleCoinBeforeDialog.initData(content, seconds, source, medalType, nextBtnText, hintText);
        }
        if (activity != null && !activity.isFinishing()) {
            doubleCoinBeforeDialog.show();
        }
    }

    /**
     * Forces a video (showType 1) from the before stage. With clickType 2 the reward is routed to
     * the double-coin path; otherwise clickWhere picks the placement, and realDesc is used only if
     * clickWhere matches none of getReward's strings, so clickWhere "x" with realDesc "5" leads to
     * a random-gold call of type 5.
     */
    public void loadBeforeAfterVideoAd(String source, int goldType, String adId, int clickType, String clickWhere, String realDesc, String reserve, boolean isLogin) {
        this.source = source;
        this.goldType = goldType;
        this.reserve = reserve;
        this.isLogin = isLogin;

        curDialog = 1;
        WaterModel waterModel = new WaterModel();
        waterModel.setAdId(adId);
        waterModel.setShowType(1);
        if (clickType == 2) {
            waterModel.setWhereIsDoubleCoin("main_btn_double_coin");
        } else {
            waterModel.setWhereIsDoubleCoin(clickWhere);
            waterModel.setRealDesc(realDesc);
        }
        showVideoAd(waterModel, curDialog);
    }

    // 展示 after Dialog
    public void showAfterDialog(String content, String source, String reserve, boolean isLogin) {
        this.source = source;
        this.reserve = reserve;
        this.isLogin = isLogin;

        // After is the final stage, so the early and before dialogs and any video are always
        // dropped before the visibility check.
        destroyEarly();
        destroyBefore();
        destroyVideoAd();

        if( doubleCoinAfterDialog != null && doubleCoinAfterDialog.isShowing()) return;

        if (doubleCoinAfterDialog == null) {
            doubleCoinAfterDialog = new TemplateAfterDialog(activity, content, seconds, source, isLogin);
            doubleCoinAfterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    // 取消掉 Before、Early Dialog 和视频
                    destroyEarly();
                    destroyBefore();
                    destroyVideoAd();

                    if( doubleCoinAfterDialog == null) return ;
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss(doubleCoinAfterDialog);
                    }
                    if (notifyCallBack != null) {
                        notifyCallBack.dialog2Dismiss();
                    }

                    // Any action ends the flow here: the host listener, dialog2Dismiss and the
                    // page are told in that order, then everything is destroyed, including this
                    // dialog.
                    int action = doubleCoinAfterDialog.getAction();
                    globalTemplateDialogDismiss(2, action);

                    // 销毁所有 dialog
                    destroyAllDialogAndVideo();

                }
            });
            doubleCoinAfterDialog.setOnCallBack(afterDialogCallBack);
            doubleCoinAfterDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    curDialog = 2;

                    globalTemplateDialogShow(2);

                    // Host show listener registered through setAfterOnShowListener; it applies
                    // only to the after dialog.
                    if (onShowListener != null) {
                        onShowListener.onShow(dialog);
                    }
                }
            });
        } else {
            doubleCoinAfterDialog.initData(content, seconds, source, isLogin);
        }
        if (activity != null && !activity.isFinishing()) {
            doubleCoinAfterDialog.show();
        }
    }

    // WaterModel - template  or  link
    public void showVideoAd(WaterModel waterModel, int curDialog) {
        // The stage is recorded before the null check, so a null model still changes curDialog.
        this.curDialog = curDialog;
        if (waterModel == null) return;

        // 展示视频 or web
        if (waterModel.getShowType() == 1) {
            // A previous loader is destroyed and dropped so that only one ad's callbacks reach
            // this class.
            if (templateVideoAdLoadUtils != null) {
                templateVideoAdLoadUtils.destroyJLAD();
                templateVideoAdLoadUtils = null;
            }

            templateVideoAdLoadUtils = new TemplateVideoAdLoadUtils();
            templateVideoAdLoadUtils.setOnVideoAdCallBack(this);
            templateVideoAdLoadUtils.showVideoAd(activity, waterModel, isLogin);
        } else {
            // Any showType other than 1 opens the model's link URL in CommonWebViewActivity,
            // passing an empty string as the second argument.
            CommonWebViewActivity.Companion.open(activity, waterModel.getLinkUrl(), "");
        }
    }

    // TemplateVideoAdLoadUtils call back
    @Override
    public void onAdLoad(String jlAdId) {
        // Forwards the id to the page as adShow(id).
        notifyAdShow(jlAdId);
    }

    @Override
    public void onAdError(String jlAdId) {
        ToastUtils.show("广告加载error");
        notifyAdFail(jlAdId);
    }

    @Override
    public void onRewardVerify(String jlAdId) {
        // Keeps only the dialogs the existing comments describe for stage 0 or 1, then tells the
        // page that playback finished.
        if (curDialog == 0) {
            // 销毁 early and after，只保留 before
            destroyEarly();
            destroyAfter();
        } else if (curDialog == 1) {
            // 销毁 early and before，只保留 after
            destroyEarly();
            destroyBefore();
        }

        notifyAdPlayComplete(jlAdId);
    }

    @Override
    public void onAdClose(String jlAdId) {
        notifyAdClose(jlAdId);
    }

    @Override
    public void noAfterDialog(String jlAdId) {
        // From stage 0 the next dialog would be before, from stage 1 it would be after, so the
        // matching page notice is sent; the host is told to dismiss in every case.
        if (curDialog == 0) {
            notifyNoBeforeDialog(jlAdId);
        } else if (curDialog == 1) {
            notifyNoAfterDialog(jlAdId);
        }
        if (notifyCallBack != null) {
            notifyCallBack.dialog2Dismiss();
        }
    }

    @Override
    public void getReward(WaterModel waterModel, int showType, boolean isURLOpen) {

        // Same stage cleanup as onRewardVerify; showType is not used, and the private overload
        // does the dispatch.
        if (curDialog == 0) {
            // 销毁 early and after，只保留 before
            destroyEarly();
            destroyAfter();
        } else if (curDialog == 1) {
            // 销毁 early and before，只保留 after
            destroyEarly();
            destroyBefore();
        }

        getReward(waterModel, isURLOpen);
    }

    private void getReward(WaterModel waterModel, boolean isURLOpen) {
        // The video is released before any server call, so the ad is gone before a dialog appears.
        destroyVideoAd();

        // 处理reward
        if ("signInAgainBtn".equals(waterModel.getWhereIsDoubleCoin())) {
            // Each placement string maps to a fixed negative reward type from -1 to -10; positive
            // types come only from realDesc in the last branch.
            callRandomCoin(waterModel, -1, 0, isURLOpen);
        } else if ("main_btn_double_coin".equals(waterModel.getWhereIsDoubleCoin())) {
            callDoubleCoin(waterModel, isURLOpen);
        } else if ("homeTopGif".equals(waterModel.getWhereIsDoubleCoin())) {
            // 传递红包id
            callRandomCoin(waterModel, -2, waterModel.getHomeTopGifId(), isURLOpen);
        } else if ("appExitDialog".equals(waterModel.getWhereIsDoubleCoin())) {
            callRandomCoin(waterModel, -3, 0, isURLOpen);
        } else if ("home_child_lucky_bag".equals(waterModel.getWhereIsDoubleCoin())) {
            callRandomCoin(waterModel, -4, 0, isURLOpen);
        } else if ("news_detail_golden_egg".equals(waterModel.getWhereIsDoubleCoin())) {
            // 资讯详情翻倍
            callDoubleCoin(waterModel, isURLOpen);
        } else if ("yilan_video_detail_golden_egg".equals(waterModel.getWhereIsDoubleCoin())) {
            // 视频详情翻倍
            callDoubleCoin(waterModel, isURLOpen);
        } else if ("book_read_golden_egg".equals(waterModel.getWhereIsDoubleCoin())) {
            // 阅读翻倍
            callDoubleCoin(waterModel, isURLOpen);
        } else if ("detail_red_bag_interval".equals(waterModel.getWhereIsDoubleCoin())) {
            // 详情页间隔红包，传递红包id
            callRandomCoin(waterModel, -5, waterModel.getHomeTopGifId(), isURLOpen);
        } else if ("templateAgainBtn".equals(waterModel.getWhereIsDoubleCoin())) {
            callRandomCoin(waterModel, -6, 0, isURLOpen);
        } else if ("SignInTemplateAgainBtn".equals(waterModel.getWhereIsDoubleCoin())) {
            callRandomCoin(waterModel, -7, 0, isURLOpen);
        } else if ("H5_InLoad_Video".equals(waterModel.getWhereIsDoubleCoin())) {
            // 通知 H5 领取奖励
            notifyToGetReward(waterModel.getAdId());
        } else if ("H5Action".equals(waterModel.getWhereIsDoubleCoin())) {
            // reserve 作为第二个参数传递
            try {
                // If reserve is null or not numeric, the exception is printed and no server call,
                // dialog or notification follows.
                callRandomCoin(waterModel, -8, Integer.valueOf(reserve), isURLOpen);
            }catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("FirstReadTemplateAgainBtn".equals(waterModel.getWhereIsDoubleCoin())) {
            callRandomCoin(waterModel, -9, 0, isURLOpen);
        } else if ("FirstLookTemplateAgainBtn".equals(waterModel.getWhereIsDoubleCoin())) {
            callRandomCoin(waterModel, -10, 0, isURLOpen);
        } else if ("yilan_little_video_detail_golden_egg".equals(waterModel.getWhereIsDoubleCoin())) {
            // 小视频详情翻倍
            callDoubleCoin(waterModel, isURLOpen);
        } else {
            // Fallback for an unmatched placement: realDesc "3" gives callRandomCoin with type 3,
            // while null, non-numeric, zero or negative text ends the flow with
            // notifyNoAfterDialog.
            int realType = 0;
            try {
                realType = Integer.valueOf(waterModel.getRealDesc());
            } catch (Exception e) {
            }
            if (realType > 0) {
                callRandomCoin(waterModel, realType, 0, isURLOpen);
            } else {
                notifyNoAfterDialog(waterModel.getAdId());
                if (notifyCallBack != null) {
                    notifyCallBack.dialog2Dismiss();
                }
            }
        }
    }

    private void callDoubleCoin(WaterModel waterModel, boolean isURLOpen) {
        // Without isURLOpen the after dialog opens at once with fixed text and no server call.
        if (!isURLOpen) {
            showAfterDialog("海量金币", source, "", false);
        } else {
            // With isURLOpen, the double reward is requested for the cached goldType, and the
            // returned award is shown in the after dialog.
            BaseModuleNet.doubleReward(goldType, new Subscriber<DoubleRewardVo>() {
                @Override
                public void onResult(DoubleRewardVo doubleRewardVo) {
                    showAfterDialog(doubleRewardVo.getAward() + "金币", source, "", true);
                }

                @Override
                public void onAfterFailure(int code, String message) {
                    ToastUtils.show("翻倍金币接口报错");
                    if (waterModel != null) {
                        notifyNoAfterDialog(waterModel.getAdId());
                    }
                    if (notifyCallBack != null) {
                        notifyCallBack.dialog2Dismiss();
                    }

                    // 销毁 all 展示 Dialog
                    destroyAllDialogAndVideo();
                }
            });
        }
    }

    private void callRandomCoin(WaterModel waterModel, int rewardType, int redBagId, boolean isURLOpen) {
        // Same offline shortcut as callDoubleCoin: the after dialog opens without asking the
        // server.
        if (!isURLOpen) {
            showAfterDialog("海量金币", source, "", false);
        } else {
            BaseModuleNet.getRandomGold(rewardType, redBagId, new Subscriber<Integer>() {
                @Override
                public void onResult(Integer reward) {
                    handleRandomGold(reward, waterModel);
                }

                @Override
                public void onAfterFailure(int code, String message) {
                    // The failure is wrapped in a Throwable so that handleRandomGold receives
                    // success and failure as one Object.
                    handleRandomGold(new Throwable(message), waterModel);
                }
            });
        }
    }

    /** 随机金币的结果（金币数或失败的 Throwable）交给对应的弹窗 */
    private void handleRandomGold(Object result, WaterModel waterModel) {
        // The five "again" placements lead on to the before dialog; every other placement goes
        // straight to the after dialog. isURLOpen is passed as true because this is reached only
        // from the server path.
        String whichWhere = "";
        if (waterModel != null) {
            whichWhere = waterModel.getWhereIsDoubleCoin();
        }
        if ("templateAgainBtn".equals(whichWhere)
                || "SignInTemplateAgainBtn".equals(whichWhere)
                || "H5Action".equals(whichWhere)
                || "FirstReadTemplateAgainBtn".equals(whichWhere)
                || "FirstLookTemplateAgainBtn".equals(whichWhere)
        ) {
            handleRandomGoldWithEarlyDialog(result, waterModel, true);
        } else {
            handleRandomGoldWithBeforeDialog(result, waterModel, true);
        }
    }

    private void handleRandomGoldWithEarlyDialog(Object reward, WaterModel waterModel, boolean isURLOpen) {
        // Failure, a non-positive amount or an unexpected result type all end the same way:
        // notifyNoBeforeDialog, dialog2Dismiss, then full teardown.
        if (reward instanceof Throwable) {
            ToastUtils.show("随机金币接口报错");
            if (waterModel != null) {
                notifyNoBeforeDialog(waterModel.getAdId());
            }
            if (notifyCallBack != null) {
                notifyCallBack.dialog2Dismiss();
            }

            // 销毁 all 展示 Dialog
            destroyAllDialogAndVideo();
        } else if (reward instanceof Integer) {
            int num = (int) reward;
            if (num > 0) {
                // A positive amount reopens the before dialog with the cached ids and texts; the
                // isURLOpen flag fills showBeforeDialog's isLogin slot.
                showBeforeDialog("恭喜获得" + reward + "金币", source, goldType, doubleVideoAdId, ballAdId1, ballAdId2, ballAdId3, reserve
                        , medalType, nextBtnText, hintText, isURLOpen);
            } else {
                if (waterModel != null) {
                    notifyNoBeforeDialog(waterModel.getAdId());
                }
                if (notifyCallBack != null) {
                    notifyCallBack.dialog2Dismiss();
                }

                // 销毁 all 展示 Dialog
                destroyAllDialogAndVideo();
            }
        } else {
            if (waterModel != null) {
                notifyNoBeforeDialog(waterModel.getAdId());
            }
            if (notifyCallBack != null) {
                notifyCallBack.dialog2Dismiss();
            }

            // 销毁 all 展示 Dialog
            destroyAllDialogAndVideo();
        }
    }

    private void handleRandomGoldWithBeforeDialog(Object reward, WaterModel waterModel, boolean isURLOpen) {
        // Same handling as the early variant, but a positive amount such as 50 opens the after
        // dialog with "50金币", and the failure notice is notifyNoAfterDialog.
        if (reward instanceof Throwable) {
            ToastUtils.show("随机金币接口报错");
            if (waterModel != null) {
                notifyNoAfterDialog(waterModel.getAdId());
            }
            if (notifyCallBack != null) {
                notifyCallBack.dialog2Dismiss();
            }

            // 销毁 all 展示 Dialog
            destroyAllDialogAndVideo();
        } else if (reward instanceof Integer) {
            int num = (int) reward;
            if (num > 0) {
                showAfterDialog(reward + "金币", source, "", isURLOpen);
            } else {
                if (waterModel != null) {
                    notifyNoAfterDialog(waterModel.getAdId());
                }
                if (notifyCallBack != null) {
                    notifyCallBack.dialog2Dismiss();
                }

                // 销毁 all 展示 Dialog
                destroyAllDialogAndVideo();
            }
        } else {
            if (waterModel != null) {
                notifyNoAfterDialog(waterModel.getAdId());
            }
            if (notifyCallBack != null) {
                notifyCallBack.dialog2Dismiss();
            }

            // 销毁 all 展示 Dialog
            destroyAllDialogAndVideo();
        }
    }

    /**
     * Only showType 1 models start a video; anything else, including null, is ignored instead of
     * opening a link.
     */
    private TemplateEarlyDialog.OnCallBack earlyDialogCallBack = new TemplateEarlyDialog.OnCallBack() {

        @Override
        public void requestVideoAd(Activity activity, WaterModel waterModel) {
            if (waterModel == null) return;
            if (waterModel.getShowType() == 1) {
                showVideoAd(waterModel, curDialog);
            }
        }
    };

    private TemplateBeforeDialog.OnCallBack beforeDialogCallBack = new TemplateBeforeDialog.OnCallBack() {

        @Override
        public void requestVideoAd(Activity activity, WaterModel waterModel) {
            // A null model means the main double-coin button: a double-coin video is built with
            // doubleVideoAdId. Index 1 to 3 swaps in the matching ball ad id, and any other index
            // keeps the model's own id.
            if (waterModel == null) {
                waterModel = new WaterModel("main_btn_double_coin");
                waterModel.setShowType(1);
                waterModel.setAdId(doubleVideoAdId);
            } else if (waterModel.getIndex() == 1) {
                waterModel.setAdId(ballAdId1);
            } else if (waterModel.getIndex() == 2) {
                waterModel.setAdId(ballAdId2);
            } else if (waterModel.getIndex() == 3) {
                waterModel.setAdId(ballAdId3);
            }
            // No showType check is made here, so a model whose showType is not 1 opens its link
            // page.
            showVideoAd(waterModel, curDialog);
        }
    };

    private TemplateAfterDialog.OnCallBack afterDialogCallBack = new TemplateAfterDialog.OnCallBack() {
        @Override
        public void requestVideoAd(Activity activity, WaterModel waterModel) {
            // Same filter as earlyDialogCallBack: non-video requests are ignored.
            if (waterModel == null) return;
            if (waterModel.getShowType() == 1) {
                showVideoAd(waterModel, curDialog);
            }
        }
    };

    /**
     * Host listeners that apply only to the after dialog.
     */
    private DialogInterface.OnDismissListener onDismissListener;
    private DialogInterface.OnShowListener onShowListener;

    public void setAfterDismissListener(DialogInterface.OnDismissListener dismissListener) {
        onDismissListener = dismissListener;
    }

    public void setAfterOnShowListener(DialogInterface.OnShowListener showListener) {
        onShowListener = showListener;
    }

    /**
     * Only before and after dialogs count; a visible early dialog returns false.
     */
    public boolean hasDialogShow() {
        // 存在 after 或 before dialog
        if( doubleCoinAfterDialog != null && doubleCoinAfterDialog.isShowing()) return true;
        if( doubleCoinBeforeDialog != null && doubleCoinBeforeDialog.isShowing()) return true;

        return false;
    }

    // 刷新正在展示的 before、after 弹窗
    public void refresh() {
        // The before dialog takes priority; the early dialog is never refreshed.
        if( doubleCoinBeforeDialog != null && doubleCoinBeforeDialog.isShowing()) {
            doubleCoinBeforeDialog.refresh();
        } else if( doubleCoinAfterDialog != null && doubleCoinAfterDialog.isShowing()) {
            doubleCoinAfterDialog.refresh();
        }
    }

    /**
     * Meant for when the host is finished: it also tears down the WebView that receives the
     * notifications.
     */
    public void destroy() {
        destroyEarly();
        destroyBefore();
        destroyVideoAd();
        destroyAfter();

        WebUtils.webViewDestroy(webView);
    }

    /**
     * Each destroy step nulls its field, so the early and before dismiss listeners return at their
     * null checks; the after listener still runs its cleanup.
     */
    private void destroyAllDialogAndVideo() {
        destroyEarly();
        destroyBefore();
        destroyVideoAd();
        destroyAfter();
    }

    private void destroyEarly() {
        // destroy() runs before dismiss(), and the field is cleared even if either throws, so the
        // next show builds a new dialog.
        try {
            if (doubleCoinEarlyDialog != null) {
                doubleCoinEarlyDialog.destroy();
                doubleCoinEarlyDialog.dismiss();
            }
            doubleCoinEarlyDialog = null;
        } catch (Exception e) {
            doubleCoinEarlyDialog = null;
        }
    }

    private void destroyBefore() {
        try {
            if (doubleCoinBeforeDialog != null) {
                doubleCoinBeforeDialog.destroy();
                doubleCoinBeforeDialog.dismiss();
            }
            doubleCoinBeforeDialog = null;
        } catch (Exception e) {
            doubleCoinBeforeDialog = null;
        }
    }

    private void destroyAfter() {
        try {
            if (doubleCoinAfterDialog != null) {
                doubleCoinAfterDialog.destroy();
                doubleCoinAfterDialog.dismiss();
            }
            doubleCoinAfterDialog = null;
        } catch (Exception e) {
            doubleCoinAfterDialog = null;
        }
    }

    // clear jl
    private void destroyVideoAd() {
        // The loader reference is kept; the next showVideoAd destroys it again before replacing
        // it.
        if (templateVideoAdLoadUtils != null) {
            templateVideoAdLoadUtils.destroyJLAD();
        }
    }

    /**
     * type is 0, 1 or 2 for early, before or after, the same values as curDialog.
     */
    private void globalTemplateDialogShow(int type) {
        if( webView != null) {
            webView.loadUrl("javascript:globalTemplateDialogShow(" + type + ")");
        }
    }

    /**
     * action is the dialog's getAction() value, so -1 tells the page that the flow is ending.
     */
    private void globalTemplateDialogDismiss(int type, int action) {
        if( webView != null) {
            webView.loadUrl("javascript:globalTemplateDialogDismiss(" + type + ", " + action + ")");
        }
    }

    private void notifyAdFail(String key) {
        if( webView != null) {
            // The id text is placed unquoted between the parentheses, so an id of 123 runs as
            // adFail(123); the same pattern holds for the notifications below.
            webView.loadUrl("javascript:adFail(" + key + ")");
        }
    }
    private void notifyAdClose(String key) {
        if( webView != null) {
            webView.loadUrl("javascript:adClose(" + key + ")");
        }
    }
    private void notifyNoAfterDialog(String key) {
        if( webView != null) {
            webView.loadUrl("javascript:notifyNoAfterDialog(" + key + ")");
        }
    }
    private void notifyNoBeforeDialog(String key) {
        if( webView != null) {
            webView.loadUrl("javascript:notifyNoBeforeDialog(" + key + ")");
        }
    }
    private void notifyAdPlayComplete(String key) {
        if( webView != null) {
            webView.loadUrl("javascript:adPlayComplete(" + key + ")");
        }
    }
    private void notifyAdShow(String key) {
        if( webView != null) {
            webView.loadUrl("javascript:adShow(" + key + ")");
        }
    }
    private void notifyToGetReward(String key) {
        // Used for the "H5_InLoad_Video" placement, where the page claims the reward itself
        // instead of a server call from here.
        if( webView != null) {
            webView.loadUrl("javascript:toGetReward(" + key + ")");
        }
    }

}
