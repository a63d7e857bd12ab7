/*
 * Lists matches for the chosen event tab; the tab strip is a fixed 全部 followed by the events from
 * getPlayTag. Pull-to-refresh and a tab tap restart at page 1, and load-more asks for the next
 * page. getServerData rebuilds the whole shown list each time, so the day-group flags stay right
 * across page boundaries. The same list object goes to both the adapter and MatchDateDecoration,
 * which draws day groups from those flags.
 */
package com.brivelix.wangeqiu.ui.news.fragment

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.kotlin.basiclib.base.CommonBaseFragment
import com.dalvovo.uilib.main.arouter.ArouterUtils
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.model.news.MatchListsBean
import com.brivelix.wangeqiu.ui.news.adapter.SelectMatchListAdapter
import com.brivelix.wangeqiu.ui.widget.MatchDateDecoration
import com.brivelix.wangeqiu.ui.widget.QsEmptyView
import com.brivelix.wangeqiu.ui.widget.customview.ColorFlipPagerTitleView
import kotlinx.android.synthetic.main.frag_matchplay.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 比赛: the match list of one event ("全部" = all; the events come from getPlayTag), paged and
 * grouped by day under MatchDateDecoration; a match opens its details.
 */
class MatchPlayFragment : CommonBaseFragment() {

    /**
     * Index 0 is always 全部; server events are appended after it.
     */
    private val mTitles = arrayListOf("全部")
    /**
     * The event name sent to getMatchList, which is the text of the tapped title.
     */
    private var mEvent = "全部"
    /**
     * 1-based number of the page last asked for.
     */
    private var mPage = 1
    private val mAdapter = SelectMatchListAdapter()
    private lateinit var mDecoration: MatchDateDecoration
    private lateinit var qsEmptyView: QsEmptyView
    private lateinit var navigator: CommonNavigator

    override fun getLayoutId() = R.layout.frag_matchplay

    override fun initView() {
        mDecoration = MatchDateDecoration(requireContext(), arrayListOf())
        rv_list.layoutManager = LinearLayoutManager(activity)
        rv_list.addItemDecoration(mDecoration)
        rv_list.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            ArouterUtils.toMatchDetails(mAdapter.data[position].matchId)
        }
        qsEmptyView = QsEmptyView(activity)
        qsEmptyView.setEmprtyText("近期没有比赛")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        qsEmptyView.showState(3)
        mAdapter.setEmptyView(qsEmptyView)
        refresh_layout.setOnRefreshListener {
            refresh_layout.resetNoMoreData()
            mPage = 1
            getServerData()
        }
        refresh_layout.setOnLoadMoreListener {
            mPage++
            getServerData()
        }
        navigator = CommonNavigator(activity)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = mTitles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ColorFlipPagerTitleView(context)
                titleView.text = mTitles[index]
                titleView.textSize = 15f
                titleView.normalColor = ContextCompat.getColor(context, R.color.text333333)
                titleView.selectedColor = ContextCompat.getColor(context, R.color.select_red)
                titleView.setOnClickListener {
                    // Switching event clears the no-more flag and restarts at page 1; the rows are
                    // replaced when that page arrives.
                    mEvent = mTitles[index]
                    navigator.onPageSelected(index)
                    notifyDataSetChanged()
                    refresh_layout.resetNoMoreData()
                    mPage = 1
                    getServerData()
                }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? = null
        }
        indicator_event.navigator = navigator
    }

    override fun initData() {
        ApiManager.getPlayTag { code, _, bean ->
            if (code == 200 && bean != null) {
                // Drops everything but 全部, so a repeated reply does not append the events twice.
                mTitles.retainAll(listOf("全部"))
                bean.result?.forEach { mTitles.add(it.shortNameZh) }
                navigator.adapter.notifyDataSetChanged()
            }
        }
        // Runs at once with mEvent 全部, without waiting for the tags.
        getServerData()
    }

    private fun getServerData() {
        ApiManager.getMatchList(mEvent, 0, mPage) { code, _, data ->
            if (mPage == 1) refresh_layout.finishRefresh() else refresh_layout.finishLoadMore()
            if (code == 200 && data != null) {
                qsEmptyView.showState(0)
                // Later pages copy the shown rows and append to them, so the flags can be
                // recomputed over the full list. If the old last row and the new first row share
                // day A, the old last row loses isGroupLast.
                val list = if (mPage == 1) arrayListOf<MatchListsBean.DataItem>() else ArrayList(mAdapter.data)
                list.addAll(data.result?.data ?: arrayListOf())
                // Marks the first and the last match of each day for the decoration.
                list.forEachIndexed { i, item ->
                    item.isGroupHead = i == 0 || day(list[i - 1]) != day(item)
                    // With days A, A, B the heads are true, false, true and the lasts false, true,
                    // true. The i checks come first, so list[i - 1] and list[i + 1] stay in range.
                    item.isGroupLast = i == list.size - 1 || day(list[i + 1]) != day(item)
                }
                // Set before the adapter gets the list, so the decoration reads the same rows on
                // the next redraw.
                mDecoration.mData = list
                mAdapter.setNewData(list)
                // Closes load-more once the rows reach the server total, e.g. 25 rows against a
                // total of 25.
                if (list.size >= (data.result?.total ?: 0)) refresh_layout.finishLoadMoreWithNoMoreData()
            } else {
                // A failed page is asked for again on the next load-more.
                if (mPage > 1) mPage--
                qsEmptyView.showState(1)
            }
        }
    }

    /**
     * Two matches fall in one group when the first 10 characters of their matchTime are equal.
     */
    private fun day(item: MatchListsBean.DataItem) = item.matchTime.take(10)
}
