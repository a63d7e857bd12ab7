/*
 * Shows a paged list of plans for one match, filtered by a three-option type menu laid out in a
 * three-column grid. initData reads the match id from the arguments, builds the menu, attaches the
 * empty view and loads page 1. Pull-to-refresh, load-more and menu taps each set mPage, and mType
 * for menu taps, before calling getServerData. The callback closes the matching indicator,
 * replaces or appends the adapter data, and stops load-more once mPage reaches last_page. The
 * empty view must be created before the first request because the callback uses it.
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
import com.brivelix.wangeqiu.model.news.PlanBean
import com.brivelix.wangeqiu.ui.main.adapter.PlanListAdapter
import com.brivelix.wangeqiu.ui.main.adapter.TypeSelectAdapter
import com.brivelix.wangeqiu.ui.main.adapter.TypeSelectBean
import com.brivelix.wangeqiu.ui.widget.QsEmptyView
import kotlinx.android.synthetic.main.frag_plantypelist.*

/**
 * <pre>
 *     desc   : 计划列表
 * </pre>
 */
class PlanTypeByMatchFragment : CommonBaseFragment() {

    // Type code sent with each list request; "eu" matches the menu entry that starts selected.
    var mType = "eu"
    val mAdapter by lazy { PlanListAdapter() }
    private var mMatchId = ""
    // Page 1 means the response replaces the list; any higher page appends to it.
    var mPage = 1
    val mMenuAdapter by lazy { TypeSelectAdapter() }

    private lateinit var qsEmptyView: QsEmptyView

    override fun initView() {

        rv_list.layoutManager = LinearLayoutManager(activity)
        rv_list.adapter = mAdapter
        rv_list.addItemDecoration(
            RVDividerHeightMargin(
                activity,
                1,
                15,
                true,
                color(R.color.dividerClolor)
            )
        )
        // A null id is passed on as an empty string.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            ArouterUtils.toPlanDetails(mAdapter.data[position].id ?: "")
        }

        rv_menu.layoutManager = GridLayoutManager(activity, 3)
        rv_menu.adapter = mMenuAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_plantypelist
    }

    override fun initData() {

        // Without arguments the match id is empty, and that empty id is still sent with every
        // request.
        mMatchId = arguments?.getString("matchId") ?: ""

        setMenuDatas()
        addEmptyView()
        getServerData()

        refresh_layout.setOnRefreshListener {
            refresh_layout.resetNoMoreData()
            mPage = 1
            getServerData()
        }
        refresh_layout.setOnLoadMoreListener {
            // Raised before the request, so the callback sees the page being loaded.
            mPage++
            getServerData()
        }
    }

    private fun getServerData() {
        ApiManager.getPlanList(mType, mMatchId, mPage) { code: Int, msg: String?, bean: PlanBean? ->
            dissmissLoading()
            try {
                // mPage decides which indicator to close: refresh for page 1, load-more otherwise.
                if (mPage == 1) {
                    refresh_layout.finishRefresh()
                } else {
                    refresh_layout.finishLoadMore()
                }
                if (code == 200 && bean != null) {
                    if (mPage == 1) {
                        qsEmptyView.showState(0)
                        mAdapter.setNewData(bean.result.data)
                    } else {
                        mAdapter.addData(bean.result.data ?: ArrayList())
                    }
                } else {
                    qsEmptyView.showState(1)
                }

                // With a null bean, last_page falls back to 0, so any page ends load-more. For
                // example, mPage 2 with last_page 3 keeps load-more open, and mPage 3 closes it.
                if (mPage >= (bean?.result?.last_page ?: 0)) {
                    refresh_layout.finishLoadMoreWithNoMoreData()
                }
            } catch (e: Exception) {
                // Any exception raised while handling the response shows state 1, the same as a
                // failed response.
                qsEmptyView.showState(1)
            }
        }
    }

    fun addEmptyView() {
        qsEmptyView = QsEmptyView(activity)
        qsEmptyView.setEmprtyText("还没有当前比赛计划发布哦。")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)

        // Stays in state 3 until the first response switches it to 0 or 1.
        qsEmptyView.showState(3)

        mAdapter.setEmptyView(qsEmptyView)

    }

    private fun setMenuDatas() {
        val menuDatas = ArrayList<TypeSelectBean>()
        menuDatas.add(TypeSelectBean("胜平负", "eu", true))
        menuDatas.add(TypeSelectBean("亚指", "asia", false))
        menuDatas.add(TypeSelectBean("大小球", "bs", false))
        mMenuAdapter.setNewData(menuDatas)

        mMenuAdapter.setOnItemClickListener { adapter, view, position ->
            if (ClickUtils.isDoubleClick(1000)) {
                return@setOnItemClickListener
            }

            // Clears every flag and then sets the tapped entry, so exactly one entry stays
            // selected.
            menuDatas.forEach { it.isSelect = false }
            menuDatas[position].isSelect = true
            mMenuAdapter.notifyDataSetChanged()
            mType = menuDatas[position].type
            // a new type starts again from the first page
            refresh_layout.resetNoMoreData()
            mPage = 1
            showLoadingDialog()
            getServerData()
        }
    }

}
