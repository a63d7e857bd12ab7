/*
 * Shows one AI analysis for a match: the fragment reads a match id and an AI id from its
 * arguments, requests the details for the AI id, and fills the screen from the reply. If the reply
 * is good and has results, the first result fills the header text views and becomes three
 * comparison rows for AiPointAdapter. Otherwise the scroll view is hidden and QsEmptyView shows
 * one of two messages, one for no data yet and one for a failed request. initView must run before
 * the reply arrives, because the list's adapter is attached there.
 */
package com.brivelix.wangeqiu.ui.main.fragment

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.setVisible
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.model.main.AIMatchPoint
import com.brivelix.wangeqiu.ui.main.adapter.AiPointAdapter
import com.brivelix.wangeqiu.ui.widget.QsEmptyView

class AIEventFragment : CommonBaseFragment() {

    private var mMatchId = ""
    private var mAiID = ""

    /**
     * The same list instance is cleared and refilled on each good reply and then handed to the
     * adapter.
     */
    var mAIpointData = ArrayList<AIMatchPoint>()
    var mAiPointAdapter = AiPointAdapter()

    override fun initView() {

        val rv_list_point = requireView().findViewById<RecyclerView>(R.id.rv_list_point)
        // Nested scrolling is turned off so the list moves with the enclosing NestedScrollView
        // instead of scrolling on its own.
        rv_list_point.setNestedScrollingEnabled(false)
        rv_list_point.setLayoutManager(LinearLayoutManager(activity))
        rv_list_point.setAdapter(mAiPointAdapter)

    }

    override fun initData() {
        // A missing bundle or key becomes "", so the request below is still sent, with an empty
        // id.
        mMatchId = arguments?.getString("matchId") ?: ""
        mAiID = arguments?.getString("aiId") ?: ""
        getServerData()
    }

    private fun getServerData() {
        // The callback looks views up through requireView(), which throws if the fragment's view
        // is gone by the time the response arrives, so such a response is dropped.
        ApiManager.getAIDetails(mAiID) { code, msg, data ->
            view ?: return@getAIDetails
            // A non-200 code or null data goes to the error branch; code 200 with a null or empty
            // result shows the not-yet-available message instead.
            if (code == 200 && data != null) {
                if (data.result == null || data.result.isEmpty()) {
                    val empty_layout = requireView().findViewById<QsEmptyView>(R.id.empty_layout)
                    empty_layout.setVisible(true)
                    empty_layout.setResIcon(R.mipmap.icon_empty_list)
                    empty_layout.setEmprtyText("数据正在挖掘中")
                    empty_layout.showState(0)

                    val scroll_view = requireView().findViewById<NestedScrollView>(R.id.scroll_view)
                    scroll_view.setVisible(false)
                } else {
                    val empty_layout = requireView().findViewById<QsEmptyView>(R.id.empty_layout)
                    empty_layout.setVisible(false)

                    val scroll_view = requireView().findViewById<NestedScrollView>(R.id.scroll_view)
                    scroll_view.setVisible(true)

                    // Only the first result is shown, and any further entries are ignored.
                    val item = data.result[0]
                    val tv_host_name = requireView().findViewById<TextView>(R.id.tv_host_name)
                    tv_host_name.setText(item.teamA)
                    val tv_guest_name = requireView().findViewById<TextView>(R.id.tv_guest_name)
                    tv_guest_name.setText(item.teamB)
                    val tv_intelligence = requireView().findViewById<TextView>(R.id.tv_intelligence)
                    tv_intelligence.setText(item.intelligence)
                    val tv_red_title = requireView().findViewById<TextView>(R.id.tv_red_title)
                    tv_red_title.setText(item.aResult)
                    val tv_red_count = requireView().findViewById<TextView>(R.id.tv_red_count)
                    // The probabilities get a percent sign appended, so an aProbability of 62
                    // shows as "62%".
                    tv_red_count.setText("${item.aProbability}%")
                    val tv_blue_title = requireView().findViewById<TextView>(R.id.tv_blue_title)
                    tv_blue_title.setText(item.bResult)
                    val tv_blue_count = requireView().findViewById<TextView>(R.id.tv_blue_count)
                    tv_blue_count.setText("${item.bProbability}%")
                    val tv_host_information = requireView().findViewById<TextView>(R.id.tv_host_information)
                    tv_host_information.setText(item.aInformation)
                    val tv_guest_information = requireView().findViewById<TextView>(R.id.tv_guest_information)
                    tv_guest_information.setText(item.bInformation)

                    // Each row pairs the host and guest numbers, turned into strings, with their
                    // analysis text under a fixed title; the rows are strength, then status and
                    // injuries, then index data.
                    val strengthNumPoint = AIMatchPoint()
                    strengthNumPoint.hostNum = item.aStrengthNum.toString()
                    strengthNumPoint.guestNum = item.bStrengthNum.toString()
                    strengthNumPoint.title = "实力战意"
                    strengthNumPoint.hostStr = item.aStrengthAnalysis
                    strengthNumPoint.guestStr = item.bStrengthAnalysis

                    val teamStatusPoint = AIMatchPoint()
                    teamStatusPoint.title = "状态伤停"
                    teamStatusPoint.hostNum = item.aTeamStatusNum.toString()
                    teamStatusPoint.guestNum = item.bTeamStatusNum.toString()
                    teamStatusPoint.hostStr = item.aTeamStatusAnalysis
                    teamStatusPoint.guestStr = item.bTeamStatusAnalysis

                    val indexDatePoint = AIMatchPoint()
                    indexDatePoint.title = "指数数据"
                    indexDatePoint.hostNum = item.aExponent.toString()
                    indexDatePoint.guestNum = item.bExponent.toString()
                    indexDatePoint.hostStr = item.aExponentAnalysis
                    indexDatePoint.guestStr = item.bExponentAnalysis

                    // Clearing first means a repeated reply replaces the three rows instead of
                    // adding three more.
                    mAIpointData.clear()
                    mAIpointData.add(strengthNumPoint)
                    mAIpointData.add(teamStatusPoint)
                    mAIpointData.add(indexDatePoint)

                    mAiPointAdapter.setNewData(mAIpointData)
                }

            } else {
                // This branch hides the content for any non-200 code or null data, and shows state
                // 0 with the network-error text.
                val empty_layout = requireView().findViewById<QsEmptyView>(R.id.empty_layout)
                empty_layout.setVisible(true)
                empty_layout.setResIcon(R.mipmap.icon_empty_list)
                empty_layout.setEmprtyText("数据出错，请查看网络再刷新")
                empty_layout.showState(0)

                val scroll_view = requireView().findViewById<NestedScrollView>(R.id.scroll_view)
                scroll_view.setVisible(false)

            }
        }


    }


    override fun getLayoutId() = R.layout.frag_ai_event
}
