package com.brivelix.wangeqiu.ui.user.activity

import androidx.recyclerview.widget.GridLayoutManager
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.utils.EventBusUtil
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.model.event.MatchIdsFitler
import com.brivelix.wangeqiu.ui.user.adapter.MatchFilterAdapter
import kotlinx.android.synthetic.main.act_filtermatch.*

/**
 * 赛事筛选: pick events; the ids go out as mMatchFilterIds and a MatchIdsFitler event.
 */
class FilterMatchActivity : CommonBaseActivity() {

    val mAdapter by lazy { MatchFilterAdapter() }

    override fun layoutId() = R.layout.act_filtermatch

    override fun initView() {
        fitScreen()
        setTitle("赛事筛选")
        rv_list.layoutManager = GridLayoutManager(this, 3)
        rv_list.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.data[position].isSelect = !mAdapter.data[position].isSelect
            mAdapter.notifyItemChanged(position)
        }
        tv_all.click {
            // Selects all, or clears all when everything is already selected.
            val select = mAdapter.data.any { !it.isSelect }
            mAdapter.data.forEach { it.isSelect = select }
            mAdapter.notifyDataSetChanged()
        }
        tv_submit.click {
            val ids = mAdapter.data.filter { it.isSelect }.joinToString(",") { it.eventId }
            mMatchFilterIds = ids
            EventBusUtil.post(MatchIdsFitler(ids))
            finish()
        }
    }

    override fun initData() {
        // The cached list when there is one; the server's reply then only refreshes the cache.
        ApiManager.getPlayTag { code, _, bean ->
            if (code == 200 && bean != null) {
                val ids = (mMatchFilterIds ?: "").split(",")
                bean.result?.forEach { it.isSelect = ids.contains(it.eventId) }
                mAdapter.setNewData(bean.result)
            }
        }
    }
}
