/*
 * Shows a match-analysis screen built from one MatchDataAnalystBean fetched by match id: market
 * percentage bars, a set of home/draw/away count bars with a list, two per-side result lists with
 * two ring gauges, a fixtures list, and season total bars. initView gives four RecyclerViews their
 * adapter fields and gives five SelectBetView selectors their click handlers. initData reads the
 * "matchId" argument and calls getServerData. A successful response is stored in
 * mMatchDataAnalystBean and fills each section whose part of the result is present, using the same
 * slice that the selector's index-1 branch would show. Later clicks re-read that stored bean, so
 * until a response succeeds the data-driven clicks change nothing.
 */
package com.brivelix.wangeqiu.ui.main.fragment

import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.setVisible
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.model.user.MatchDataAnalystBean
import com.brivelix.wangeqiu.ui.main.adapter.MatchFutureListAdapter
import com.brivelix.wangeqiu.ui.main.adapter.MatchHistoryListAdapter
import com.brivelix.wangeqiu.ui.widget.CircleBarView
import com.brivelix.wangeqiu.ui.widget.VerticalProgressBar
import com.brivelix.wangeqiu.ui.widget.customview.SelectBetView

class AIDataAnalystFragment : CommonBaseFragment() {

    /**
     * Shared state. getServerData writes it only after a 200 response with a non-null bean, and
     * every data-driven click handler reads it. While it is null those handlers return without
     * touching the views.
     */
    var mMatchDataAnalystBean: MatchDataAnalystBean? = null

    /**
     * initData fills this from the "matchId" argument. getServerData reads it on every call, so
     * calling getServerData again refetches the same match.
     */
    private var mMatchId: String = ""

    /**
     * The adapters are created with the fragment rather than in initView. This lets getServerData
     * and the click handlers replace data through the same instances that the RecyclerViews were
     * given.
     */
    var mFutureAdpter: MatchFutureListAdapter = MatchFutureListAdapter()
    /**
     * The host and guest adapters always change together. Both are fed from the same zhanji
     * subset, one with homeZj and one with awayZj.
     */
    var mHostHistoryAdapter = MatchHistoryListAdapter()
    var mGuestHistoryAdapter = MatchHistoryListAdapter()
    /**
     * Holds the historyJf lists and is kept apart from the two zhanji adapters above.
     */
    var mMatchHistoryAdapter = MatchHistoryListAdapter()

    override fun getLayoutId(): Int {
        return R.layout.frag_ai_dataanalyst
    }

    /**
     * Every init step looks up views through requireView(), so initView must run once the
     * fragment's view exists. The five calls can run in any order because each one touches its own
     * selector and views.
     */
    override fun initView() {
        initRecommendView()
        initTeamStatus()
        initRecentHistory()
        initFuture()
        initEvent()
    }

