/*
 * Shows a paged list of users the current user follows, switchable between two tabs that set the
 * type sent to the server. initView wires the tab strip, the list and the pull-to-refresh and
 * load-more callbacks. initData reads the starting type from the intent, sets item clicks and the
 * empty view, then starts the first fetch. getServerData requests one page using the shared mType
 * and mPage, and its callback replaces or appends adapter data depending on whether mPage is 1.
 */
package com.brivelix.wangeqiu.ui.user.activity

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.color
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.dalvovo.uilib.main.arouter.ArouterUtils
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.main.UserManager
import com.brivelix.wangeqiu.ui.user.adapter.FansAndFocusAdapter
import com.brivelix.wangeqiu.ui.widget.QsEmptyView
import com.brivelix.wangeqiu.ui.widget.customview.ColorFlipPagerTitleView
import kotlinx.android.synthetic.main.act_focusandfans.*
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 我的关注
 */
class FocusActivity : CommonBaseActivity() {

    /**
     * initData overwrites this with the intent's "type" extra, which can be null; getServerData
     * then sends "expert" instead.
     */
    var mType: String? = "expert"

    /**
     * The 1-based page shared by refresh, load-more and the response callback; the callback reads
     * mPage when the response arrives, not the value it was sent with.
     */
    var mPage = 1
    val mAdapter by lazy { FansAndFocusAdapter() }
    /**
     * Created in addEmptyView, called from initData; getServerData's callback uses it, so
     * addEmptyView must run before the first fetch.
     */
    private lateinit var qsEmptyView: QsEmptyView

    override fun initView() {
        fullScreen()
        try {
            StatusBarUtil.setPadding(this, rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this, ContextCompat.getColor(mActivity!!, R.color.transparent_white))
        } catch (e: Exception) {
        }

        setTitle("我的关注")

        initTab()

        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = mAdapter
        rv_list.addItemDecoration(RVDividerHeightMargin(this, 1, 2, true, color(R.color.dividerClolor)))


        // Clearing the no-more-data flag and resetting to page 1 makes the response replace the
        // list and re-enables load-more.
        refresh_layout.setOnRefreshListener {
            refresh_layout.resetNoMoreData()
            mPage = 1
            getServerData()
        }

        refresh_layout.setOnLoadMoreListener {
            // Incremented before the fetch, so after page 1 the next request is page 2 and its
            // items are appended.
            mPage++
            getServerData()
        }

    }

    val commonNavigator by lazy { CommonNavigator(this) }

    val mTitles = arrayListOf("专家", "主播")

    private fun initTab() {
        // Adjust mode spreads the two titles across the full width; follow-touch is off.
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.isAdjustMode = true
        commonNavigator.isFollowTouch = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorFlipPagerTitleView(context)
                simplePagerTitleView.text = mTitles[index]
                simplePagerTitleView.textSize = 17f
                simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.text333333)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.select_red)
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Index 0 maps to "expert" and 1 to "Anchors"; any other index would leave
                        // mType unchanged.
                        when (index) {
                            0 -> {
                                mType = "expert"
                            }
                            1 -> {
                                mType = "Anchors"
                            }
                        }
                        // autoRefresh fires the refresh listener, which resets mPage to 1 and
                        // fetches with the new mType.
                        refresh_layout.autoRefresh()
                        // The selection is pushed to the navigator directly, and
                        // notifyDataSetChanged rebuilds the title views.
                        commonNavigator.onPageSelected(index)
                        commonNavigator.adapter.notifyDataSetChanged()
                    }

                })
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                // A 3dp line height converted to pixels.
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context, R.color.select_red))
                return indicator
            }

        }
        magicIndicator.navigator = commonNavigator
    }

    override fun layoutId(): Int = R.layout.act_focusandfans

    override fun initData() {
        mType = intent.getStringExtra("type")
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val id = mAdapter.data[position].id
            // A null id is passed on as an empty string.
            ArouterUtils.toPersonalActivity(id ?: "")
        }
        addEmptyView()
        getServerData()
    }


    /**
     * 添加空布局
     */
    fun addEmptyView() {
        qsEmptyView = QsEmptyView(this)
        qsEmptyView.setEmprtyText("您还没有关注哟。")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        // The callback later switches this to state 0 on a first-page success or state 1 on
        // failure.
        qsEmptyView.showState(3)
        mAdapter.setEmptyView(qsEmptyView)
    }

    fun getServerData() {
        // With no user id available, "-1" is sent as toUserId.
        ApiManager.getFocus(type = mType ?: "expert", toUserId = UserManager.getUserId()
                ?: "-1", page = mPage) { code, msg, result ->
            try {
                // Ends whichever gesture matches the page that was requested.
                if (mPage == 1) {
                    refresh_layout.finishRefresh()
                } else {
                    refresh_layout.finishLoadMore()
                }
                // A non-200 code or null result shows state 1 and leaves the adapter data
                // untouched.
                if (code == 200 && result != null) {
                    if (mPage == 1) {
                        qsEmptyView.showState(0)
                        // Each returned item gets is_follow = true before being shown.
                        result.result.data?.forEach {
                            it.is_follow = true
                        }
                        mAdapter.setNewData(result.result.data)
                    } else {
                        result.result.data?.forEach {
                            it.is_follow = true
                        }
                        // Null data appends an empty list, so the adapter is unchanged.
                        mAdapter.addData(result.result.data ?: arrayListOf())
                    }
                } else {
                    qsEmptyView.showState(1)
                }
                // A missing result counts as lastPage 1, so any failure also disables load-more;
                // with lastPage 3, loading page 3 stops further loads.
                if (mPage >= (result?.result?.lastPage ?: 1)) {
                    refresh_layout.finishLoadMoreWithNoMoreData()
                }
            } catch (e: Exception) {
                // Any exception while handling the response shows state 1.
                qsEmptyView.showState(1)
            }
        }
    }
}
