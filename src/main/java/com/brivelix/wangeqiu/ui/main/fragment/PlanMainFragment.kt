/*
 * Drives a screen with three network-fed sections: an auto-playing banner, a four-column grid of
 * ranked users and a paged, filterable list of plans. initView wires the views and tap handlers,
 * and initData fires the banner, rank and list requests, whose callbacks fill the banner and the
 * two adapters. Rank state lives in mRankType and list state in mType and mPage. Every tap,
 * refresh or load-more changes these fields first and then calls getRankData or getPlanList, which
 * read them to style the tabs and build the request.
 */
package com.brivelix.wangeqiu.ui.main.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.base.application
import com.kotlin.basiclib.click
import com.kotlin.basiclib.color
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.ScreenUtils
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.kotlin.basiclib.widget.RefreshLayout
import com.ms.banner.Banner
import com.ms.banner.listener.OnBannerClickListener
import com.dalvovo.uilib.main.arouter.ArouterUtils
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.common.H5Url
import com.brivelix.wangeqiu.main.LoginClick
import com.brivelix.wangeqiu.model.main.BannerImg
import com.brivelix.wangeqiu.model.news.PlanBean
import com.brivelix.wangeqiu.model.news.PlanRankBean
import com.brivelix.wangeqiu.ui.main.activity.ExpertRankActivity
import com.brivelix.wangeqiu.ui.main.activity.WebViewActivity
import com.brivelix.wangeqiu.ui.main.adapter.PlanListAdapter
import com.brivelix.wangeqiu.ui.main.adapter.PlanRankListAdapter
import com.brivelix.wangeqiu.ui.news.activity.PublishPlanActivity
import com.brivelix.wangeqiu.ui.widget.QsEmptyView
import org.jetbrains.anko.startActivity

class PlanMainFragment : CommonBaseFragment() {

