/*
 * Shows the other live streams belonging to the same match as a given room. initData reads the
 * room id, attaches a status view to the adapter, then chains two requests: the room's details
 * supply a match id, which fetches that match's live list into the adapter. Refresh and load-more
 * are disabled, so the list loads once.
 */
package com.brivelix.wangeqiu.ui.main.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.color
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.dalvovo.uilib.main.arouter.ArouterUtils
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.ui.main.adapter.LiveAdapter
import com.brivelix.wangeqiu.ui.widget.QsEmptyView
import kotlinx.android.synthetic.main.layout_justrv.*

/**
 * 相同赛事的直播
 */
class LiveByMatchFragment : CommonBaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.layout_justrv
    }

    val mAdapter: LiveAdapter by lazy {
        LiveAdapter()
    }
    // Null when the "roomId" argument is absent; it is then sent as an empty string.
    private var mRoomId: String? = ""
    var mPage: Int = 1
    override fun initView() {
        rv_list.layoutManager = LinearLayoutManager(activity)
        rv_list.adapter = mAdapter
        rv_list.addItemDecoration(
            RVDividerHeightMargin(activity, 1, 15, true, color(R.color.dividerClolor))
        )
        refresh_layout.setEnableRefresh(false)
        refresh_layout.setEnableLoadMore(false)
        // A row with a null stream opens details with an empty string.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            ArouterUtils.toLiveDetails(mAdapter.data[position].stream ?: "")
        }
    }

    override fun initData() {
        mRoomId = arguments?.getString("roomId")
        addEmptyView()
        getServerData()
    }

    private fun getServerData() {
        ApiManager.getLiveDetails(mRoomId ?: "") { code, msg, liveDetails ->
            if (code == 200 && liveDetails != null && liveDetails.result != null && liveDetails.result.isNotEmpty()) {
                ApiManager.getMatchLive(liveDetails.result.get(0).matchId.toString()) { code, msg, bean ->
                    try {
                        if (code == 200) {
                            // State 0 accompanies data, state 1 every failure path, state 3 the
                            // wait before any response.
                            qsEmptyView.showState(0)
                            mAdapter.setNewData(bean?.result)
                        } else {
                            qsEmptyView.showState(1)
                        }
                    } catch (e: Exception) {
                        qsEmptyView.showState(1)
                    }
                }
            } else {
                qsEmptyView.showState(1)
            }
        }
    }

    // Set by addEmptyView, which initData runs before getServerData so the callbacks never see it
    // uninitialized.
    private lateinit var qsEmptyView: QsEmptyView

    fun addEmptyView() {
        qsEmptyView = QsEmptyView(activity)
        qsEmptyView.setEmprtyText("当前直播比赛还没有其他相关主播")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        qsEmptyView.showState(3);
        mAdapter.emptyView = qsEmptyView
    }
}
