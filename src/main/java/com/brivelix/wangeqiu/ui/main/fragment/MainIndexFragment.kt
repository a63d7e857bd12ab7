/*
 * Home-screen fragment that wires shortcut entries, a two-tab live/replay list, a plan list, a
 * horizontal AI card carousel with a dot indicator, a banner and a one-time newbie guide. initData
 * and pull-to-refresh both go through refreshServerData, which fires independent ApiManager
 * requests whose callbacks fill the adapters. Each callback first checks that the fragment view
 * still exists, because it reaches widgets through requireView. mVideoIndex is shared state: tab
 * clicks set it and refreshes read it, so the rv_live list reloads from the source of the
 * currently selected tab.
 */
package com.brivelix.wangeqiu.ui.main.fragment

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.base.getApplication
import com.kotlin.basiclib.click
import com.kotlin.basiclib.color
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.utils.ScreenUtils
import com.kotlin.basiclib.widget.Banner
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.kotlin.basiclib.widget.RefreshLayout
import com.ms.banner.listener.OnBannerClickListener
import com.dalvovo.uilib.main.arouter.ArouterUtils
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.common.H5Url
import com.brivelix.wangeqiu.common.PublicConstants
import com.brivelix.wangeqiu.model.event.GuideMain
import com.brivelix.wangeqiu.model.main.BannerImg
import com.brivelix.wangeqiu.ui.main.activity.AIDetailsActivity
import com.brivelix.wangeqiu.ui.main.activity.DataWebViewActivity
import com.brivelix.wangeqiu.ui.main.activity.LiveActivity
import com.brivelix.wangeqiu.ui.main.activity.TaskActivity
import com.brivelix.wangeqiu.ui.main.adapter.AiListAdapter
import com.brivelix.wangeqiu.ui.main.adapter.LiveAdapter
import com.brivelix.wangeqiu.ui.main.adapter.PlanListAdapter
import com.brivelix.wangeqiu.ui.main.adapter.VideoListsAdapter
import com.brivelix.wangeqiu.ui.news.activity.VideoRecordActivity
import com.brivelix.wangeqiu.ui.widget.CircleNavigator
import com.brivelix.wangeqiu.ui.widget.customview.ColorFlipPagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.jetbrains.anko.startActivity

class MainIndexFragment : CommonBaseFragment(){
    /**
     * Created once and reused by every AI load; initAIIndicator only resets its circle count and
     * colours before attaching it again.
     */
    private val circleNavigator by lazy { CircleNavigator(this.activity) }
    var mPlanListAdapter: PlanListAdapter = PlanListAdapter()
    var mAiAdapter: AiListAdapter = AiListAdapter()
    var mLiveAdapter: LiveAdapter = LiveAdapter()
    var mVideoListsRecommendAdapter: VideoListsAdapter = VideoListsAdapter()
    /**
     * Shared by rv_list_ai and the AI scroll listener, which reads the first visible position from
     * it; initView makes it horizontal before it is attached.
     */
    var linearLayoutManager = LinearLayoutManager(activity)
    /**
     * Tab titles; getCount uses its size, and the click handler in initTab maps index 0 to live
     * data and index 1 to replays.
     */
    val mVideoMenu = arrayListOf("正在热播","视频回放")
    val commonNavigator by lazy { CommonNavigator(this.activity) }
    /**
     * Index of the first visible AI card when scrolling last settled; it is pushed to the dot
     * indicator on every scroll state change.
     */
    var lastItem = 0
    private var aiScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * 0 means the live tab is active and 1 means the replay tab; refreshServerData uses it to
     * choose which request reloads rv_live.
     */
    var mVideoIndex: Int = 0

