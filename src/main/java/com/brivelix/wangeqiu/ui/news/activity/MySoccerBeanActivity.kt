/*
 * Shows the user's soccer bean balance and a paged history of bean records in a list.
 * Pull-to-refresh sets mPage back to 1 and load-more increments it, and both then call
 * getServerData. Its callback closes whichever indicator is active, replaces or appends rows in
 * MoneyListAdapter, and stops load-more once the row count reaches the server's total. initData
 * must create the empty view before the first fetch, because the callback uses it.
 */
package com.brivelix.wangeqiu.ui.news.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.color
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.main.UserManager
import com.brivelix.wangeqiu.model.user.MySoccerBean
import com.brivelix.wangeqiu.ui.main.activity.SoccerBeanExplainActivity
import com.brivelix.wangeqiu.ui.main.adapter.MoneyListAdapter
import com.brivelix.wangeqiu.ui.widget.QsEmptyView

import kotlinx.android.synthetic.main.act_mywallet.*

import org.jetbrains.anko.startActivity

class MySoccerBeanActivity : CommonBaseActivity() {

    /**
     * The page number for the next request. The callback reads it too: page 1 replaces the list
     * and any later page appends to it.
     */
    var mPage = 1

    val mAdapter by lazy {
        MoneyListAdapter()
    }

    private lateinit var qsEmptyView: QsEmptyView

    override fun layoutId() = R.layout.act_mywallet

    override fun initView() {
        fullScreen()

        iv_back.click {
            onBackPressed()
        }

        rv_list.layoutManager = LinearLayoutManager(mActivity)
        rv_list.setHasFixedSize(true)
        rv_list.addItemDecoration(
            RVDividerHeightMargin(
                this,
                1,
                2,
                true,
                color(R.color.dividerClolor)
            )
        )
        rv_list.adapter = mAdapter

        refresh_layout.setOnRefreshListener {
            // Turns load-more back on after an earlier finishLoadMoreWithNoMoreData, so a refresh
            // can page again from the start.
            refresh_layout.resetNoMoreData()
            mPage = 1
            getServerData()
        }
        refresh_layout.setOnLoadMoreListener {
            // Incremented before the request goes out, so the callback sees the new page number
            // when it chooses to append.
            mPage++
            getServerData()
        }

        // The balance is read once, during setup; fetching list pages does not update it.
        tv_soccer_bean.text = UserManager.bean

        iv_right.click {
            //球豆说明
            startActivity<SoccerBeanExplainActivity>()
        }
    }

    override fun initData() {
        // Has to run before getServerData, because the callback uses the lateinit qsEmptyView and
        // would throw if it were not yet set.
        addEmptyView()
        getServerData()
    }


    fun addEmptyView() {
        qsEmptyView = QsEmptyView(this)
        qsEmptyView.setEmprtyText("您还没有球豆记录")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        // 3: 空状态
        qsEmptyView.showState(3)
        // The adapter shows this view whenever its data is empty.
        mAdapter.emptyView = qsEmptyView
    }

    fun getServerData() {
        ApiManager.getMySoccerBeanLists(mPage) { code, _, data ->

            try {
                if (mPage == 1) {
                    refresh_layout.finishRefresh()
                } else {
                    refresh_layout.finishLoadMore()
                }

                if (code == 200 && data != null) {
                    if (mPage == 1) {
                        // 0: 正常内容
                        qsEmptyView.showState(0)
                        mAdapter.setNewData(data.result.data)
                    } else {
                        // A null page list becomes an empty list, so nothing is appended.
                        mAdapter.addData(data.result.data ?: ArrayList<MySoccerBean.DataItem>())
                    }
                } else {
                    // 1: 加载失败
                    qsEmptyView.showState(1)
                }
                // For a total of 25, three pages of 10, 10 and 5 rows give a size of 25, which
                // stops load-more. A null response counts as a total of 0, so load-more also
                // stops.
                if (mAdapter.data.size >= data?.result?.total ?: 0) {
                    refresh_layout.finishLoadMoreWithNoMoreData()
                }
            } catch (e: Exception) {
                // Any exception thrown inside the callback shows the failure state.
                qsEmptyView.showState(1)
            }
        }
    }
}
