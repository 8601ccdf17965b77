/*
 * Shows a server-loaded list of player entries followed by one footer row. onCreate sets the
 * layout, styles the status and navigation bars, wires the back and "my show" buttons, then calls
 * loadData. loadData shows a loading dialog and, on a non-null result, installs a new layout
 * manager and PlayerAdapter on the RecyclerView. The adapter binds each list item into a
 * PlayerHolder and appends one BottomHolder that is inflated but never bound.
 */
package com.zendera.orchard.ui.fruit

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.zendera.module_base.base.BaseActivity
import com.zendera.module_base.retrofit.RetrofitRequest
import com.zendera.module_base.retrofit.Subscriber
import com.zendera.module_base.utils.ToastUtils
import com.zendera.module_base.utils.glide.GlideLoadUtils
import com.zendera.orchard.R

class PlayerShowActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set first, because initTitleBar and initListener look up views
        // in it.
        setContentView(R.layout.activity_player_show)
        initTitleBar()
        initListener()
        loadData()
    }

    override fun loadData() {
        // Both callbacks dismiss this dialog, so it closes on success, on a null result and on
        // failure alike.
        showLoadDialog("", true)
        RetrofitRequest.sendGetRequest("/guoyuan/fruit/player/show", null, object : Subscriber<List<PlayerShowVo>?>() {
            // A failed request only closes the dialog: no adapter is set and no message is shown.
            override fun onAfterFailure(resultCode: Int, msg: String?) {
                dismissLoadDialog()
            }

            override fun onResult(t: List<PlayerShowVo>?) {
                dismissLoadDialog()
                // A null list leaves the RecyclerView without an adapter; an empty list still gets
                // an adapter, which shows only the footer.
                if (t == null) {
                    return
                }
                // Each successful load replaces both the layout manager and the adapter, so no
                // state is carried over from a previous list.
                findViewById<RecyclerView>(R.id.recycler_show).layoutManager = LinearLayoutManager(this@PlayerShowActivity)
                findViewById<RecyclerView>(R.id.recycler_show).adapter = PlayerAdapter(this@PlayerShowActivity, t)

            }
        })
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_my_show).setOnClickListener {
            // The toast is shown on every tap and does not depend on the loaded list.
            ToastUtils.showCenterToastShort("您还没有兑换过实物，快去浇水吧！")
        }
    }

    /**
     * immersionBar may be null, in which case a new ImmersionBar is built for this
     * activity.
     */
    override fun initTitleBar() {
        (immersionBar ?: ImmersionBar.with(this)).statusBarColor(R.color.orange)  //状态栏颜色，不写默认透明色
                .navigationBarColor(R.color.orange) //导航栏颜色，不写默认黑色
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true) //导航栏图标是深色，不写默认为亮色
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体变色，必须指定状态栏颜色，会根据状态栏的亮暗设置状态栏字体的黑白
                .autoNavigationBarDarkModeEnable(true, 0.2f) //自动导航栏图标变色，必须指定导航栏颜色，根据导航栏颜色的亮暗设置导航栏图标的黑白
                .fitsSystemWindows(true)
                .init()
    }

    /**
     * Positions 0 to size-1 hold data rows and position size holds the footer; for example, 3
     * entries give an item count of 4 with the footer at position 3.
     */
    private class PlayerAdapter(private val mActivity: PlayerShowActivity, private val dataList: List<PlayerShowVo>) :
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * View type codes returned by getItemViewType; onCreateViewHolder inflates a data row for
         * NORMAL and the footer layout for any other value.
         */
        private var NORMAL = 0
        private val FOOTER = 1
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == NORMAL) {
                return PlayerHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_player_show, parent, false))
            }
            return BottomHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_player_bottom, parent, false))

        }

        /**
         * Only PlayerHolder rows are bound, and they only sit at positions below dataList.size, so
         * the list lookup stays in range. The avatar falls back to the default user photo on
         * error; the main image is loaded with no error drawable.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
            if (holder is PlayerHolder) {
                val vo = dataList[position]
                holder.tv_user_name.text = vo.nickName
                holder.tv_user_time.text = vo.time
                holder.tv_address.text = vo.address
                holder.tv_comment.text = vo.comment
                GlideLoadUtils.getInstance().glideLoadImgCircle(mActivity, vo.headUrl, holder.iv_user_header, RequestOptions().error(R.mipmap.ic_default_user_headphoto))
                GlideLoadUtils.getInstance().glideLoadImg(mActivity, vo.image, holder.iv_img)
            }
        }

        /**
         * Example with 2 entries: positions 0 and 1 return NORMAL, and position 2 returns FOOTER.
         */
        override fun getItemViewType(position: Int): Int { // 底部
            return if (position == dataList.size) {
                FOOTER
            } else {
                NORMAL
            }
        }

        override fun getItemCount(): Int {
            return dataList.size + 1
        }
    }

    /**
     * Child views are looked up once when the holder is created, so binding only sets their
     * content.
     */
    class PlayerHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iv_user_header = itemView.findViewById<ImageView>(R.id.iv_user_header)
        val iv_img = itemView.findViewById<ImageView>(R.id.iv_img)
        val tv_user_name = itemView.findViewById<TextView>(R.id.tv_user_name)
        val tv_user_time = itemView.findViewById<TextView>(R.id.tv_user_time)
        val tv_address = itemView.findViewById<TextView>(R.id.tv_address)
        val tv_comment = itemView.findViewById<TextView>(R.id.tv_comment)
    }

    /**
     * Footer rows need no child view references because onBindViewHolder does not touch them.
     */
    class BottomHolder(view: View) : RecyclerView.ViewHolder(view)
}
