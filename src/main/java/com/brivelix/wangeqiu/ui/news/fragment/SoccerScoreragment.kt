/*
 * Shows one of four score lists chosen by a tab strip: live, future by day, finished by day, and
 * followed. Tab changes, date taps, filter events and pull-to-refresh all go through reload, which
 * resets paging and calls getServerData. That method dispatches on mTab to one of three paged
 * score requests, all answered by onScores, or to getFocus for the followed tab. mFocusIds, filled
 * by getFocus, is read by the row adapter to label each row and choose follow or unfollow. After a
 * follow change, getFocus runs again and redraws the rows.
 */
package com.brivelix.wangeqiu.ui.news.fragment

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.color
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.utils.ToastUtil
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.dalvovo.uilib.main.arouter.ArouterUtils
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.main.LoginClick
import com.brivelix.wangeqiu.model.event.MatchIdsFitler
import com.brivelix.wangeqiu.model.news.MatchSocoreList
import com.brivelix.wangeqiu.ui.news.adapter.MatchDateSelectAdapter
import com.brivelix.wangeqiu.ui.news.adapter.MatchTempDate
import com.brivelix.wangeqiu.ui.user.activity.mMatchFilterIds
import com.brivelix.wangeqiu.ui.widget.QsEmptyView
import com.brivelix.wangeqiu.ui.widget.customview.ColorFlipPagerTitleView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.android.synthetic.main.frag_soccerscore.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.greenrobot.eventbus.Subscribe

/**
 * 比分: live (即时), future (赛程) and finished (赛果) scores of the filtered events, the last two by
 * day, and the matches I follow (关注, the type-2 subscriptions); each row follows or unfollows.
 */
class SoccerScoreragment : CommonBaseFragment() {

    private val mTitles = arrayOf("即时", "赛程", "赛果", "关注")
    /**
     * Indexed by matchStatus, so status 0 shows 比赛异常 and 13 shows 待定; 5 and 6 share a label.
     */
    private val mStatus = arrayOf("比赛异常", "未开始", "上半场", "中场", "下半场", "加时赛", "加时赛", "点球决战", "完场", "推迟", "中断", "腰斩", "取消", "待定")
    /**
     * 0 live, 1 future, 2 finished, 3 followed, in the order of mTitles.
     */
    private var mTab = 0
    private var mPage = 1
    /**
     * The chosen day as yyyy-MM-dd; only the future and finished requests send it.
     */
    private var mDate = ""
    /**
     * Starts from the shared filter and is replaced by each MatchIdsFitler event; null becomes an
     * empty string.
     */
    private var mEventIds = mMatchFilterIds ?: ""
    private var mFocusIds = setOf<String>()
    private val mAdapter = ScoreAdapter()
    private val mDateAdapter = MatchDateSelectAdapter()
    private lateinit var qsEmptyView: QsEmptyView
    private lateinit var navigator: CommonNavigator

    override fun getLayoutId() = R.layout.frag_soccerscore

    /**
     * Default delivery runs on the posting thread; the filter screen posts from a click, so this
     * runs on the main thread.
     */
    @Subscribe
    fun MatchIdsFitler(event: MatchIdsFitler) {
        mEventIds = event.ids ?: ""
        reload()
    }