    /**
     * Runs before initData, so adapters, listeners and tab titles are in place before any response
     * arrives.
     */
    override fun initView() {

        requireView().findViewById<LinearLayout>(R.id.ll_data).click {
            activity?.startActivity<DataWebViewActivity>("url" to H5Url.dataPage)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_match).click {
            activity?.startActivity<MatchMainActivity >()
        }

        requireView().findViewById<LinearLayout>(R.id.ll_living).click {
            activity?.startActivity<LiveActivity>()
        }

        requireView().findViewById<LinearLayout>(R.id.ll_recommend).click {
            activity?.startActivity<TaskActivity>()
        }


        //直播列表
        requireView().findViewById<RecyclerView>(R.id.rv_live).layoutManager = GridLayoutManager(activity, 2)
        // Starts on the live adapter; getVideoReord and getLiveData swap the adapter of this same
        // RecyclerView when their data arrives.
        requireView().findViewById<RecyclerView>(R.id.rv_live).adapter = mLiveAdapter

        // A null stream id is passed on as an empty string.
        mLiveAdapter.setOnItemClickListener { adapter, view, position ->
            var liveId = mLiveAdapter.data[position].stream
            ArouterUtils.toLiveDetails(liveId?:"")
        }
        mVideoListsRecommendAdapter.setOnItemClickListener { adapter, view, position ->
            var liveId = mVideoListsRecommendAdapter.data[position].id
            activity?.startActivity<VideoRecordActivity>("id" to liveId.toString())
        }
        //方案列表
        requireView().findViewById<RecyclerView>(R.id.rv_list_plan).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_list_plan).setHasFixedSize(true)
        //添加分割线
        requireView().findViewById<RecyclerView>(R.id.rv_list_plan).addItemDecoration(
                RVDividerHeightMargin(
                        activity,
                        1,
                        15,
                        true,
                        color(R.color.dividerClolor)
                ))

        requireView().findViewById<RecyclerView>(R.id.rv_list_plan).adapter = mPlanListAdapter

        mPlanListAdapter.setOnItemClickListener { adapter, view, position ->
            var planId = mPlanListAdapter.data[position].id
            ArouterUtils.toPlanDetails(planId?:"")
        }

