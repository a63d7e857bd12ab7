/*
 * Shows the expert ranking for the "type" argument in one refreshable RecyclerView. initView wires
 * the adapter and turns off load-more. It opens the personal page for a tapped row's userId and
 * makes pull-to-refresh call getServerData again. initData reads the type and makes the first
 * request. Each successful response numbers the rows and replaces the adapter's data.
 */
package com.brivelix.wangeqiu.ui.main.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.kotlin.basiclib.base.CommonBaseFragment
import com.dalvovo.uilib.main.arouter.ArouterUtils
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.ui.main.adapter.ExpertRankAdapter
import kotlinx.android.synthetic.main.layout_justrv.*

/**
 * 陪跑专家排行
 */
class ExpertRankFragment: CommonBaseFragment() {
    // This is used only until initData runs; a missing argument gives an empty string, not "1".
    private var mType = "1"
    var mRankAdapter = ExpertRankAdapter()
    override fun initView() {
        rv_list.isNestedScrollingEnabled = false
        rv_list.layoutManager = LinearLayoutManager(activity)
        rv_list.adapter = mRankAdapter
        mRankAdapter.mType = mType
        mRankAdapter.setOnItemClickListener { adapter, view, position ->
            ArouterUtils.toPersonalActivity(mRankAdapter.data[position].userId)
        }

        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener {
            getServerData()
        }
    }

    override fun initData() {
        mType = arguments?.getString("type") ?: ""
        getServerData()
    }

    private fun getServerData() {
        ApiManager.getPlanExpertList(mType) { code, msg, bean ->
            // A response arriving after the view is gone is dropped.
            view ?: return@getPlanExpertList
            // The refresh spinner stops before the code check, so failed responses end it too.
            refresh_layout.finishRefresh()
            if (code == 200) {
                if (bean != null) {
                    // It is copied again because mType may have changed after initView set it.
                    mRankAdapter.mType = mType
                    var i = 0
                    bean.result.data?.forEach {
                        // The pre-increment gives 1-based ranks in list order, so the first row
                        // gets 1 and the third gets 3.
                        it.rank = ++i
                    }
                    mRankAdapter.setNewData(bean.result.data)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_justrv
    }
}
