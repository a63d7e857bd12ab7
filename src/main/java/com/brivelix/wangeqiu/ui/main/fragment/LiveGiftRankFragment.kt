/*
 * Shows a room's gift ranking in a list, with a two-item menu that switches between a weekly
 * ranking and an all-time ranking. initData reads the roomId argument, builds the menu, attaches
 * the empty view and requests data. Each menu tap resets mPage to 1 and requests again with the
 * chosen type. When a response arrives, the callback finishes either the refresh or the load-more,
 * depending on mPage. It then replaces or appends rows and renumbers every rank. Load-more is
 * disabled in initView.
 */
package com.brivelix.wangeqiu.ui.main.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.color
import com.kotlin.basiclib.utils.ClickUtils
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.dalvovo.uilib.main.arouter.ArouterUtils
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.model.main.GiftRankBean
import com.brivelix.wangeqiu.ui.main.adapter.GiftRankAdapet
import com.brivelix.wangeqiu.ui.main.adapter.TypeSelectAdapter
import com.brivelix.wangeqiu.ui.main.adapter.TypeSelectBean
import com.brivelix.wangeqiu.ui.widget.QsEmptyView
import kotlinx.android.synthetic.main.layout_giftrank.*

class LiveGiftRankFragment : CommonBaseFragment() {
    val mAdapter: GiftRankAdapet by lazy { GiftRankAdapet() }
    val mMenuAdapter: TypeSelectAdapter by lazy { TypeSelectAdapter() }
    private var mRoomId: String? = ""
    private lateinit var qsEmptyView: QsEmptyView
    // mPage decides whether a response replaces the rows (page 1) or appends to them (any later
    // page), and which refresh-layout finish call runs.
    var mPage = 1
    // Sent as the ranking type, and matches the menu item that setMenuDatas marks selected at the
    // start.
    var mSelectType = "week"
    override fun getLayoutId(): Int {
        return R.layout.layout_giftrank
    }

    override fun initView() {
        rv_list.layoutManager = LinearLayoutManager(activity)
        rv_list.adapter = mAdapter
        rv_list.addItemDecoration(
            RVDividerHeightMargin(
                activity,
                LinearLayoutManager.VERTICAL, 3, true, color(R.color.dividerClolor)
            )
        )
        // Opens the personal page for the tapped row's beanFrom value, converted to a string.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            ArouterUtils.toPersonalActivity(mAdapter.data[position].beanFrom.toString())
        }
        refresh_layout.setOnLoadMoreListener {
            mPage += 1
            getServerData()
        }
        refresh_layout.setEnableLoadMore(false)

        rv_menu.layoutManager = GridLayoutManager(activity, 2)
        rv_menu.adapter = mMenuAdapter
    }

    override fun initData() {
        mRoomId = arguments?.getString("roomId")
        setMenuDatas()
        addEmptyView()
        getServerData()
    }


    private fun getServerData() {
        ApiManager.getGiftRank(mRoomId ?: "", mSelectType) { code, msg, model ->
            try {
                dissmissLoading()
                if (mPage == 1) {
                    refresh_layout.finishRefresh()
                } else {
                    refresh_layout.finishLoadMore()
                }
                if (code == 200 && model != null) {
                    if (mPage == 1) {
                        qsEmptyView.showState(0)
                        mAdapter.setNewData(model.result.data)
                    } else {
                        mAdapter.addData(model.result.data ?: arrayListOf<GiftRankBean.DataItem>())
                    }
                } else {
                    qsEmptyView.showState(1)
                }
                // Ranks are recomputed from list order after every response, so appended rows
                // continue the numbering: three rows get 1, 2 and 3.
                var i = 0
                mAdapter.data.forEach {
                    it.rank = ++i
                }
                mAdapter.notifyDataSetChanged()
                // If the model is null, lastPage counts as 0, so any page of 1 or more ends
                // loading with no more data.
                if (mPage >= (model?.result?.lastPage ?: 0)) {
                    refresh_layout.finishLoadMoreWithNoMoreData()
                }
            } catch (e: Exception) {
                // Any exception inside the callback shows state 1, the same state as a failed
                // request.
                qsEmptyView.showState(1)
            }

        }
    }

    fun addEmptyView() {
        qsEmptyView = QsEmptyView(activity)
        qsEmptyView.setEmprtyText("还没有人送礼物哦，快去做榜单第一位吧")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        // State 3 stays until the first response switches the empty view to state 0 or 1.
        qsEmptyView.showState(3)
        mAdapter.setEmptyView(qsEmptyView)
    }

    private fun setMenuDatas() {
        val menuDatas = ArrayList<TypeSelectBean>()
        menuDatas.add(TypeSelectBean("周贡献榜", "week", true))
        menuDatas.add(TypeSelectBean("贡献总榜", "bs", false))
        mMenuAdapter.setNewData(menuDatas)
        mMenuAdapter.setOnItemClickListener { adapter, view, position ->
            if (ClickUtils.isDoubleClick(1000)) {
                return@setOnItemClickListener
            }
            // Clearing every flag before setting the tapped one keeps exactly one menu item
            // selected.
            menuDatas.forEach {
                it.isSelect = false
            }
            menuDatas[position].isSelect = true
            mMenuAdapter.notifyDataSetChanged()
            mSelectType = menuDatas[position].type
            showLoadingDialog(true)
            mPage = 1
            getServerData()
        }
    }
}
