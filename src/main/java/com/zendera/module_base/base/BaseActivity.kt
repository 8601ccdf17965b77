/*
 * Serves as the base for the app's activities: it styles the status and navigation bars with
 * ImmersionBar, reports page open and close analytics, shows a request progress dialog, and adds
 * slide transitions when activities start or finish. onCreate records the page that was on top
 * before this one. Each onResume starts a new session id and start time, and the following onPause
 * reports the close with that same id and the elapsed time. initTitleBar does nothing until the
 * layout-resource setContentView has created the immersionBar field.
 */
package com.zendera.module_base.base

import android.app.ActivityManager
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.gyf.immersionbar.ImmersionBar
import com.zendera.module_base.BaseManager
import com.zendera.module_base.R
import com.zendera.module_base.burypoint.BuryingPointConstantUtils
import com.zendera.module_base.burypoint.BusyPageQuery
import com.zendera.module_base.dialog.ShowProgressDialog
import com.zendera.module_base.dialog.loading.CustomProgressDialog
import com.zendera.module_base.manager.AppPageManager
import com.zendera.module_base.utils.LogUtils
import com.umeng.message.PushAgent

import java.util.UUID

abstract class BaseActivity : AppCompatActivity() {


    /**
     * 请求进度
     */
    private var progressDialog: CustomProgressDialog? = null

    var TAG: String = javaClass.simpleName
        protected set
    /**
     * Cleared by startActivityNoAnimo and never set back, so after one launch without animation,
     * this activity's own finish also skips the slide-out animation.
     */
    private var needAnimo = true

    private var showTime : String? = null
    /**
     * Set on each onResume; onPause subtracts it from the current time to get how long the page
     * was visible.
     */
    private var showTimeStart : Long = 0

    /**
     * A new UUID is made on each onResume. The same value goes to pageOpen, to BusyPageQuery, and
     * to the pageClose of the next onPause, which pairs the open and close events.
     */
    private var sessionId : String? = null
    private var beforePageName: String? = null
    /**
     * True between onResume and onPause; showLoadDialog checks it so that no dialog opens while
     * the activity is not in the foreground.
     */
    var isResume = false

    var immersionBar: ImmersionBar? = null

    /**
     * Does nothing while immersionBar is null, which holds until setContentView(Int) runs.
     */
    protected open fun initTitleBar() {
        immersionBar?.run{
            statusBarDarkFont(true).fullScreen(true).init()
        }
    }

    open fun initNormalTitleBar() {
        // 未初始化时临时创建，不保存到字段
        (immersionBar ?: ImmersionBar.with(this)).run {
            statusBarColor(R.color.person_status_bar_color2)
                .navigationBarColor(R.color.person_status_bar_color2)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .fitsSystemWindows(true)
                .init()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PushAgent.getInstance(this).onAppStart()
        if (BaseManager.isDebug()) {
            LogUtils.d("runningActivityName", getRunningActivityName())
        }
        // Read before this activity is visible, so it names the page the user came from; onResume
        // sends it to pageOpen as lastPage.
        beforePageName = AppPageManager.getInstance().topVisibleActivity?.localClassName
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        //初始化沉浸式
        immersionBar = ImmersionBar.with(this)
    }



    /**
     * Used only for debug logging: it asks ActivityManager for the single top task and returns the
     * class name of its top activity, or an empty string when there is none.
     */
    private fun getRunningActivityName(): String {
        val runningactivity =
            (getSystemService(ACTIVITY_SERVICE) as ActivityManager).getRunningTasks(1)[0].topActivity?.className
        return runningactivity ?: ""
    }

    override fun onResume() {
        super.onResume()
        isResume = true
        sessionId = UUID.randomUUID().toString()
        showTimeStart = System.currentTimeMillis()

        BuryingPointConstantUtils.pageOpen(this, localClassName, beforePageName, sessionId, pageExtraId, pageExtraValue)
        BusyPageQuery.setSessionId(sessionId)
    }



    override fun onPause() {
        super.onPause()
        isResume = false
        // Closing the dialog here keeps it from outliving the foreground state that showLoadDialog
        // requires.
        dismissLoadDialog()

        // Example: resumed at 10000 ms and paused at 13500 ms gives showTime "3500".
        showTime = "" + (System.currentTimeMillis()- showTimeStart).toString()
        BuryingPointConstantUtils.pageClose(this, localClassName, sessionId ,showTime, pageExtraId, pageExtraValue)
    }


    override fun onDestroy() {
        super.onDestroy()
        dismissLoadDialog()
    }

    /**
     * 显示请求进度
     */
    fun showLoadDialog(loadingInfo:String?, cancelable :Boolean) {
        try {
            if (!isResume){
                return
            }
            progressDialog = ShowProgressDialog.showProgressDialog(this, loadingInfo, cancelable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 关闭请求进度
     */
    fun dismissLoadDialog() {
        try {
            ShowProgressDialog.dismissProgressDialog(progressDialog)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        // Applied right after the start so the new screen uses the left-in/left-out pair;
        // startActivityForResult does the same.
        overridePendingTransition(
            R.anim.push_left_in,
            R.anim.push_left_out
        )
    }

    //取消跳转动画
    fun startActivityNoAnimo(intent: Intent?) {
        super.startActivity(intent)
        overridePendingTransition(
            0,
            0
        )
        needAnimo = false
    }

    override fun finish() {
        super.finish()
        if (needAnimo) {
            overridePendingTransition(
                R.anim.push_right_in,
                R.anim.push_right_out
            )
        }
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        overridePendingTransition(
            R.anim.push_left_in,
            R.anim.push_left_out
        )
    }

    //点击事件初始化
    protected abstract fun initListener()

    //数据加载
    protected abstract fun loadData()


    //扩展字段
    protected val pageExtraId: String
        get() = ""

    /**
     * Both getters return empty strings, and every pageOpen and pageClose call from this class
     * passes them as itemId and itemName.
     */
    protected val pageExtraValue: String
        get() = ""

}
