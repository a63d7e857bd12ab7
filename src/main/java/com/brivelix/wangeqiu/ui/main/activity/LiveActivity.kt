/*
 * Live-stream list shown in a two-column grid with a banner on top. initData loads the banner and
 * the first page. Pull-to-refresh resets mPage to 1, and load-more increments it, before calling
 * getLiveData. getLiveData reads mPage to decide whether to finish the refresh or the load-more,
 * and whether to replace or append adapter data. Tapping a card opens its stream, and tapping a
 * banner opens its URL.
 */
package com.brivelix.wangeqiu.ui.main.activity

import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.ScreenUtils
import com.dalvovo.uilib.main.arouter.ArouterUtils
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.main.LoginClick
import com.brivelix.wangeqiu.model.main.BannerImg
import com.brivelix.wangeqiu.ui.main.adapter.LiveAdapter
import com.brivelix.wangeqiu.ui.main.fragment.BannerHolder
import com.brivelix.wangeqiu.ui.user.activity.VerifyStreamerActivity
import kotlinx.android.synthetic.main.act_livinglist.*
import org.jetbrains.anko.startActivity

class LiveActivity : CommonBaseActivity() {


    /**
     * Next page to request; 1 means the list is replaced rather than extended.
     */
    var mPage: Int = 1
    var mLiveAdapter = LiveAdapter()

    override fun layoutId(): Int {
        return R.layout.act_livinglist
    }

    override fun initView() {


        fitScreen()
        //标题设置
        setTitle("直播")


        rv_list.layoutManager = androidx.recyclerview.widget.GridLayoutManager(this, 2)
        rv_list.adapter = mLiveAdapter
        mLiveAdapter.setOnItemClickListener { _, _, position ->
            //视频跳转
            ArouterUtils.toLiveDetails(mLiveAdapter.data[position].stream
                    ?: "")
        }


        //下拉刷新
        refresh_layout.setOnRefreshListener {
            mPage = 1
            // Clears the no-more-data state that an earlier empty page set, so load-more works
            // again after a refresh.
            refresh_layout.resetNoMoreData()
            getLiveData()

        }

        //加载更多
        refresh_layout.setOnLoadMoreListener {
            mPage++
            getLiveData()

        }

        iv_tolive.LoginClick {

            startActivity<VerifyStreamerActivity>()

        }
    }

    override fun initData() {
        getBannerData()
        getLiveData()

    }


    /**
     * 数据加载
     */
    private fun getLiveData() {
        ApiManager.getLiveLists(mPage) { status, _, info ->

            if (mPage == 1) refresh_layout.finishRefresh() else refresh_layout.finishLoadMore()
            if (status == 200 && info != null) {
                if (mPage == 1) {
                    mLiveAdapter.setNewData(info.result.data)
                } else {
                    mLiveAdapter.addData(info.result.data ?: ArrayList())
                }
                // An empty or null page marks the end, so load-more stops until a refresh resets
                // it; e.g. page 3 coming back empty leaves pages 1 and 2 shown with no further
                // requests.
                if (info.result.data == null || info.result.data.isEmpty()) {
                    refresh_layout.finishLoadMoreWithNoMoreData()
                }

            } else if (mPage > 1) {
                // A failed page is asked for again by the next load-more.
                mPage--
            }
        }
    }

    /**
     * Banner图设置
     * Status = 2 直播页面Banner
     */
    private fun showBanner(datas: List<BannerImg.ResultItem>) {

        // The banner is made visible even for an empty list, since getBannerData passes an empty
        // list when the result is null.
        banner.setVisible(true)
        val layoutParams = banner.layoutParams
        layoutParams.width = ScreenUtils.getWidth(application)
        // Height is 0.48 of the screen width, so a 1080-pixel-wide screen gives a 518-pixel banner
        // (518.4 truncated).
        layoutParams.height = (layoutParams.width * 0.48).toInt()
        banner.layoutParams = layoutParams
        banner.setBannerStyle(1)
        banner.setAutoPlay(true)
        banner.setDelayTime(3000)
        banner.setIndicatorGravity(6)
        banner.setOnBannerClickListener { _, position ->
            val item = datas[position]

            ArouterUtils.toUrlPraseJump(this@LiveActivity, item.url ?: "")
        }

        banner.setPages(datas, BannerHolder())
        banner.start()

    }

    private fun getBannerData() {

        ApiManager.getBannerData("2") { status, _, imgBean ->
            if (status == 200 && imgBean != null) {
                showBanner(imgBean.result ?: ArrayList())
            }
        }
    }
}
