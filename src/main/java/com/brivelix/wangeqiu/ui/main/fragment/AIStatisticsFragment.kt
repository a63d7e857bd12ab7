/*
 * Loads statistics for the match id passed in the "matchId" argument and shows them in two lists,
 * stats rows in rv_statistic and incident events in rv_event. initView attaches each RecyclerView
 * to its adapter. initData reads the id and makes the one request in getDataStatitic. The callback
 * fills the stats adapter on a 200 response. It then either shows the empty layout and hides the
 * scroll view, or shows the scroll view and hands the incidents, pruned by getTrueTypeData, to the
 * event adapter.
 */
package com.brivelix.wangeqiu.ui.main.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.setVisible
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.model.news.MatchDataStaticBean
import com.brivelix.wangeqiu.model.news.getTrueTypeData
import com.brivelix.wangeqiu.ui.main.adapter.AiEventAdapter
import com.brivelix.wangeqiu.ui.main.adapter.AiStatisticAdapter
import kotlinx.android.synthetic.main.frag_ai_statistic.*

class AIStatisticsFragment : CommonBaseFragment() {
    private var mMatchId: String = ""
    var mAdapter = AiStatisticAdapter()
    var mEventAdapter = AiEventAdapter()
    override fun getLayoutId(): Int {
        return R.layout.frag_ai_statistic
    }

    override fun initView() {
        rv_statistic.layoutManager = LinearLayoutManager(activity)
        rv_statistic.setHasFixedSize(true)
        rv_statistic.overScrollMode = View.OVER_SCROLL_NEVER
        rv_statistic.adapter = mAdapter
        rv_event.layoutManager = LinearLayoutManager(activity)
        rv_event.setHasFixedSize(true)
        rv_event.overScrollMode = View.OVER_SCROLL_NEVER
        rv_event.adapter = mEventAdapter
    }

    override fun initData() {
        // A missing argument leaves an empty id, which is still sent in the request.
        mMatchId = arguments?.getString("matchId") ?: ""
        getDataStatitic()
    }

    private fun getDataStatitic() {
        empty_layout.showState(2)
        ApiManager.getMatchDataStatistics(mMatchId) { code, msg, bean ->
            // A response arriving after the view is gone is dropped.
            view ?: return@getMatchDataStatistics
            if (code == 200 && bean != null) {
                mAdapter.setNewData(bean.result.stats)
            }
            // This check ignores the response code, so a null bean, null result or empty stats
            // list always ends on the empty layout.
            if (bean?.result?.stats.isNullOrEmpty()) {
                empty_layout.setVisible(true)
                empty_layout.setResIcon(R.mipmap.icon_empty_list)
                empty_layout.setEmprtyText("数据正在挖掘中，先出查看数据分析吧")
                empty_layout.showState(0)
                scroll_view.setVisible(false)
            } else {
                empty_layout.setVisible(false)
                scroll_view.setVisible(true)
                var list = bean?.result?.incidents ?: mutableListOf()
                // keep only incidents whose type is meant to be shown
                var i = 0
                // The index advances only when an item is kept, because removeAt shifts the next
                // item into slot i. For types kept, dropped, kept, the third item is checked at
                // index 1.
                while (i < list.size) {
                    var item = list.get(i)
                    if (getTrueTypeData(item.type)) {
                        i++
                    } else {
                        (list as ArrayList<MatchDataStaticBean.IncidentsItem>).removeAt(i)
                    }
                }
                mEventAdapter.setNewData(list)
            }
        }
    }
}
