/*
 * Pages through the current user's followers. Pull-to-refresh restarts at page 1 and load-more
 * asks for the next page; each reply either replaces or extends the rows. A row opens that user's
 * profile.
 */
package com.brivelix.wangeqiu.ui.user.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.color
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.dalvovo.uilib.main.arouter.ArouterUtils
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.main.UserManager
import com.brivelix.wangeqiu.ui.user.adapter.FansAndFocusAdapter
import com.brivelix.wangeqiu.ui.widget.QsEmptyView
import kotlinx.android.synthetic.main.act_fans.*

/**
 * 我的粉丝: the users following me, paged; each row can follow back.
 */
class FansActivity : CommonBaseActivity() {

    var mPage = 1
    val mAdapter by lazy { FansAndFocusAdapter() }
    private lateinit var qsEmptyView: QsEmptyView

    override fun layoutId() = R.layout.act_fans

    override fun initView() {
        fitScreen()
        setTitle("我的粉丝")
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = mAdapter
        rv_list.addItemDecoration(RVDividerHeightMargin(this, 1, 2, true, color(R.color.dividerClolor)))
        refresh_layout.setOnRefreshListener {
            refresh_layout.resetNoMoreData()
            mPage = 1
            getServerData()
        }
        refresh_layout.setOnLoadMoreListener {
            mPage++
            getServerData()
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            ArouterUtils.toPersonalActivity(mAdapter.data[position].id ?: "")
        }
    }

    override fun initData() {
        // The empty view is built and attached before the first request.
        qsEmptyView = QsEmptyView(this)
        qsEmptyView.setEmprtyText("您还没有粉丝哟。")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        qsEmptyView.showState(3)
        mAdapter.setEmptyView(qsEmptyView)
        getServerData()
    }

    private fun getServerData() {
        // Without a logged-in user id, the request is sent for -1.
        ApiManager.getFans(UserManager.getUserId() ?: "-1", mPage) { code, _, result ->
            if (mPage == 1) refresh_layout.finishRefresh() else refresh_layout.finishLoadMore()
            if (code == 200 && result != null) {
                if (mPage == 1) {
                    qsEmptyView.showState(0)
                    mAdapter.setNewData(result.result.data)
                } else {
                    mAdapter.addData(result.result.data ?: arrayListOf())
                }
            } else {
                qsEmptyView.showState(1)
            }
            // Runs after every reply. With lastPage 3, load-more closes once page 3 is in; a
            // failed reply has no lastPage and falls back to 1, which also closes it.
            if (mPage >= (result?.result?.lastPage ?: 1)) refresh_layout.finishLoadMoreWithNoMoreData()
        }
    }
}
