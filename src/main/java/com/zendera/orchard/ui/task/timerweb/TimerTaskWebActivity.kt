/*
 * The intent supplies the url, task id, starting seconds, read count and title. onCreate copies
 * these into fields and draws the label before the page loads. A single Runnable on the
 * main-thread handler drives the countdown: it is posted in onResume, removed in onPause and
 * onDestroy, and re-posted by reportFinish whenever the server hands back more seconds. countDown
 * is the shared state read by the label, the back-button guard and every posting condition.
 */
package com.zendera.orchard.ui.task.timerweb

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.zendera.module_base.base.BaseActivity
import com.zendera.module_base.retrofit.RetrofitRequest
import com.zendera.module_base.retrofit.Subscriber
import com.zendera.module_base.utils.ToastUtils
import com.zendera.orchard.R
import com.zendera.orchard.ui.task.timerweb.dialog.TaskRetainDialog
import com.zendera.orchard.ui.task.vo.FinishTaskVo

/**
 * 阅读计时任务：打开任务网页，停留 countDown 秒后上报任务状态；服务端返回剩余秒数时继续计时
 */
class TimerTaskWebActivity : BaseActivity() {

    /**
     * Puts the extras under the same keys that onCreate and loadData read, so renaming a key on
     * one side breaks the other.
     */
    companion object {
        /**
         * JvmStatic lets Java callers write TimerTaskWebActivity.createIntent without going
         * through Companion.
         */
        @JvmStatic
        fun createIntent(context: Context, url: String?, taskId: String, countDown: Int, readNum: Int, name: String?): Intent =
            Intent(context, TimerTaskWebActivity::class.java)
                .putExtra("url", url)
                .putExtra("taskId", taskId)
                .putExtra("countDown", countDown)
                .putExtra("readNum", readNum)
                .putExtra("name", name)
    }

    /**
     * These defaults cover missing extras: an empty task id, zero seconds and zero reads.
     */
    private var taskId = ""
    private var countDown = 0
    private var readNum = 0
    /**
     * A main-looper handler runs tick on the UI thread, so it may touch views.
     */
    private val handler = Handler(Looper.getMainLooper())

    // 只在页面可见时计时，每秒减一，到 0 上报
    private val tick = object : Runnable {
        override fun run() {
            // The count is decremented before display. A post made at countDown 5 shows 4 after
            // one second, and the fifth run reaches 0 and reports.
            countDown--
            showCountDown()
            // At 0 the runnable stops re-posting and reports instead. A countDown already at 0 on
            // entry is never posted, because onResume checks it first.
            if (countDown > 0) handler.postDelayed(this, 1000) else reportFinish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timer_task_web)
        initNormalTitleBar()
        // The elvis operator keeps taskId non-null, so the request gets an empty string when the
        // extra is missing.
        taskId = intent.getStringExtra("taskId") ?: ""
        countDown = intent.getIntExtra("countDown", 0)
        readNum = intent.getIntExtra("readNum", 0)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("name")
        // Draws the starting count once; with countDown 0 the label already shows the finished
        // text.
        showCountDown()
        initListener()
        loadData()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
    }

    override fun loadData() {
        val webView = findViewById<WebView>(R.id.web_view)
        // Enables JavaScript for the task page. The plain WebViewClient keeps link navigation
        // inside this WebView instead of handing it to a browser.
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        // Without a url extra the WebView stays blank while the timer still runs.
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }

    override fun onResume() {
        super.onResume()
        // Posting only on resume means time spent in the background does not count. Resuming after
        // a pause posts afresh, because onPause removed the old post.
        if (countDown > 0) handler.postDelayed(tick, 1000)
    }

    override fun onPause() {
        super.onPause()
        // Removing the pending tick pauses the count; countDown keeps its value for the next
        // onResume.
        handler.removeCallbacks(tick)
    }

    private fun showCountDown() {
        // With countDown 12 and readNum 3, the two %s slots are filled with 12 and 3. Any value at
        // or below 0 shows the finished text instead.
        findViewById<TextView>(R.id.tv_count_down).text =
            if (countDown > 0) String.format("阅读%s秒可完成任务，已阅读%s篇", countDown, readNum) else "任务已完成，返回领取奖励"
    }

    private fun reportFinish() {
        val map = HashMap<String, Any?>()
        // Only the task id is sent; the answer brings the new readNum and countDown.
        map["taskId"] = taskId
        RetrofitRequest.sendGetRequest("/guoyuan/task/upTaskStatus", map, object : Subscriber<FinishTaskVo>() {
            override fun onResult(t: FinishTaskVo?) {
                // A null body or a finishing activity ends here, which leaves countDown at 0 so
                // that back exits freely.
                if (t == null || isFinishing) return
                readNum = t.readNum
                // A positive countDown from the server starts another round. For example, 30
                // redraws the label at 30 and posts the first tick a second later, while 0 leaves
                // the task finished.
                countDown = t.countDown
                showCountDown()
                if (countDown > 0) handler.postDelayed(tick, 1000)
            }

            override fun onAfterFailure(code: Int, msg: String?) {
                // On failure countDown stays 0, so the finished text remains and back exits
                // without the dialog.
                ToastUtils.show(msg)
            }
        })
    }

    /** 计时未完成时挽留：确认继续阅读，取消离开 */
    override fun onBackPressed() {
        // While time is left the dialog intercepts back; once none is left, the normal back
        // handling runs.
        if (countDown <= 0) {
            super.onBackPressed()
            return
        }
        val dialog = TaskRetainDialog(this)
        dialog.setOnClickListener(object : TaskRetainDialog.OnClickListener {
            override fun doCancel() {
                // Cancel finishes even though time remains, so no report is sent for the current
                // round.
                finish()
            }

            // Confirm adds no action here, so the activity and its countdown carry on as they
            // were.
            override fun doConfirm() {}
        })
        dialog.show()
    }

    override fun onDestroy() {
        // Removing the tick first stops a queued run from touching the views of a destroyed
        // activity.
        handler.removeCallbacks(tick)
        super.onDestroy()
    }
}
