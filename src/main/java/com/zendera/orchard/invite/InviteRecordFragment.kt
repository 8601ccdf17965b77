/*
 * Shows one paged list of invited friends whose type comes from the fragment arguments.
 * onViewCreated reads the type, attaches the adapter and fetches page 1, and each load-more
 * gesture bumps pageNum and fetches again. pageNum is shared by the listener, the request and both
 * callbacks: onResult replaces the rows when it is 1 and appends otherwise. It turns load-more off
 * on an empty page or a short first page, while onAfterFailure steps pageNum back.
 */
package com.zendera.orchard.invite

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendera.module_base.base.BaseFragment
import com.zendera.module_base.retrofit.RetrofitRequest
import com.zendera.module_base.retrofit.Subscriber
import com.zendera.module_base.utils.ToastUtils
import com.zendera.orchard.R
import com.zendera.orchard.invite.vo.FriendInfo
import kotlinx.android.synthetic.main.fragment_invite_record.*
import java.util.HashMap

class InviteRecordFragment : BaseFragment() {

    private var type = 1
    private var pageNum = 1
    /**
     * Built lazily on first use at the adapter assignment, after type has been read, so it keeps
     * the type from the arguments.
     */
    private val recordAdapter by lazy { InviteRecordAdapter(requireContext(), null, type) }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        type = arguments?.getInt(TYPE) ?: 0
        this.context?.let {
            val linearLayoutManager = LinearLayoutManager(it)
            recycler_invite.layoutManager = linearLayoutManager
            recycler_invite.adapter = recordAdapter
            // The page number is advanced before the request and stepped back if the load fails.
            smart_layout.setOnLoadMoreListener { pageNum++;getFriendList() }
            // Reset so that a re-created view reloads from the first page; update then replaces
            // the old rows.
            pageNum = 1
            getFriendList()
        }
    }

    private fun getFriendList() {
        // Query parameters for the request: the 1-based page number and the list type.
        val map = HashMap<String, Any?>()
        map["pageNum"] = pageNum
        map["type"] = type
        RetrofitRequest.sendGetRequest("/guoyuan/invite/friendsList", map, object : Subscriber<MutableList<FriendInfo>>() {
            override fun onResult(t: MutableList<FriendInfo>?) {
                // A response that arrives after the activity or this fragment's view is gone is
                // dropped, so views are not touched after teardown.
                if (activity == null || (activity?.isFinishing!!) || view == null) {
                    return
                }
                smart_layout.finishLoadMore()
                // An empty result means there are no more pages; the empty image is shown only
                // when even the first page is empty.
                if (t.isNullOrEmpty()) {
                    smart_layout.setEnableLoadMore(false)
                    if (pageNum == 1) {
                        iv_empty.visibility = View.VISIBLE
                    }
                } else {
                    if (pageNum == 1) {
                        recordAdapter.update(t)
                        // A first page under 10 rows, say 7, is taken as the whole list; later
                        // pages stop only when one comes back empty.
                        if (t.size < 10) {
                            smart_layout.setEnableLoadMore(false)
                        }
                    } else {
                        recordAdapter.loadMore(t)
                    }
                }
            }

            override fun onAfterFailure(resultCode: Int, msg: String?) {
                ToastUtils.show(msg)
                // Page 1 is never advanced, so it is not stepped below 1.
                if (pageNum > 1) {
                    pageNum--
                }
                // The view check keeps the load-more spinner from being touched after the view is
                // gone.
                if (view != null) {
                    smart_layout?.finishLoadMore()
                }
            }
        })
    }

    companion object {
        /**
         * The activity passes 1, 2 or 3; the adapter shows each row's msg only for type 3 and the
         * tree age otherwise.
         */
        fun newInstance(type: Int): InviteRecordFragment {
            val args = Bundle()
            args.putInt(TYPE, type)
            val fragment = InviteRecordFragment()
            fragment.arguments = args
            return fragment
        }

        private const val TYPE = "type"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_invite_record
    }
}