    override fun getLayoutId()= R.layout.frag_mainplan
    private lateinit var qsEmptyView: QsEmptyView
    var mRankAdapter=PlanRankListAdapter()
    var mPlanListAdapter=PlanListAdapter()
    /**
     * Starts at "1", matching tv_type1; getRankData disables whichever of the three rank tabs
     * matches the current value and enables the other two.
     */
    var mRankType="1"
    /**
     * Empty means no filter: getPlanList bolds tv_all for it and sends it to the request
     * unchanged.
     */
    var mType=""
    /**
     * Page numbers start at 1. Refresh and filter taps reset it to 1, load-more raises it, and
     * getPlanList replaces the list on page 1 and appends on any higher page.
     */
    var mPage=1
    override fun initView() {
        showBanner()

        view!!.findViewById<ImageView>(R.id.iv_put).LoginClick{
            activity?.startActivity<PublishPlanActivity>()
        }
        view!!.findViewById<TextView>(R.id.tv_type1).click {
            mRankType = "1"
            getRankData()

        }
        view!!.findViewById<TextView>(R.id.tv_type2).click {
            mRankType = "2";
            getRankData()
        }
        view!!.findViewById<TextView>(R.id.tv_type3).click {
            mRankType = "3";
            getRankData()
        }
        initRv()
        // Each filter tap resets paging and shows a loading dialog, which getPlanList's callback
        // dismisses on every response, failures included.
        view!!.findViewById<TextView>(R.id.tv_second_type1).click {
            mType = "eu"
            mPage = 1
            showLoadingDialog()
            getPlanList()
        }
        view!!.findViewById<TextView>(R.id.tv_second_type2).click {
           mType = "asia"
            mPage = 1
            showLoadingDialog()
            getPlanList()
        }
        view!!.findViewById<TextView>(R.id.tv_second_type3).click {
            mType = "bs"
            mPage = 1
            showLoadingDialog()
            getPlanList()
        }
        view!!.findViewById<TextView>(R.id.tv_all).click {
            mType = ""
            mPage = 1
            showLoadingDialog()
            getPlanList()
        }
        view!!.findViewById<RefreshLayout>(R.id.refresh_layout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                // Clears an earlier no-more-data state so that load-more works again after the
                // last page was reached.
                view!!.findViewById<RefreshLayout>(R.id.refresh_layout).resetNoMoreData()
                mPage = 1
                getPlanList()
            }
        })
        view!!.findViewById<RefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                // Raised before the request, so getPlanList sees a page above 1 and appends
                // instead of replacing.
                mPage ++
                getPlanList()
            }
        })
        view!!.findViewById<ImageView>(R.id.iv_expert_to).click {
            activity?.startActivity<WebViewActivity>("url" to H5Url.expertDesc)
        }
    }

    /**
     * Relies on initView having run first: getPlanList's callback uses qsEmptyView, which is only
     * assigned in addEmptyView, called from initRv.
     */
    override fun initData() {
        getBannerData()
        getRankData()
        getPlanList()
    }

    private fun initRv()
    {
        // With four columns, the eight-item cap in getRankData gives at most two rows.
        view!!.findViewById<RecyclerView>(R.id.rv_rank).layoutManager=GridLayoutManager(activity,4)
        view!!.findViewById<RecyclerView>(R.id.rv_rank).adapter=mRankAdapter
        mRankAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                // "-1" is the marker getRankData writes into the eighth item, so that cell opens
                // the ranking screen instead of a user's page.
                if(mRankAdapter.data[position].userId!="-1")
                {
                    ArouterUtils.toPersonalActivity(mRankAdapter.data[position].userId)
                }
                else
                {
                    activity?.startActivity<ExpertRankActivity>()
                }

            }
        })
        view!!.findViewById<RecyclerView>(R.id.rv_planlist).layoutManager=LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.rv_planlist).adapter=mPlanListAdapter
        mPlanListAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                // A plan without an id is passed on as an empty string.
                ArouterUtils.toPlanDetails(mPlanListAdapter.data[position].id?:"")
            }
        })
        view!!.findViewById<RecyclerView>(R.id.rv_planlist).addItemDecoration(RVDividerHeightMargin(activity, 1, 15, true, color(R.color.dividerClolor)))
        addEmptyView()
    }
    private fun getRankData()
    {
        // The active rank tab is disabled and the others are enabled. A disabled view ignores
        // taps, so the current type cannot be re-requested from its own tab.
        when (mRankType){
            "1" ->
            {
                view!!.findViewById<TextView>(R.id.tv_type1).isEnabled=false
                view!!.findViewById<TextView>(R.id.tv_type2).isEnabled=true
                view!!.findViewById<TextView>(R.id.tv_type3).isEnabled=true
            }
            "2" -> {
                view!!.findViewById<TextView>(R.id.tv_type1).isEnabled=true
                view!!.findViewById<TextView>(R.id.tv_type2).isEnabled=false
                view!!.findViewById<TextView>(R.id.tv_type3).isEnabled=true}
            "3" -> {
                view!!.findViewById<TextView>(R.id.tv_type1).isEnabled=true
                view!!.findViewById<TextView>(R.id.tv_type2).isEnabled=true
                view!!.findViewById<TextView>(R.id.tv_type3).isEnabled=false
            }
        }
        ApiManager.getPlanExpertList(mRankType){
            code, message, bean ->
            if(code==200&&bean!=null)
            {
                mRankAdapter.mType=mRankType
                // Given 12 items, only the first 8 are shown, and item index 7 gets userId "-1".
                // Given 5 items, all 5 are shown and no cell gets the marker. subList is a view of
                // the list, so the write at index 7 lands in the item that is then handed to the
                // adapter.
                if(bean.result.data!=null&&bean.result.data.size>=8)
                {                (bean.result.data.subList(0,8))
                    // the eighth slot opens the full expert ranking
                    bean.result.data.subList(0,8)[7].userId="-1"
                    mRankAdapter.setNewData(bean.result.data.subList(0,8))}

                else
                    mRankAdapter.setNewData(bean.result.data)
            }
        }
    }
    private fun showBanner() {
        view!!.findViewById<Banner>(R.id.banner).setVisible(true)
        val layoutParams = view!!.findViewById<Banner>(R.id.banner).layoutParams
        // The banner spans the full screen width with a 0.48 height ratio; for a 1080 px width,
        // 1080 × 0.48 = 518.4 is truncated to 518.
        layoutParams.width = ScreenUtils.getWidth(application!!)
        layoutParams.height = (layoutParams.width.toDouble()*0.48).toInt()
        view!!.findViewById<Banner>(R.id.banner).layoutParams = layoutParams
        view!!.findViewById<Banner>(R.id.banner).setBannerStyle(1)
        view!!.findViewById<Banner>(R.id.banner).setAutoPlay(true)
        view!!.findViewById<Banner>(R.id.banner).setDelayTime(3000)
        view!!.findViewById<Banner>(R.id.banner).setIndicatorGravity(6)
        view!!.findViewById<Banner>(R.id.banner).setOnBannerClickListener(
            object : OnBannerClickListener{
                override fun onBannerClick(
                    list: MutableList<Any>?,
                    position: Int
                ) {
                    // The cast assumes each banner page is a BannerImg.ResultItem, and a null url
                    // is passed as an empty string.
                    val item = list?.get(position) as BannerImg.ResultItem
                    ArouterUtils.toUrlPraseJump(activity!!,item.url?:"")
                }
            })


    }
    fun addEmptyView()
    {
        qsEmptyView= QsEmptyView(activity)
        qsEmptyView.setEmprtyText("还没有当前选项数据")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        // The empty view starts in state 3 and keeps it until the first list response switches it
        // to 0 on success or 1 on failure.
        qsEmptyView.showState(3)
        mPlanListAdapter.setEmptyView(qsEmptyView)
    }
