/*
 * Shows the users who praised or unlocked one plan, loaded one page at a time. The intent extras
 * "type" and "id" pick the list and the plan, and the title is set only for type "15" or "9".
 * Refresh and load-more both set mPage and then call getServerData. Its callback closes the
 * indicator, replaces or appends rows, and stops paging once mPage reaches the server's lastPage.
 */
package com.brivelix.wangeqiu.ui.news.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.color
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.model.user.PlanPraiseLists
import com.brivelix.wangeqiu.ui.news.adapter.PlanPraiseListAdapter

import kotlinx.android.synthetic.main.act_praiselist.*

/**
 *
 * @description:获取解锁/赞赏用户列表
 */
class PlanPraiseListActivity : CommonBaseActivity() {

    // A default that initData overwrites with the "type" extra, which is also sent to the server.
    var mType = "15"

    var mPlanId = "0"

    var mPage = 1

    var mAdapter = PlanPraiseListAdapter()

    override fun layoutId() = R.layout.act_praiselist

    override fun initView() {
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = mAdapter
        rv_list.addItemDecoration(
            RVDividerHeightMargin(
                this,
                1,
                3,
                true,
                color(R.color.dividerClolor)
            )
        )

        refresh_layout.setOnRefreshListener {
            mPage = 1
            refresh_layout.resetNoMoreData()
            getServerData()
        }
        refresh_layout.setOnLoadMoreListener {
            mPage++
            getServerData()
        }
    }


    override fun initData() {
        // The caller must pass the "type" and "id" extras as strings. With any type other than
        // "15" or "9", the title is left unchanged.
        mType = intent.getStringExtra("type")
        when (mType) {
            "15" -> {
                setTitle("赞赏用户列表")
            }
            "9" -> {
                setTitle("解锁用户列表")
            }
        }

        mPlanId = intent.getStringExtra("id")
        getServerData()
    }

    fun getServerData() {
        // The page number is sent to the server as a string.
        ApiManager.getPlanPraiseLists(mPlanId, mType, mPage.toString()) { code, _, data ->
            if (mPage == 1) {
                refresh_layout.finishRefresh()
            } else {
                refresh_layout.finishLoadMore()
            }
            if (code == 200 && data != null) {
                if (mPage == 1) {
                    mAdapter.setNewData(data.result?.list)
                } else {
                    mAdapter.addData(data.result?.list ?: ArrayList<PlanPraiseLists.ListItem>())
                }
            }
            // With a lastPage of 3, load-more stops after page 3 arrives. A failed or null
            // response counts as a lastPage of 0, so paging stops as well.
            if (mPage >= data?.result?.lastPage ?: 0) {
                refresh_layout.finishLoadMoreWithNoMoreData()
            }
        }
    }
}