        //AI推荐列表
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.rv_list_ai).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_list_ai).adapter = mAiAdapter
        // Makes the carousel settle on one card per swipe, so the first visible position can stand
        // for the selected dot.
        var helper = PagerSnapHelper()
        helper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rv_list_ai))

        // Both the race id and the AI id come from the tapped item in the adapter's current data.
        mAiAdapter.setOnItemClickListener { adapter, view, position ->
            activity?.startActivity<AIDetailsActivity>(
                    "matchId" to mAiAdapter.data[position].race_id,
                    "aiId" to mAiAdapter.data[position].id
            )
        }

        initTab()

        //刷新监听
        requireView().findViewById<RefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            refreshServerData()
        }

        // The guide is shown 2000 ms after setup and is skipped entirely while
        // PublicConstants.NeedUpdate is true, or once the view is gone.
        requireView().findViewById<RefreshLayout>(R.id.refresh_layout).postDelayed(Runnable {
            // The delay can outlast the fragment's view, and the guide pages below look up views
            // through requireView.
            view ?: return@Runnable
            if (!PublicConstants.NeedUpdate)
                // The guide pages highlight the live, match and data entries, in that order.
                NewbieGuide.with(activity)//传入activity
                        .setLabel("guidemain")//设置引导页标识，用以判断是否需要显示引导页
                        .addGuidePage(GuidePage.newInstance()
                                .addHighLight(requireView().findViewById<LinearLayout>(R.id.ll_living))
                                .setLayoutRes(R.layout.layout_guide_zhibo))

                        .addGuidePage(GuidePage.newInstance()
                                .addHighLight(requireView().findViewById<LinearLayout>(R.id.ll_match))
                                .setLayoutRes(R.layout.layout_guide_match2))

                        .addGuidePage(GuidePage.newInstance()
                                .addHighLight(requireView().findViewById<LinearLayout>(R.id.ll_data))
                                .setLayoutRes(R.layout.layout_guide_data3))
                        .setOnGuideChangedListener(object : OnGuideChangedListener {
                            override fun onShowed(controller: Controller?) {

                            }

                            // Posts GuideMain when the guide is dismissed, so EventBus subscribers
                            // can continue after it.
                            override fun onRemoved(controller: Controller?) {
                                EventBusUtil.post(GuideMain())
                            }
                        })
                        .show()
        }, 2000)

    }

    /**
     * Called with the number of shown cards, capped at 3. A size of 0 returns at once and leaves
     * any earlier indicator and listener in place.
     */
    private fun initAIIndicator(size:Int) {
        if (size==0) return
        circleNavigator.circleCount = size
        circleNavigator.setInnerCircleColor(ContextCompat.getColor(this.activity!!,R.color.select_pink))
        circleNavigator.setCircleColor(ContextCompat.getColor(this.activity!!,R.color.select_red))
        circleNavigator.setRadius(UIUtil.dip2px(this.activity,(4f).toDouble()))
        requireView().findViewById<MagicIndicator>(R.id.magicIndicator).navigator = circleNavigator
        // The listener of an earlier load is replaced, so each reload leaves one.
        aiScrollListener?.let { requireView().findViewById<RecyclerView>(R.id.rv_list_ai).removeOnScrollListener(it) }
        aiScrollListener = object :RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // lastItem changes only once scrolling stops; during drag and settle the old value
                // is sent again, so the dot moves only after the snap. Example: swiping to the
                // second card gives idle, findFirstVisibleItemPosition returns 1, and dot 1 is
                // selected.
                if (newState==RecyclerView.SCROLL_STATE_IDLE){
                    //获取屏幕上第一个可见的item

                    lastItem = linearLayoutManager.findFirstVisibleItemPosition()
                }

                requireView().findViewById<MagicIndicator> (R.id.magicIndicator).onPageSelected(lastItem)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_list_ai).addOnScrollListener(aiScrollListener!!)
    }

    /**
     * The requests run asynchronously and fill separate views, so their order does not decide the
     * order in which they complete.
     */
    private fun refreshServerData(){
        getBannerData()
        if (mVideoIndex==0){
            getLiveData()
        }else{
            getVideoReord()
        }
        getPlanData()
        getAiData()
    }
    /**
     * Adjust mode spreads both titles across the bar, and follow-touch is off because the tabs are
     * switched only by clicks, not by a pager.
     */
    private fun initTab() {
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.setAdjustMode(true)
        commonNavigator.setFollowTouch(false)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context,R.color.select_red))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {

                val simplePagerTitleView = ColorFlipPagerTitleView(context)
                simplePagerTitleView.text = mVideoMenu[index]
                simplePagerTitleView.textSize = 17f

                simplePagerTitleView.normalColor = ContextCompat.getColor(context,R.color.text333333)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(context,R.color.select_red)
                // mVideoIndex is set before loading, so a later pull-to-refresh reloads the same
                // tab. The navigator is then told the page changed, and the adapter is notified so
                // the title colours redraw.
                simplePagerTitleView.setOnClickListener {
                    when(index){
                        0->{
                            mVideoIndex = 0
                            getLiveData()
                        }
                        1->{
                            mVideoIndex = 1
                            getVideoReord()
                        }
                    }
                        commonNavigator.onPageSelected(index)
                        // Relies on getAdapter returning the adapter assigned above.
                        commonNavigator.getAdapter().notifyDataSetChanged()
                }

                return simplePagerTitleView
            }

            override fun getCount(): Int {
                return mVideoMenu.size
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.mgc_video_menu).navigator = commonNavigator
    }

     /**
      * Runs from the response callback. requireView needs the fragment's view to still exist by
      * then, so a response arriving after it is gone is dropped.
      */
     fun getLiveData(){
        ApiManager.getRecommendLive {
            code, message, liveListBean ->
            view ?: return@getRecommendLive
            // A non-200 code or a null body leaves the current list and adapter untouched.
            if (code==200&&liveListBean!=null){
                // The adapter is attached again because a replay load may have replaced it on this
                // RecyclerView.
                requireView().findViewById<RecyclerView>(R.id.rv_live).adapter = mLiveAdapter
                mLiveAdapter.setNewData(liveListBean.result)
            }
        }
    }
    //视频回放
     fun getVideoReord(){
        ApiManager.getRecommendVideo {
            code, message, recommend ->
            view ?: return@getRecommendVideo
            if (code==200&&recommend!=null){
                // The same RecyclerView is switched to the replay adapter, so its grid layout
                // manager is kept.
                requireView().findViewById<RecyclerView>(R.id.rv_live).adapter = mVideoListsRecommendAdapter
                mVideoListsRecommendAdapter.setNewData(recommend.result)
            }
        }
    }
    private fun getAiData() {
        ApiManager.getAIlist ("") {
            code, message, ailIstBean ->
            view ?: return@getAIlist
            if (code==200&&ailIstBean!=null){
                // The section header and divider are only ever shown here and never hidden again,
                // so an empty reload keeps whatever was visible before.
                if (!ailIstBean.result.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.ai_menu).setVisible(true)
                    requireView().findViewById<View>(R.id.line_2).setVisible(true)

                }

                // At most three cards are shown. Example: 5 results give subList(0,3), so three
                // cards and three dots; 2 results are shown as they are, with two dots.
                if ((ailIstBean.result?.size ?: 0)>3){
                    mAiAdapter.setNewData(ailIstBean.result?.subList(0,3))
                }else{
                    mAiAdapter.setNewData(ailIstBean.result)
                }
                // A null result counts as size 0, which makes initAIIndicator return without
                // changing the indicator.
                var size = ailIstBean.result?.size ?: 0
                if (size<3){
                    initAIIndicator(size)
                }else{
                    initAIIndicator(3)

                }
            }
        }
    }

    private fun getPlanData(){
        ApiManager.getPlanList (1){
            code, message, planListBean ->
            view ?: return@getPlanList
            // The refresh spinner is stopped before the code is checked, so a failed plan request
            // still ends the refresh; a response that arrives after the view is gone does not stop
            // it.
            requireView().findViewById<RefreshLayout>(R.id.refresh_layout).finishRefresh()
            if (code==200&&planListBean!=null){
                mPlanListAdapter.setNewData(planListBean.result.data)
            }
        }
    }
    /**
     * The first load uses the same path as pull-to-refresh, with mVideoIndex still 0, so the live
     * tab loads.
     */
    override fun initData() {
        refreshServerData()
    }


    /**
     * The banner takes the full screen width and 0.48 of that as height; for example, a 1080 px
     * wide screen gives a height of 518 px.
     */
    private fun showBanner(datas: List<BannerImg.ResultItem>) {

        requireView().findViewById<Banner>(R.id.banner).setVisible(true)
        val layoutParams = requireView().findViewById<Banner>(R.id.banner).layoutParams
        layoutParams.width = ScreenUtils.getWidth(getApplication())
        layoutParams.height = (layoutParams.width * 0.48).toInt()


        val view = requireView().findViewById<View>(R.id.view_cornor)
        var rlp = view.layoutParams as RelativeLayout.LayoutParams

        // The corner view is placed 12dp above the banner's bottom edge, so it overlaps the
        // banner's last 12dp.
        rlp.topMargin = layoutParams.height - ScreenUtils.dip2px(12)
        requireView().findViewById<View>(R.id.view_cornor).layoutParams = rlp


        requireView().findViewById<Banner>(R.id.banner).layoutParams = layoutParams
        val field = requireView().findViewById<Banner>(R.id.banner).javaClass.getDeclaredField("indicatorImages")
        requireView().findViewById<Banner>(R.id.banner).setBannerStyle(1)
        requireView().findViewById<Banner>(R.id.banner).setAutoPlay(true)
        // Auto-play moves to the next page every 3000 ms.
        requireView().findViewById<Banner>(R.id.banner).setDelayTime(3000)
        requireView().findViewById<Banner>(R.id.banner).setIndicatorGravity(6)
        requireView().findViewById<Banner>(R.id.banner).setOnBannerClickListener(object :OnBannerClickListener{
            override fun onBannerClick(list: MutableList<Any>?, position: Int) {
               // The click position indexes the datas list passed in, and a null url is passed on
               // as an empty string.
               ArouterUtils.toUrlPraseJump(activity!!,datas[position].url ?: "")
            }
        })
        // The pages are set before start, which begins playback with these items.
        requireView().findViewById<Banner>(R.id.banner).setPages(datas,BannerHolder())

        requireView().findViewById<Banner>(R.id.banner).start()
    }

    private fun getBannerData(){
        ApiManager.getBannerData ("1"){
            code,message,data->
            view ?: return@getBannerData
            if (code==200&&data!=null){
                // A null result still calls showBanner with an empty list, which makes the banner
                // visible with no pages.
                showBanner(data.result?: arrayListOf())
            }
        }


    }


    override fun getLayoutId(): Int {
        return R.layout.frag_main

    }

}
