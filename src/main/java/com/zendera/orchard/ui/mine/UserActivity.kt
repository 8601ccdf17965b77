/*
 * Profile screen that shows the stored user's invite code, nickname and avatar, routes taps to
 * other screens or clipboard copies, and fills an ad container. onCreate sets the layout, title
 * bar and listeners, then calls loadData, which also starts the ad. The ad path waits until the
 * container is laid out so that its width can be passed on. It then either reuses a native express
 * view from RewardDialogHelper or has SimpleGetSdkNativeExpressAdUtils load one into the
 * container.
 */
package com.zendera.orchard.ui.mine

import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.dranero.sspsdk.ads.view.EAdNativeExpressView
import com.zendera.module_base.base.BaseActivity
import com.zendera.module_base.manager.ad.AppAdManger
import com.zendera.module_base.manager.ad.AppAdService
import com.zendera.module_base.utils.SimpleGetSdkNativeExpressAdUtils
import com.zendera.module_base.utils.ToastUtils
import com.zendera.module_base.utils.glide.GlideLoadUtils
import com.zendera.orchard.R
import com.zendera.orchard.invite.InviteActivity
import com.zendera.orchard.login.UserManager
import com.zendera.orchard.login.ui.personal.UserInfoEditActivity
import com.zendera.orchard.login.ui.personal.update.ApkUtils
import com.zendera.orchard.login.ui.login.vo.UserVo
import com.zendera.orchard.view.dialog.RewardDialogHelper

class UserActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user)
        initNormalTitleBar()
        initListener()
        loadData()
    }

    override fun loadData() {
        // The ad is requested first and does not depend on the user info that follows.
        loadImgAd()
        val inviteid = "邀请码：%s"
        val userInfo = UserManager.getUserInfo()
        // This line runs before the null check below, so the invite text is set even when no user
        // is stored.
        findViewById<TextView>(R.id.home_profile_inviteid).text = String.format(inviteid, userInfo?.invitationCode)
        // With no stored user, the method returns here and the name and avatar keep their layout
        // defaults.
        val userInfo1: UserVo = UserManager.getUserInfo() ?: return
        findViewById<TextView>(R.id.home_profile_username).text = userInfo1.nickname
        GlideLoadUtils.getInstance().glideLoadImgCircle(this, userInfo1.headurl, findViewById(R.id.home_profile_avator), RequestOptions().error(R.mipmap.ic_default_user_headphoto))
    }

    override fun initListener() {
        findViewById<TextView>(R.id.home_profile_invite).setOnClickListener {
            startActivity(Intent(this@UserActivity, InviteActivity::class.java))
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.home_profile_setting).setOnClickListener {
            startActivity(Intent(this@UserActivity, UserSettingActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.rl_help).setOnClickListener {
            // Copies this fixed string and shows the copied toast.
            copyText("123456789")
        }
        findViewById<TextView>(R.id.home_profile_my_drops).setOnClickListener {
            startActivity(Intent(this@UserActivity, UserWaterActivity::class.java))
        }
        findViewById<ImageView>(R.id.home_profile_avator).setOnClickListener {
            startActivity(Intent(this@UserActivity, UserInfoEditActivity::class.java))
        }
        // Debug builds only: a tap on the user name opens the server-URL screen, a long press the test screen.
        if (ApkUtils.isApkInDebug(this)) {
            findViewById<TextView>(R.id.home_profile_username).setOnClickListener(ChangeUrlClickListener(this))
            // Returning true consumes the long press, so the click listener set above does not
            // also fire.
            findViewById<TextView>(R.id.home_profile_username).setOnLongClickListener { TestClickListener(this).onClick(it); true }
        }
        // Copies only when both a stored user and an invitation code exist; otherwise the tap does
        // nothing and no toast appears.
        findViewById<TextView>(R.id.home_profile_inviteid).setOnClickListener {
            val info1 = UserManager.getUserInfo()
            if (info1 != null) {
                copyText(info1.invitationCode?: return@setOnClickListener)
            }
        }
    }

    /**
     * Replaces the current clipboard content with plain text through the ClipboardManager text
     * property, then shows a confirmation toast on every call.
     */
    fun copyText(text: String) {
        //创建系统剪切板服务
        val clipboard: ClipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager;
        clipboard.text = text
        //提示已复制
        ToastUtils.show("复制成功");
    }

    fun loadImgAd() {
        // post queues the call until after the pending layout pass, when width holds the measured
        // size; read directly during onCreate, the width would still be 0.
        findViewById<RelativeLayout>(R.id.fl_ad).post {
            fillAd(findViewById<RelativeLayout>(R.id.fl_ad).width)
        }
    }

    private fun fillAd(width: Int) {
        // Looks up the placement id for the native ad slot; the same id is used for both the
        // cached view and a fresh load.
        val adRemake = AppAdManger.getInstance().getAdPlaceId(AppAdService.GY_NATIVE_AD)
        var view = RewardDialogHelper.getInstance().getUserAdNativeExpressView(applicationContext, adRemake, width)
        if (view == null) {
            //如果view为null表示没有提前加载信息流，那么要进行加载信息流
            val simpleGetSdkNativeExpressAdUtils = SimpleGetSdkNativeExpressAdUtils()
            simpleGetSdkNativeExpressAdUtils.loadAd(this, adRemake, width, 0, findViewById<RelativeLayout>(R.id.fl_ad))
            // The callback is empty, so whether the fresh load succeeds or finds no ad, nothing
            // more happens here.
            simpleGetSdkNativeExpressAdUtils.setAdCallBack(object : SimpleGetSdkNativeExpressAdUtils.AdCallBack {
                override fun adOk(adView: EAdNativeExpressView) {}
                override fun noAd() {}
            })
        } else {
            findViewById<RelativeLayout>(R.id.fl_ad).removeAllViews() //防止多次添加
            // A cached ad view may still belong to an earlier parent, and addView throws if a
            // child already has a parent, so the view is detached first.
            val vp = view.parent
            if (vp != null) {
                val vpGroup = vp as ViewGroup
                vpGroup.removeView(view)
            }
            // Centers the ad inside the container before it is added.
            findViewById<RelativeLayout>(R.id.fl_ad).gravity = Gravity.CENTER
            findViewById<RelativeLayout>(R.id.fl_ad).addView(view)
        }
    }
}
