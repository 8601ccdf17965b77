/*
 * Shows a bottom-anchored share sheet whose grid items each start a share through UMShareHelper
 * for one target. The constructor bails out if the host activity is already finishing or
 * destroyed; otherwise it sizes the window to full screen width, pins it to the bottom and builds
 * the grid in initData. Callers must call setShareContentVo before the user taps an item, because
 * the click handler passes whatever content is set at that moment. Share results come back through
 * the internal umShareListener, which logs them and forwards each one to the optional caller
 * listener set through setShareListener.
 */
package com.zendera.module_base.view.share;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.zendera.module_base.R;
import com.zendera.module_base.third.listener.umeng.ShareContentVo;
import com.zendera.module_base.third.listener.umeng.UMShareHelper;
import com.zendera.module_base.utils.AppUtils;
import com.zendera.module_base.utils.LogUtils;
import com.zendera.module_base.utils.ScreenUtils;
import com.zendera.module_base.utils.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class BottomShareDialog extends Dialog {
    private static final String TAG ="BottomShareDialog";

    private FragmentActivity context;
    /**
     * Optional caller listener; the forwarding callbacks read it when each event fires, so it can
     * be set any time before the share finishes, and if it stays null the events are only logged.
     */
    private UMShareListener shareListener;
    private GridView share_pop_grid;

    private List<SharePopItemVo> shareItems;
    /**
     * Passed as-is to UMShareHelper on each tap; it stays null if setShareContentVo was never
     * called.
     */
    private ShareContentVo shareContentVo;

    /**
     * 分享事件回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //分享开始的回调
            LogUtils.d(TAG, "分享onStart");
            if (shareListener != null) {
                shareListener.onStart(share_media);
            }
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            //分享成功的回调
            LogUtils.d(TAG, "分享onResult");
            if (shareListener != null) {
                shareListener.onResult(share_media);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Errors are the only outcome where the dialog itself tells the user something, with a
            // toast shown before forwarding.
            ToastUtils.show("分享失败，请重试~");
            LogUtils.d(TAG, "分享onError");
            //分享失败的回调
            if (shareListener != null) {
                shareListener.onError(share_media, throwable);
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            //分享取消的回调
            LogUtils.d(TAG, "分享onCancel");
            if (shareListener != null) {
                shareListener.onCancel(share_media);
            }
        }
    };

    public BottomShareDialog(FragmentActivity context) {
        super(context, R.style.bottom_share_style);
        // With a dead activity the constructor returns before assigning context or building the
        // view, so context stays null and show() later does nothing.
        if (checkIsFinish(context)) {
            return;
        }
        this.context = context;
        setContentView(R.layout.dialog_bottom_share);
        setCanceledOnTouchOutside(true);

        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Setting the width to the screen width makes the sheet span edge to edge instead of
            // using the style's default width.
            lp.width = ScreenUtils.getScreenWidth(context);
            getWindow().setAttributes(lp);
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.bottom_anim_style);
        }

        share_pop_grid = (GridView) findViewById(R.id.share_pop_grid);

        initData();
    }

    private boolean checkIsFinish(Activity activity) {
        if (activity == null) {
            dismiss();
            return true;
        }

        if (activity.isFinishing()) {
            dismiss();
            return true;
        }

        // isDestroyed only exists from API 17, so the check is guarded by the version test; on
        // older devices only null and isFinishing are checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            dismiss();
            return true;
        }
        return false;
    }

    private void initData() {
        shareItems = new ArrayList<>();
        shareItems.add(createSharePopItemVo(context.getString(R.string.view_moreShare_pengyou), R.mipmap.ic_more_share_pengyouquan, SharePopItemType.WEXIN_CIRCLE));
        shareItems.add(createSharePopItemVo(context.getString(R.string.view_moreShare_wx), R.mipmap.ic_more_share_wechat, SharePopItemType.WECHAT));

        // One column per item keeps every entry in a single row: with the two items above, the
        // grid has two columns.
        share_pop_grid.setNumColumns(shareItems.size());
        final SharePopGridAdapter adatper = new SharePopGridAdapter(context, shareItems);
        share_pop_grid.setAdapter(adatper);
        share_pop_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Dispatch uses each item's clickType, not its position, so list order can change
                // without touching this switch; each branch first checks that the target app is
                // installed and shows a toast instead if it is not.
                switch (shareItems.get(position).clickType) {
                    case WEXIN_CIRCLE:
                        if (AppUtils.isWxInstall(context)) {
                            UMShareHelper.getInstance().shareContent(context, SHARE_MEDIA.WEIXIN_CIRCLE, shareContentVo, umShareListener);
                        } else {
                            ToastUtils.show("请先安装微信");
                        }
                        break;
                    case WECHAT:
                        if (AppUtils.isWxInstall(context)) {
                            UMShareHelper.getInstance().shareContent(context, SHARE_MEDIA.WEIXIN, shareContentVo, umShareListener);
                        } else {
                            ToastUtils.show("请先安装微信");
                        }
                        break;
                    case QQ_ZONE:
                        if (AppUtils.isQQInstall(context)) {
                            UMShareHelper.getInstance().shareContent(context, SHARE_MEDIA.QZONE, shareContentVo, umShareListener);
                        } else {
                            ToastUtils.show("请先安装QQ");
                        }
                        break;
                    case QQ:
                        if (AppUtils.isQQInstall(context)) {
                            UMShareHelper.getInstance().shareContent(context, SHARE_MEDIA.QQ, shareContentVo, umShareListener);
                        } else {
                            ToastUtils.show("请先安装QQ");
                        }
                        break;
                    default:
                        break;
                }
                // Every tap closes the dialog, including taps where the app was missing and only a
                // toast was shown.
                dismiss();
            }
        });
    }

    private SharePopItemVo createSharePopItemVo(String name, int imgsourceId, SharePopItemType clickType) {
        SharePopItemVo item = new SharePopItemVo();
        item.name = name;
        item.imgSourceId = imgsourceId;
        item.clickType = clickType;
        return item;
    }

    public void setShareContentVo(ShareContentVo shareContentVo) {
        this.shareContentVo = shareContentVo;
    }

    public void setShareListener(UMShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void show() {
        // The context null check covers the early return in the constructor; a finishing activity
        // also skips showing, so no window is attached to a dying activity.
        if (context != null && !context.isFinishing()) {
            super.show();
        }
    }
}
