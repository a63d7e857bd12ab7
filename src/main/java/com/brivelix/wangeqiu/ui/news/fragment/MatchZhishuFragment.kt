/*
 * Shows a match's odds in a list under a three-tab menu and reloads them from the server whenever
 * the selected tab changes. initData reads the match id from the arguments, fills the tabs and
 * requests the default "asia" odds. Each tab click updates mSelectType and requests again. A
 * successful response replaces the list data, and the shared empty view changes state on success
 * or failure.
 */
package com.brivelix.wangeqiu.ui.news.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kotlin.basiclib.color
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.utils.ClickUtils
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.model.news.OddsDetails
import com.brivelix.wangeqiu.ui.main.adapter.TypeSelectAdapter
import com.brivelix.wangeqiu.ui.main.adapter.TypeSelectBean
import com.brivelix.wangeqiu.ui.news.adapter.MatchDataIndexAdapter
import com.brivelix.wangeqiu.ui.widget.QsEmptyView

/**
 * Description: 赔率: asia:亚盘 bs:大小球 eu:胜平负
 */
class MatchZhishuFragment: CommonBaseFragment(){

    var mMatchID: String? = ""

    val mMenuAdapter by lazy { TypeSelectAdapter() }
    val mDataAdapter by lazy { MatchDataIndexAdapter() }

    /**
     * Sent as the odds type with every request, so it must hold one of the tab type codes "asia",
     * "bs" or "eu".
     */
    var mSelectType = "asia"


    var mDatas= arrayListOf<OddsDetails.ResultItem>()

    override fun getLayoutId(): Int = R.layout.frag_matchdetailsdata

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_menu).layoutManager= GridLayoutManager(activity,3)
        requireView().findViewById<RecyclerView>(R.id.rv_menu).adapter =mMenuAdapter


        requireView().findViewById<RecyclerView>(R.id.tv_table).layoutManager= LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.tv_table).addItemDecoration(RVDividerHeightMargin(activity,LinearLayoutManager.VERTICAL,4,true,color(R.color.dividerClolor)))
        requireView().findViewById<RecyclerView>(R.id.tv_table).adapter  =mDataAdapter

        // Binds the initially empty mDatas; each later response replaces the adapter data through
        // setNewData.
        mDataAdapter.setNewData(mDatas)

        addEmptyView()


    }

    private lateinit var qsEmptyView:QsEmptyView
    fun addEmptyView() {
        qsEmptyView = QsEmptyView(activity)
        qsEmptyView.setEmprtyText("比赛还没有指数数据收纳")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        // The state starts at 3; getServerData switches it to 0 on a 200 response and to 1
        // otherwise.
        qsEmptyView.showState(3)
        mDataAdapter.setEmptyView(qsEmptyView)
    }

    override fun initData() {

        // A missing argument leaves mMatchID null, and getServerData then sends an empty id.
        mMatchID = arguments?.getString("matchId")

        setMenuDatas()


        getServerData()
    }

    fun getServerData() {
        ApiManager.getMatchPlayodds(mMatchID ?: "",mSelectType){code, msg, details ->
            if (code==200){
                qsEmptyView.showState(0)
                // A successful response with null details leaves the previous list on screen.
                details?.let {
                    mDataAdapter.setNewData(details.result)
                }
            }else{
                qsEmptyView.showState(1)
            }
        }
    }

    private fun setMenuDatas() {
        val menuDatas = arrayListOf<TypeSelectBean>()

        menuDatas.add(TypeSelectBean("亚盘", "asia", true))
        menuDatas.add(TypeSelectBean("大小球", "bs", false))
        menuDatas.add(TypeSelectBean("胜平负", "eu", false))
        mMenuAdapter.setNewData(menuDatas)

        mMenuAdapter.setOnItemClickListener { adapter, view, position ->
            if (ClickUtils.isDoubleClick(1000)) return@setOnItemClickListener

            // Clears every flag before setting the tapped one, so only one tab stays highlighted;
            // for example, tapping position 2 selects "eu".
            for (menuData in menuDatas) {
                menuData.isSelect = false
            }
            menuDatas[position].isSelect = true
            mMenuAdapter.notifyDataSetChanged()
            // The type is updated before getServerData, so the request uses the newly tapped tab.
            mSelectType = menuDatas[position].type

            getServerData()

        }


    }

}