    override fun initView() {
        EventBusUtil.register(this)
        rv_date.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rv_date.adapter = mDateAdapter
        mDateAdapter.setOnItemClickListener { _, _, position ->
            mDateAdapter.data.forEachIndexed { i, it -> it.isSelect = i == position }
            mDateAdapter.notifyDataSetChanged()
            mDate = mDateAdapter.data[position].date
            reload()
        }
        rv_list.layoutManager = LinearLayoutManager(activity)
        rv_list.addItemDecoration(RVDividerHeightMargin(activity, 1, 2, true, color(R.color.dividerClolor)))
        rv_list.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            ArouterUtils.toMatchDetails(mAdapter.data[position].matchId)
        }
        qsEmptyView = QsEmptyView(activity)
        qsEmptyView.setEmprtyText("暂无比赛")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        qsEmptyView.showState(3)
        mAdapter.setEmptyView(qsEmptyView)
        // Refresh always restarts at page 1 of the current tab.
        refresh_layout.setOnRefreshListener { reload() }
        refresh_layout.setOnLoadMoreListener {
            mPage++
            getServerData()
        }
        navigator = CommonNavigator(activity)
        // Adjust mode spreads the four titles over the full width.
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = mTitles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ColorFlipPagerTitleView(context)
                titleView.text = mTitles[index]
                titleView.textSize = 15f
                titleView.normalColor = ContextCompat.getColor(context, R.color.text333333)
                titleView.selectedColor = ContextCompat.getColor(context, R.color.select_red)
                titleView.setOnClickListener {
                    navigator.onPageSelected(index)
                    notifyDataSetChanged()
                    // Runs after the title redraw and loads that tab's data.
                    selectTab(index)
                }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? = null
        }
        indicator_score.navigator = navigator
    }

    override fun initData() {
        // Follow ids are asked for first so rows can be labelled; if they arrive later, the rows
        // redraw then.
        getFocus()
        selectTab(0)
    }

    override fun onDestroyView() {
        EventBusUtil.unregister(this)
        super.onDestroyView()
    }

    /** 赛程 offers today and the next 6 days, 赛果 today and the 6 days before; the first is chosen. */
    private fun selectTab(index: Int) {
        mTab = index
        rv_date.setVisible(index == 1 || index == 2)
        if (index == 1 || index == 2) {
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            val day = Calendar.getInstance()
            // One Calendar moves one day at each step after the first. Today on a Saturday yields
            // 周六, 周日, 周一 onward for 赛程, and 周六, 周五, 周四 backward for 赛果.
            mDateAdapter.setNewData((0 until 7).map { i ->
                if (i > 0) day.add(Calendar.DAY_OF_MONTH, if (index == 1) 1 else -1)
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes 日
                // through 六.
                MatchTempDate(format.format(day.time), "周" + "日一二三四五六"[day.get(Calendar.DAY_OF_WEEK) - 1], i == 0)
            })
            // For tabs 0 and 3, mDate keeps its last value and is not sent.
            mDate = mDateAdapter.data[0].date
        }
        // Clears the previous tab's rows before the new request answers.
        mAdapter.setNewData(null)
        reload()
    }

    private fun reload() {
        refresh_layout.resetNoMoreData()
        mPage = 1
        getServerData()
    }

    private fun getServerData() {
        when (mTab) {
            // All three score calls answer through onScores, with the page held in mPage.
            0 -> ApiManager.getScoreNow(mEventIds, mPage, ::onScores)
            1 -> ApiManager.getScoreFuture(mEventIds, mDate, mPage, ::onScores)
            2 -> ApiManager.getScoreFinal(mEventIds, mDate, mPage, ::onScores)
            else -> getFocus()
        }
    }

    /**
     * Page 1 replaces the rows and later pages append. Load-more closes once the rows reach total,
     * e.g. 40 rows against a total of 40.
     */
    private fun onScores(code: Int, msg: String?, data: MatchSocoreList?) {
        if (mPage == 1) refresh_layout.finishRefresh() else refresh_layout.finishLoadMore()
        if (code == 200 && data != null) {
            qsEmptyView.showState(0)
            if (mPage == 1) mAdapter.setNewData(data.result?.data) else mAdapter.addData(data.result?.data ?: arrayListOf())
            if (mAdapter.data.size >= (data.result?.total ?: 0)) refresh_layout.finishLoadMoreWithNoMoreData()
        } else {
            qsEmptyView.showState(1)
        }
    }

    /** Loads the followed matches: their ids mark the rows, and the 关注 tab lists them. */
    private fun getFocus() {
        ApiManager.getScoreLikelist { code, _, data ->
            if (code == 200) {
                // A 200 reply without a result empties the set, clearing every 已关注 label.
                mFocusIds = data?.result?.map { it.matchId }?.toSet() ?: setOf()
                // Only the followed tab takes this list as its rows. It is one unpaged reply, so
                // load-more is closed at once.
                if (mTab == 3) {
                    refresh_layout.finishRefresh()
                    refresh_layout.finishLoadMoreWithNoMoreData()
                    qsEmptyView.showState(0)
                    mAdapter.setNewData(data?.result)
                }
                // Redraws the bound rows on every tab, so their follow labels use the new set.
                mAdapter.notifyDataSetChanged()
            } else if (mTab == 3) {
                refresh_layout.finishRefresh()
                qsEmptyView.showState(1)
            }
        }
    }

    /**
     * Inner so that rows can read mFocusIds and call getFocus.
     */
    private inner class ScoreAdapter : BaseQuickAdapter<MatchSocoreList.DataItem, BaseViewHolder>(R.layout.item_matchscore) {
        override fun convert(helper: BaseViewHolder, item: MatchSocoreList.DataItem) {
            val focused = mFocusIds.contains(item.matchId)
            // Drops the first 5 characters of matchTime and keeps the next 11 after the event
            // name.
            helper.itemView.findViewById<TextView>(R.id.tv_event).text = "${item.eventName} ${item.matchTime.drop(5).take(11)}"
            // Status codes outside the array show nothing.
            helper.itemView.findViewById<TextView>(R.id.tv_status).text = mStatus.getOrElse(item.matchStatus) { "" }
            helper.itemView.findViewById<TextView>(R.id.tv_host).text = item.hostTeam
            helper.itemView.findViewById<TextView>(R.id.tv_guest).text = item.guestTeam
            // The score shows from the first half (2) to full time (8).
            helper.itemView.findViewById<TextView>(R.id.tv_score).text = if (item.matchStatus in 2..8) item.score else "VS"
            val focus = helper.itemView.findViewById<TextView>(R.id.tv_focus)
            focus.text = if (focused) "已关注" else "关注"
            focus.LoginClick {
                // Sends 1 when the row was followed at bind time and 0 otherwise. Only a result of
                // success reloads the set; any other reply toasts its message.
                ApiManager.postScoreSubscribe(item.matchId, if (focused) 1 else 0) { code, msg, data ->
                    if (code == 200 && data?.result == "success") getFocus() else ToastUtil.toast(msg)
                }
            }
        }
    }
}
