/*
 * Uses one list and one refresh layout for two modes: notice types while mType is null, and the
 * paged notices of one type otherwise. Tapping a type swaps the list to the notice adapter and
 * loads its page 1. showTypes swaps back, turns load-more off and reloads the types. Refresh
 * follows the current mode, and a notice tap fetches its details into a dialog.
 */
package com.brivelix.wangeqiu.ui.user.activity

import android.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.color
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.ui.user.adapter.MessageListsAdapter
import com.brivelix.wangeqiu.ui.user.adapter.MessageTypeAdapter
import kotlinx.android.synthetic.main.act_messagetype.*

/**
 * 消息中心: the notice types with unread counts; a type opens its notices, a notice its details.
 * Back from the notices returns to the types.
 */
class MessageTypeActivity : CommonBaseActivity() {

    val mTypeAdapter by lazy { MessageTypeAdapter() }
    val mListAdapter by lazy { MessageListsAdapter() }
    /** The open notice type, or null while the types are shown. */
    private var mType: String? = null
    // Used only in notice mode; reset to 1 on each type tap and each refresh.
    private var mPage = 1

    override fun layoutId() = R.layout.act_messagetype

    override fun initView() {
        fitScreen()
        setTitle("消息中心")
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.addItemDecoration(RVDividerHeightMargin(this, 1, 2, true, color(R.color.dividerClolor)))
        mTypeAdapter.setOnItemClickListener { _, _, position ->
            val item = mTypeAdapter.data[position]
            mType = item.type
            setTitle(item.desc)
            rv_list.adapter = mListAdapter
            // Clears the previous type's notices so they do not show while page 1 loads.
            mListAdapter.setNewData(null)
            // Load-more is on only in notice mode, because the types are not paged.
            refresh_layout.setEnableLoadMore(true)
            refresh_layout.resetNoMoreData()
            mPage = 1
            getLists()
        }
        mListAdapter.setOnItemClickListener { _, _, position ->
            ApiManager.getMassageDetails(mListAdapter.data[position].id) { code, _, data ->
                if (code == 200 && data?.result != null) {
                    // The dialog shows the creation time, a blank line, then the content; failed
                    // replies show nothing.
                    AlertDialog.Builder(this).setTitle(data.result.title)
                        .setMessage(data.result.createdAt + "\n\n" + data.result.content)
                        .setPositiveButton("确定", null).show()
                }
            }
        }
        refresh_layout.setOnRefreshListener {
            refresh_layout.resetNoMoreData()
            mPage = 1
            if (mType == null) getTypes() else getLists()
        }
        refresh_layout.setOnLoadMoreListener {
            mPage++
            getLists()
        }
    }

    override fun initData() {
        showTypes()
    }

    private fun showTypes() {
        mType = null
        setTitle("消息中心")
        rv_list.adapter = mTypeAdapter
        refresh_layout.setEnableLoadMore(false)
        // The types are fetched again each time this mode is entered.
        getTypes()
    }

    private fun getTypes() {
        ApiManager.getMassageType { code, _, data ->
            refresh_layout.finishRefresh()
            if (code == 200 && data != null) mTypeAdapter.setNewData(data.result)
        }
    }

    private fun getLists() {
        // An empty type is sent if none is open.
        ApiManager.getMassageLists(mType ?: "", mPage) { code, _, data ->
            if (mPage == 1) refresh_layout.finishRefresh() else refresh_layout.finishLoadMore()
            if (code == 200 && data != null) {
                if (mPage == 1) mListAdapter.setNewData(data.result.data) else mListAdapter.addData(data.result.data ?: arrayListOf())
            }
            // With lastPage 2, load-more closes after page 2; a missing reply falls back to 1 and
            // closes it too.
            if (mPage >= (data?.result?.lastPage ?: 1)) refresh_layout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun onBackPressed() {
        if (mType != null) showTypes() else super.onBackPressed()
    }
}
