/*
 * Shows a paged list of matches for the user to pick one from. Tapping a row posts PlanMatchSelect
 * with that row's matchId over the event bus and closes the screen. The event-id filter starts
 * from mMatchFilterIds and is replaced whenever a MatchIdsFitler event arrives, which restarts the
 * list at page 1. Refresh, load-more and the filter handler all set mPage before calling
 * getServerData, and its callback reads mPage to choose between replacing and appending. The
 * EventBus registration made in initView is undone in onDestroy.
 */
package com.brivelix.wangeqiu.ui.news.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.kotlin.basiclib.color
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.model.event.MatchIdsFitler
import com.brivelix.wangeqiu.model.event.PlanMatchSelect
import com.brivelix.wangeqiu.ui.news.adapter.SelectMatchListAdapter
import com.brivelix.wangeqiu.ui.user.activity.FilterMatchActivity
import com.brivelix.wangeqiu.ui.user.activity.mMatchFilterIds
import com.brivelix.wangeqiu.ui.widget.QsEmptyView

import kotlinx.android.synthetic.main.act_selectplay.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

/**
 * Desc: 选择比赛界面
 */

class SelectMatchActivity : CommonBaseActivity() {

    private lateinit var qsEmptyView: QsEmptyView
    var mPage = 1
    var mEventId: String = ""
    val mAdapter :SelectMatchListAdapter by lazy {
        SelectMatchListAdapter()
    }


    @Subscribe
    fun MatchIdsFitler(event: MatchIdsFitler){
        // A null ids value becomes an empty filter, and page 1 makes the response replace the list
        // instead of appending to it.
        mEventId = event.ids ?:""
        mPage = 1
        getServerData()
    }


    override fun layoutId() = R.layout.act_selectplay


    override fun initView() {
        EventBusUtil.register(this)
        fitScreen()

        setRightIconId(R.mipmap.icon_head_filter){
            startActivity<FilterMatchActivity>()
        }
        setTitle("选择比赛")
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = mAdapter
        rv_list.addItemDecoration(RVDividerHeightMargin(this,1,3,true,color(R.color.dividerClolor)))
        addEmptyView()

        mAdapter.setOnItemClickListener { adapter, view, position ->
            var item =mAdapter.data[position]
            EventBusUtil.post(PlanMatchSelect(item.matchId))
            finish()
        }
    }

    override fun onDestroy() {
        EventBusUtil.unregister(this)
        super.onDestroy()
    }

    fun addEmptyView() {
        qsEmptyView= QsEmptyView(this)
        qsEmptyView.setEmprtyText("近期没有所选赛事比赛")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        // This state is shown until the first response arrives; getServerData then switches it to
        // 0 on success or 1 on failure.
        qsEmptyView.showState(3)
        mAdapter.emptyView = qsEmptyView
    }

    override fun initData() {
        mEventId = mMatchFilterIds?:""
        refresh_layout.setOnRefreshListener {
            refresh_layout.resetNoMoreData()
            mPage = 1
            getServerData()
        }
        refresh_layout.setOnLoadMoreListener {
            // The page is advanced before the request, and the failure branch steps it back.
            mPage++
            getServerData()
        }
        getServerData()
    }

    private fun getServerData() {
        // The callback reads mPage when the response arrives, not when the request was made.
        ApiManager.getMatchSelect(mEventId,mPage){
            code, msg, data ->
            if(mPage == 1){
                // Page 1 also follows a new filter, which may come after an earlier last page.
                refresh_layout.finishRefresh().resetNoMoreData()
            }else{
                refresh_layout.finishLoadMore()
            }
            if(code == 200 && data != null){
                if(mPage == 1){
                    qsEmptyView.showState(0)
                    mAdapter.setNewData(data.result?.data)
                }else{
                    mAdapter.addData(data.result?.data?: arrayListOf())
                }
                // For example, with a total of 25 and pages returning 10, 10 and 5 items, the
                // third page brings the size to 25 and ends load-more. A null total counts as 0,
                // so any successful load then ends paging.
                if (mAdapter.data.size >= (data.result?.total ?: 0)) {
                    refresh_layout.finishLoadMoreWithNoMoreData()
                }
            }else{
                //网络错误或其他错误
                // A failed page is asked for again on the next load-more.
                if (mPage > 1) mPage--
                qsEmptyView.showState(1)
            }
        }
    }
}