    private fun initEvent() {
        requireView().findViewById<SelectBetView>(R.id.select_view_5)
            .setMenuText("进球", "失球", "得牌")
        requireView().findViewById<SelectBetView>(R.id.select_view_5)
            .setMClickIndexLister(object : SelectBetView.ClickIndexLister {
                // Index 1 reads goals, 2 reads goalsAgainst and 3 reads cards. Any other index, a
                // missing seasonStat or a missing team on either side leaves both bars as they
                // were.
                override fun clickIndex(index: Int) {
                    mMatchDataAnalystBean?.let { dataBean ->
                        dataBean.result?.let { result ->
                            result.seasonStat?.let {
                                when (index) {
                                    1 -> {
                                        if (it.homeTeam != null && it.awayTeam != null) {
                                            // Each bar gets its side's share of the combined total
                                            // as a whole-number percent, rounded down by integer
                                            // division. For home 7 and away 5, the total is 12,
                                            // giving 7*100/12 = 58 and 5*100/12 = 41; these sum to
                                            // 99, not 100. A total of 0 sets both bars to 0 rather
                                            // than dividing by zero.
                                            val total = it.homeTeam.goals + it.awayTeam.goals
                                            requireView().findViewById<VerticalProgressBar>(R.id.vp_future_host)
                                                .setText(it.homeTeam.goals.toString())
                                            requireView().findViewById<VerticalProgressBar>(R.id.vp_future_host)
                                                .setProgress(if (total == 0) 0 else it.homeTeam.goals * 100 / total)
                                            requireView().findViewById<VerticalProgressBar>(R.id.vp_future_guest)
                                                .setText(it.awayTeam.goals.toString())
                                            requireView().findViewById<VerticalProgressBar>(R.id.vp_future_guest)
                                                .setProgress(if (total == 0) 0 else it.awayTeam.goals * 100 / total)
                                        }
                                    }
                                    2 -> {
                                        if (it.homeTeam != null && it.awayTeam != null) {
                                            // Same share math as the goals branch, applied to
                                            // goalsAgainst.
                                            val total = it.homeTeam.goalsAgainst + it.awayTeam.goalsAgainst
                                            requireView().findViewById<VerticalProgressBar>(R.id.vp_future_host)
                                                .setText(it.homeTeam.goalsAgainst.toString())
                                            requireView().findViewById<VerticalProgressBar>(R.id.vp_future_host)
                                                .setProgress(if (total == 0) 0 else it.homeTeam.goalsAgainst * 100 / total)
                                            requireView().findViewById<VerticalProgressBar>(R.id.vp_future_guest)
                                                .setText(it.awayTeam.goalsAgainst.toString())
                                            requireView().findViewById<VerticalProgressBar>(R.id.vp_future_guest)
                                                .setProgress(if (total == 0) 0 else it.awayTeam.goalsAgainst * 100 / total)
                                        }
                                    }
                                    3 -> {
                                        if (it.homeTeam != null && it.awayTeam != null) {
                                            // Same share math applied to cards. For example, 3
                                            // home cards and 0 away cards give bars of 100 and 0.
                                            val total = it.homeTeam.cards + it.awayTeam.cards
                                            requireView().findViewById<VerticalProgressBar>(R.id.vp_future_host)
                                                .setText(it.homeTeam.cards.toString())
                                            requireView().findViewById<VerticalProgressBar>(R.id.vp_future_host)
                                                .setProgress(if (total == 0) 0 else it.homeTeam.cards * 100 / total)
                                            requireView().findViewById<VerticalProgressBar>(R.id.vp_future_guest)
                                                .setText(it.awayTeam.cards.toString())
                                            requireView().findViewById<VerticalProgressBar>(R.id.vp_future_guest)
                                                .setProgress(if (total == 0) 0 else it.awayTeam.cards * 100 / total)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            })

    }

    private fun initFuture() {
        requireView().findViewById<SelectBetView>(R.id.select_view_4)
            .setMenuText("主队", "同主客", "客队")
        requireView().findViewById<SelectBetView>(R.id.select_view_4)
            .setUnVisible(2)
        requireView().findViewById<SelectBetView>(R.id.select_view_4)
            .setMClickIndexLister(object : SelectBetView.ClickIndexLister {
                override fun clickIndex(index: Int) {
                    mMatchDataAnalystBean?.let { dataBean ->
                        dataBean.result?.let { result ->
                            result.futureMatch?.let {
                                // Only indices 1 and 3 have branches, so index 2 leaves the
                                // current list showing. A null team list is replaced with an empty
                                // list, which clears the list instead of handing null to the
                                // adapter.
                                when (index) {
                                    1 -> {
                                        mFutureAdpter.setNewData(it.homeTeam ?: ArrayList())
                                    }
                                    3 -> {
                                        mFutureAdpter.setNewData(it.awayTeam ?: ArrayList())
                                    }
                                }
                            }
                        }
                    }
                }
            })

        requireView().findViewById<RecyclerView>(R.id.rv_match_future).apply {
            // Stops the list from handling nested-scroll gestures itself, so inside a scrolling
            // parent the page scrolls as one. The other three lists repeat this setting.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(activity)
            adapter = mFutureAdpter
        }
    }

    private fun initRecentHistory() {
        // Pairs each CircleBarView with its TextView once, up front. getServerData later drives
        // these gauges through setProgressNum and does not set the TextViews itself.
        requireView().findViewById<CircleBarView>(R.id.circle_bar_host)
            .setTextView(requireView().findViewById(R.id.tv_circle_bar_host))
        requireView().findViewById<CircleBarView>(R.id.circle_bar_guest)
            .setTextView(requireView().findViewById(R.id.tv_circle_bar_guest))
        requireView().findViewById<RecyclerView>(R.id.rv_host_history).apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(activity)
            adapter = mHostHistoryAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.rv_guest_history).apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(activity)
            adapter = mGuestHistoryAdapter
        }
        requireView().findViewById<SelectBetView>(R.id.select_view_3)
            .setMenuText("全部", "同主客", "同赛事")
        requireView().findViewById<SelectBetView>(R.id.select_view_3)
            .setMClickIndexLister(object : SelectBetView.ClickIndexLister {
                // Each index swaps both lists at once from the same zhanji subset: 1 uses all, 2
                // uses asTeam and 3 uses asEvent. The ring gauges and team names set in
                // getServerData stay unchanged here.
                override fun clickIndex(index: Int) {
                    mMatchDataAnalystBean?.let { dataBean ->
                        dataBean.result?.let { result ->
                            result.zhanji?.let {
                                when (index) {
                                    1 -> {
                                        mHostHistoryAdapter.setNewData(it.all.homeZj)
                                        mGuestHistoryAdapter.setNewData(it.all.awayZj)
                                    }
                                    2 -> {
                                        mHostHistoryAdapter.setNewData(it.asTeam.homeZj)
                                        mGuestHistoryAdapter.setNewData(it.asTeam.awayZj)
                                    }
                                    3 -> {
                                        mHostHistoryAdapter.setNewData(it.asEvent.homeZj)
                                        mGuestHistoryAdapter.setNewData(it.asEvent.awayZj)
                                    }
                                }
                            }
                        }
                    }
                }
            })
    }

    private fun initTeamStatus() {
        requireView().findViewById<SelectBetView>(R.id.select_view_2)
            .setMenuText("全部", "同主客", "同赛事")
        requireView().findViewById<SelectBetView>(R.id.select_view_2)
            .setMClickIndexLister(object : SelectBetView.ClickIndexLister {
                // Only the list is swapped. The vp_match bars that getServerData fills from
                // historyJf's counts stay as loaded whichever index is picked. When historyJf is
                // missing, null is passed to setNewData.
                override fun clickIndex(index: Int) {
                    mMatchDataAnalystBean?.let { dataBean ->
                        dataBean.result?.let { result ->
                            when (index) {
                                1 -> {
                                    mMatchHistoryAdapter.setNewData(result.historyJf?.all)
                                }
                                2 -> {
                                    mMatchHistoryAdapter.setNewData(result.historyJf?.asTeam)
                                }
                                3 -> {
                                    mMatchHistoryAdapter.setNewData(result.historyJf?.asEvent)
                                }
                            }
                        }
                    }
                }
            })
        requireView().findViewById<RecyclerView>(R.id.rv_match_history).apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(activity)
            adapter = mMatchHistoryAdapter
        }
    }

    private fun initRecommendView() {
        requireView().findViewById<SelectBetView>(R.id.select_view_1)
            .setMClickIndexLister(object : SelectBetView.ClickIndexLister {
                // This handler runs on every click, even before data arrives. The label and
                // visibility changes happen first, and only the bar values depend on the stored
                // bean and its marketVane.
                override fun clickIndex(index: Int) {
                    when (index) {
                        1 -> {
                            // Index 1 is the only three-column view. It shows ll_recommend_2 again
                            // and rewrites all three labels, which undoes the text and visibility
                            // left by index 2 or 3.
                            requireView().findViewById<LinearLayout>(R.id.ll_recommend_2)
                                .setVisible(true)
                            requireView().findViewById<TextView>(R.id.tv_recommend_1).text = "主队"
                            requireView().findViewById<TextView>(R.id.tv_recommend_2).text = "平"
                            requireView().findViewById<TextView>(R.id.tv_recommend_3).text = "客队"
                            mMatchDataAnalystBean?.let {
                                it.result?.marketVane?.let {
                                    // Each bar's text keeps the raw string with its percent sign,
                                    // while the progress uses the stripped number. For example,
                                    // "12.5%" shows as text and sets 12.5f.
                                    requireView().findViewById<VerticalProgressBar>(R.id.vp_recommend_1)
                                        .setText(it.homeWinRate)
                                    requireView().findViewById<VerticalProgressBar>(R.id.vp_recommend_1)
                                        .setProgress(
                                            it.homeWinRate.replace("%", "").toFloatOrNull() ?: 0f
                                        )
                                    requireView().findViewById<VerticalProgressBar>(R.id.vp_recommend_2)
                                        .setText(it.drawRate)
                                    requireView().findViewById<VerticalProgressBar>(R.id.vp_recommend_2)
                                        .setProgress(
                                            it.drawRate.replace("%", "").toFloatOrNull() ?: 0f
                                        )
                                    requireView().findViewById<VerticalProgressBar>(R.id.vp_recommend_3)
                                        .setText(it.awayWinRate)
                                    requireView().findViewById<VerticalProgressBar>(R.id.vp_recommend_3)
                                        .setProgress(
                                            it.awayWinRate.replace("%", "").toFloatOrNull() ?: 0f
                                        )
                                }
                            }
                        }
                        // Index 2 hides the middle column and puts plateHomeWinRate and
                        // plateAwayWinRate on the outer two bars. The middle label is not
                        // rewritten here.
                        2 -> {
                            requireView().findViewById<LinearLayout>(R.id.ll_recommend_2)
                                .setVisible(false)
                            requireView().findViewById<TextView>(R.id.tv_recommend_1).text = "主队"
                            requireView().findViewById<TextView>(R.id.tv_recommend_3).text = "客队"
                            mMatchDataAnalystBean?.let {
                                it.result?.marketVane?.let {
                                    requireView().findViewById<VerticalProgressBar>(R.id.vp_recommend_1)
                                        .setText(it.plateHomeWinRate)
                                    requireView().findViewById<VerticalProgressBar>(R.id.vp_recommend_1)
                                        .setProgress(
                                            it.plateHomeWinRate.replace("%", "").toFloatOrNull() ?: 0f
                                        )
                                    requireView().findViewById<VerticalProgressBar>(R.id.vp_recommend_3)
                                        .setText(it.plateAwayWinRate)
                                    requireView().findViewById<VerticalProgressBar>(R.id.vp_recommend_3)
                                        .setProgress(
                                            it.plateAwayWinRate.replace("%", "").toFloatOrNull() ?: 0f
                                        )
                                }
                            }
                        }
                        // Index 3 uses the same two outer columns as index 2, relabelled and
                        // filled from bigBallRate and littleBallRate.
                        3 -> {
                            requireView().findViewById<LinearLayout>(R.id.ll_recommend_2)
                                .setVisible(false)
                            requireView().findViewById<TextView>(R.id.tv_recommend_1).text = "大球"
                            requireView().findViewById<TextView>(R.id.tv_recommend_3).text = "小球"
                            mMatchDataAnalystBean?.let {
                                it.result?.marketVane?.let {
                                    requireView().findViewById<VerticalProgressBar>(R.id.vp_recommend_1)
                                        .setText(it.bigBallRate)
                                    requireView().findViewById<VerticalProgressBar>(R.id.vp_recommend_1)
                                        .setProgress(
                                            it.bigBallRate.replace("%", "").toFloatOrNull() ?: 0f
                                        )
                                    requireView().findViewById<VerticalProgressBar>(R.id.vp_recommend_3)
                                        .setText(it.littleBallRate)
                                    requireView().findViewById<VerticalProgressBar>(R.id.vp_recommend_3)
                                        .setProgress(
                                            it.littleBallRate.replace("%", "").toFloatOrNull() ?: 0f
                                        )
                                }
                            }
                        }
                    }

                }
            })
    }

    override fun initData() {
        // The safe call also covers a fragment created with no arguments bundle at all. In that
        // case, as with a missing key, the id falls back to "".
        mMatchId = arguments?.getString("matchId") ?: ""
        getServerData()
    }

    /**
     * This method is public and is called from initData, so it can be called again to reload. Each
     * successful response replaces the stored bean wholesale and rewrites the sections whose parts
     * are present. Sections whose parts are absent keep their old views.
     */
    fun getServerData() {
        // The request runs with whatever mMatchId holds, including "" when no argument was passed.
        // On a non-200 code or a null bean nothing changes: the stored bean and every view keep
        // their previous content.
        // A response arriving after the fragment's view is gone is dropped.
        ApiManager.getMatchDataAnalysis(mMatchId) { code, msg, bean ->
            view ?: return@getMatchDataAnalysis
            if (code == 200 && bean != null) {
                // The bean is stored before any drawing, so later clicks read the same response
                // that the screen first showed.
                mMatchDataAnalystBean = bean

                // Each block below mirrors the index-1 branch of its selector, so the screen opens
                // on the same data those first options show.
                mMatchDataAnalystBean?.let { dataBean ->
                    dataBean.result?.let { result ->
                        result.marketVane?.let {
                            requireView().findViewById<VerticalProgressBar>(R.id.vp_recommend_1)
                                .setText(it.homeWinRate)
                            // Strips the percent sign so "45%" parses to 45.0. Anything that is
                            // still not a number, such as an empty string, gives an empty bar.
                            requireView().findViewById<VerticalProgressBar>(R.id.vp_recommend_1)
                                .setProgress(it.homeWinRate.replace("%", "").toFloatOrNull() ?: 0f)
                            requireView().findViewById<VerticalProgressBar>(R.id.vp_recommend_2)
                                .setText(it.drawRate)
                            requireView().findViewById<VerticalProgressBar>(R.id.vp_recommend_2)
                                .setProgress(it.drawRate.replace("%", "").toFloatOrNull() ?: 0f)
                            requireView().findViewById<VerticalProgressBar>(R.id.vp_recommend_3)
                                .setText(it.awayWinRate)
                            requireView().findViewById<VerticalProgressBar>(R.id.vp_recommend_3)
                                .setProgress(it.awayWinRate.replace("%", "").toFloatOrNull() ?: 0f)
                        }
                        result.historyJf?.let {
                            // Starts on the all list, matching index 1 of select_view_2.
                            mMatchHistoryAdapter.setNewData(it.all)
                            // Shares are float percents of all three counts. For example, 3, 1 and
                            // 1 give a sum of 5 and bars of 60, 20 and 20. When all counts are 0,
                            // the three bars keep what they showed before; the seasonStat bars
                            // differ here, since they are set to 0.
                            val sum = it.homeWin + it.draw + it.awayWin
                            if (sum != 0) {
                                requireView().findViewById<VerticalProgressBar>(R.id.vp_match_1)
                                    .setText(it.homeWin.toString())
                                requireView().findViewById<VerticalProgressBar>(R.id.vp_match_1)
                                    .setProgress(it.homeWin * 100f / sum)
                                requireView().findViewById<VerticalProgressBar>(R.id.vp_match_2)
                                    .setText(it.draw.toString())
                                requireView().findViewById<VerticalProgressBar>(R.id.vp_match_2)
                                    .setProgress(it.draw * 100f / sum)
                                requireView().findViewById<VerticalProgressBar>(R.id.vp_match_3)
                                    .setText(it.awayWin.toString())
                                requireView().findViewById<VerticalProgressBar>(R.id.vp_match_3)
                                    .setProgress(it.awayWin * 100f / sum)
                            }
                        }
                        result.zhanji?.let {
                            // The host gauge takes winRate and the guest gauge takes notFail, both
                            // from the same zhanji object. Each gauge updates only when its string
                            // is non-empty, with the percent sign stripped, so "62.5%" is passed
                            // as 62.5. An empty string keeps the gauge's previous value.
                            if (it.winRate.isNotEmpty()) {
                                requireView().findViewById<CircleBarView>(R.id.circle_bar_host)
                                    .setProgressNum(it.winRate.replace("%", "").toFloat(), 1)
                            }
                            if (it.notFail.isNotEmpty()) {
                                requireView().findViewById<CircleBarView>(R.id.circle_bar_guest)
                                    .setProgressNum(it.notFail.replace("%", "").toFloat(), 1)
                            }
                            // Team names come from zhanji, so they only change when that part of
                            // the response is present.
                            requireView().findViewById<TextView>(R.id.tv_host_name).text =
                                it.homeTeamName
                            requireView().findViewById<TextView>(R.id.tv_guest_name).text =
                                it.awayTeamName
                            // Starts both lists on the all subset, matching index 1 of
                            // select_view_3.
                            mHostHistoryAdapter.setNewData(it.all.homeZj)
                            mGuestHistoryAdapter.setNewData(it.all.awayZj)
                        }
                        result.futureMatch?.let {
                            // Starts on the homeTeam list, matching index 1 of select_view_4. A
                            // null list becomes an empty one, as in the click handler.
                            mFutureAdpter.setNewData(it.homeTeam ?: ArrayList())
                        }
                        result.seasonStat?.let {
                            if (it.homeTeam != null && it.awayTeam != null) {
                                // Uses the same rounded-down integer shares as select_view_5's
                                // goals branch. For example, 2 and 1 goals give 66 and 33, and a
                                // zero total sets both bars to 0.
                                val total = it.homeTeam.goals + it.awayTeam.goals
                                requireView().findViewById<VerticalProgressBar>(R.id.vp_future_host)
                                    .setText(it.homeTeam.goals.toString())
                                requireView().findViewById<VerticalProgressBar>(R.id.vp_future_host)
                                    .setProgress(if (total == 0) 0 else it.homeTeam.goals * 100 / total)
                                requireView().findViewById<VerticalProgressBar>(R.id.vp_future_guest)
                                    .setText(it.awayTeam.goals.toString())
                                requireView().findViewById<VerticalProgressBar>(R.id.vp_future_guest)
                                    .setProgress(if (total == 0) 0 else it.awayTeam.goals * 100 / total)
                            }
                        }
                    }
                }
            }
        }

    }

}