private fun getPlanList()
{
    // The active filter's tab is disabled, and tv_all is bolded only when no filter is set. An
    // mType outside these four values leaves the tabs as they were.
    when (mType){
        "" -> {
            view!!.findViewById<TextView>(R.id.tv_second_type1).isEnabled=true
            view!!.findViewById<TextView>(R.id.tv_second_type2).isEnabled=true
            view!!.findViewById<TextView>(R.id.tv_second_type3).isEnabled=true
            view!!.findViewById<TextView>(R.id.tv_all).getPaint().setFakeBoldText(true)
        }
        "eu" -> {
            view!!.findViewById<TextView>(R.id.tv_second_type1).isEnabled=false
            view!!.findViewById<TextView>(R.id.tv_second_type2).isEnabled=true
            view!!.findViewById<TextView>(R.id.tv_second_type3).isEnabled=true
            view!!.findViewById<TextView>(R.id.tv_all).getPaint().setFakeBoldText(false)
        }
        "bs" -> {
            view!!.findViewById<TextView>(R.id.tv_second_type1).isEnabled=true
            view!!.findViewById<TextView>(R.id.tv_second_type2).isEnabled=true
            view!!.findViewById<TextView>(R.id.tv_second_type3).isEnabled=false
            view!!.findViewById<TextView>(R.id.tv_all).getPaint().setFakeBoldText(false)
        }
        "asia" -> {
            view!!.findViewById<TextView>(R.id.tv_second_type1).isEnabled=true
            view!!.findViewById<TextView>(R.id.tv_second_type2).isEnabled=false
            view!!.findViewById<TextView>(R.id.tv_second_type3).isEnabled=true
            view!!.findViewById<TextView>(R.id.tv_all).getPaint().setFakeBoldText(false)
        }
    }
    ApiManager.getPlanList(mType,mPage){
        code, message, bean ->
        dissmissLoading()
        try {
            // Page 1 comes from a refresh or a filter change, and any higher page from load-more.
            // The matching indicator is stopped before the result code is checked, so it also
            // stops on failure.
            // Page 1 also follows a filter tap, which may come after an earlier filter's last page.
            if(mPage==1)
                view!!.findViewById<RefreshLayout>(R.id.refresh_layout).finishRefresh().resetNoMoreData()
            else
                view!!.findViewById<RefreshLayout>(R.id.refresh_layout).finishLoadMore()
            if(code==200&&bean!=null)
            {
                // Page 1 replaces the data, so a filter change drops the previous filter's rows.
                // Higher pages append, and a null page list is appended as an empty one.
                if(mPage==1)
                {
                    qsEmptyView.showState(0)
                    mPlanListAdapter.setNewData(bean.result.data)
                }else{
                    mPlanListAdapter.addData(bean.result.data?: arrayListOf())
                }
            }
            else
                qsEmptyView.showState(1)
            // With mPage 3 and last_page 3, load-more is closed. When bean or last_page is null
            // the bound is 0, so any page closes it.
            if(mPage >= (bean?.result?.last_page ?: 0))
                view!!.findViewById<RefreshLayout>(R.id.refresh_layout).finishLoadMoreWithNoMoreData()
        } catch (e: Exception) {
            // Any exception thrown inside the callback, including view!! after the fragment's view
            // is gone, ends here and sets the empty view to state 1.
            qsEmptyView.showState(1)
        }
    }
}
    /**
     * Asks for banner data with the argument "3". A successful response sets the pages and then
     * starts playback, so the banner begins cycling through the loaded items.
     */
    private fun getBannerData() {
        ApiManager.getBannerData("3"){
            code,msg,img->
            // A response arriving after the view is gone is dropped.
            view ?: return@getBannerData
            if(code==200&&img!=null)
            {
                view!!.findViewById<Banner>(R.id.banner).setPages(img.result, BannerHolder())
                view!!.findViewById<Banner>(R.id.banner).start()
            }
        }
    }
}
