/*
 * Hosts three invite-record pages in a ViewPager under a row of three tab headers, and keeps the
 * headers in step with the pager. onCreate sets the layout, and initTab then fills mLists with
 * fragments of types 1, 2 and 3. It hands that same list to InvitePagerAdapter and registers
 * onPageChangeListener. Tapping a header only sets the pager's current item, and onPageSelected
 * then restyles the headers, so swipes and taps share one styling path.
 */
package com.zendera.orchard.invite

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zendera.module_base.base.BaseActivity
import com.zendera.orchard.R
import kotlinx.android.synthetic.main.activity_invite_record.*

class InviteRecordActivity : BaseActivity() {

    // Left empty; each page fragment requests its own list from the server.
    override fun loadData() {
    }

    // Page fragments in pager order; the adapter keeps this same list object and reads its size
    // for getCount.
    private val mLists = mutableListOf<InviteRecordFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_record)
        initNormalTitleBar()
        // Runs after setContentView, since initTab reaches the pager and tab views through the
        // layout inflated there.
        initListener()
    }

    override fun initListener() {
        initTab()
    }

    /**
     * 初始化ViewPager与顶部标签
     */
    private fun initTab() {
        // Cleared first so a repeated call still leaves exactly three pages; page index i holds
        // the fragment of type i + 1, so index 2 shows type 3.
        mLists.clear()
        for (i in 1..3) {
            mLists.add(InviteRecordFragment.newInstance(i))
        }
        viewpager_invite.adapter = InvitePagerAdapter(supportFragmentManager, mLists)
        viewpager_invite.addOnPageChangeListener(onPageChangeListener)
        rl_tudi.setOnClickListener {
            viewpager_invite.currentItem = 0
        }

        rl_tusun.setOnClickListener {
            viewpager_invite.currentItem = 1
        }
        rl_djh.setOnClickListener {
            viewpager_invite.currentItem = 2
        }
    }

    private val onPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float,
                                    positionOffsetPixels: Int) {
        }

        // Each branch sets all three headers, so the tab left behind is reset: the chosen one gets
        // 17sp, bold text and a visible indicator, the others 14sp, normal weight and a hidden
        // indicator.
        override fun onPageSelected(position: Int) {
            when (position) {
                0 -> {
                    tv_tudi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                    tv_tusun.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    tv_djh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

                    indicator_tudi.visibility = View.VISIBLE
                    indicator_tusun.visibility = View.GONE
                    indicator_djh.visibility = View.GONE

                    tv_tudi.paint.isFakeBoldText = true
                    tv_tusun.paint.isFakeBoldText = false
                    tv_djh.paint.isFakeBoldText = false

                }
                1 -> {
                    tv_tudi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    tv_tusun.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                    tv_djh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

                    indicator_tudi.visibility = View.GONE
                    indicator_tusun.visibility = View.VISIBLE
                    indicator_djh.visibility = View.GONE

                    tv_tudi.paint.isFakeBoldText = false
                    tv_tusun.paint.isFakeBoldText = true
                    tv_djh.paint.isFakeBoldText = false
                }
                2 -> {
                    tv_tudi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    tv_tusun.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    tv_djh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)

                    indicator_tudi.visibility = View.GONE
                    indicator_tusun.visibility = View.GONE
                    indicator_djh.visibility = View.VISIBLE

                    tv_tudi.paint.isFakeBoldText = false
                    tv_tusun.paint.isFakeBoldText = false
                    tv_djh.paint.isFakeBoldText = true
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the listener added in initTab.
        viewpager_invite?.removeOnPageChangeListener(onPageChangeListener)
    }

    /**
     * 邀请记录ViewPager适配器
     */
    private class InvitePagerAdapter(fragmentManager: FragmentManager, private val mLists: MutableList<InviteRecordFragment>) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Returns the fragment already made in mLists; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
         * only the visible page is resumed.
         */
        override fun getItem(position: Int): Fragment {
            return mLists[position]
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed whenever notifyDataSetChanged
         * is called, so pages are looked up again rather than kept in place.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        override fun getCount(): Int = mLists.size
    }
}
