/*
 * Shows one user's profile page: name, bio, tag, fans and photo, a follow toggle, win rates for
 * three bet types and a paged list of that user's plans. initView wires up the list, load-more and
 * tab bar, and initData then reads the "userId" extra and starts independent ApiManager requests
 * whose callbacks fill the views. Tab clicks go through switchBetMenu, which reloads only the
 * win-rate figures and leaves the plan list alone. mPage is shared by the load-more listener and
 * getPlanLists, whose callback rolls it back when a page fails.
 */
package com.brivelix.wangeqiu.ui.user.activity

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.color
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.dalvovo.uilib.main.arouter.ArouterUtils
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.main.LoginClick
import com.brivelix.wangeqiu.main.UserManager
import com.brivelix.wangeqiu.ui.main.adapter.UserPlanListAdapter
import com.brivelix.wangeqiu.ui.widget.QsEmptyView
import com.brivelix.wangeqiu.ui.widget.customview.ColorFlipPagerTitleView
import com.brivelix.wangeqiu.utils.withDefaltUserPhoto

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.act_personal.*

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

@Route(path = "/module/ersonalusepr")
class PersonalActivity : CommonBaseActivity() {
    override fun layoutId() = R.layout.act_personal
    /**
     * Starts as "" but becomes null when the intent has no "userId" extra, so every use falls back
     * with ?: "".
     */
    var mUserId: String? = ""

    /**
     * The order must match switchBetMenu: index 0 loads "eu", 1 loads "asia" and 2 loads "bs".
     */
    val mTitles = arrayListOf<String>("胜平负", "亚指", "大小球")
    val commonNavigator by lazy { CommonNavigator(this) }
    /**
     * Two fixed decimals with at least one integer digit, e.g. 0.05 * 100 formats as "5.00".
     */
    var df = DecimalFormat("#0.00")
    /**
     * Page numbers start at 1: page 1 replaces the adapter data and later pages are appended to
     * it.
     */
    var mPage = 1
    var mAdapter: UserPlanListAdapter = UserPlanListAdapter()
    private lateinit var qsEmptyView: QsEmptyView
    override fun initView() {
        fitScreen()
        setTitle("个人主页")


        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.setHasFixedSize(true)
        rv_list.addItemDecoration(
            RVDividerHeightMargin(
                this, 1, 8, true, color(R.color.dividerClolor)
            ))
        rv_list.adapter = mAdapter
        // The page is bumped before the request, and getPlanLists undoes this if the request
        // fails.
        refresh_layout.setOnLoadMoreListener {
            mPage++
            getPlanLists()
        }
        // A plan with a null id still navigates, passing an empty string.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            ArouterUtils.toPlanDetails(mAdapter.data[i].id ?: "")
        }

        initTab()
    }

    /**
     * 获取用户是否已关注
     */
    private fun getIsFocus(userId: String) {
        // Sets the follow state from the toggle response: action "follow" shows followed, and any
        // other action shows not followed; nothing changes on a failed call.
        focus_layout.LoginClick {
            showLoadingDialog()
            ApiManager.postFocus(userId) { code, msg, resout ->
                dissmissLoading()
                if (code == 200 && resout != null) {
                    if (resout.result.action == "follow") {
                        focus_layout.setFocus(true)
                    } else {
                        focus_layout.setFocus(false)
                    }
                }
            }
        }
        // The initial check runs only when logged in; on the user's own profile the control is
        // hidden and no check is made.
        if (UserManager.isLogin()) {
            if (UserManager.getUserId() == userId) {
                focus_layout.setVisible(false)
                return
            }
            ApiManager.getCheckFocus(userId) { code, msg, result ->
                if (code == 200 && result != null) {
                    if (result.result == false) {
                        focus_layout.setFocus(false)
                    } else {
                        focus_layout.setFocus(true)
                    }
                }
            }
        }
    }

    private fun initTab() {
        // Adjust mode spreads the three titles across the bar, and follow-touch is off because
        // nothing here scrolls the indicator.
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.isAdjustMode = true
        commonNavigator.isFollowTouch = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val view = ColorFlipPagerTitleView(context)
                view.text = mTitles[index]
                view.textSize = 17f
                view.normalColor = ContextCompat.getColor(context, R.color.text333333)
                view.selectedColor = ContextCompat.getColor(context, R.color.select_red)
                // Selection is driven by hand: onPageSelected moves the highlight to this index,
                // notifyDataSetChanged redraws the titles, and then that tab's rates are fetched.
                view.setOnClickListener {
                    commonNavigator.onPageSelected(index)
                    commonNavigator.adapter.notifyDataSetChanged()
                    switchBetMenu(index)
                }
                return view
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context, R.color.select_red))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
    }

    /**
     * Any index outside 0..2 does nothing.
     */
    fun switchBetMenu(index: Int) {
        when (index) {
            0 -> getWinRate("eu")
            1 -> getWinRate("asia")
            2 -> getWinRate("bs")
        }
    }

    override fun initData() {
        // Must run before getPlanLists, because its callback uses the lateinit qsEmptyView.
        addEmptyView()
        mUserId = intent.getStringExtra("userId")
        // With no extra, the empty id is still sent to the follow check.
        getIsFocus(mUserId ?: "")
        ApiManager.refreshUser(mUserId ?: "") { code, msg, Model ->
            if (code == 200 && Model != null) {
                val result = Model.result
                // The bio line is only written when the server sends a non-empty desc, so the
                // layout's own text stays otherwise.
                if (!result.desc.isNullOrEmpty()) {
                    tv_desc.text = "简介: " + result.desc
                }
                tv_name.text = result.name
                tv_tag.text = result.label
                tv_fans.text = result.fans.toString()
                iv_photo.withDefaltUserPhoto(result.picture)
            }
        }
        // Loads the rates for tab 0, the tab shown first.
        getWinRate("eu")
        getPlanLists()
    }

    /**
     * 获取某个用户的各类型的胜率
     */
    private fun getWinRate(type: String) {
        ApiManager.getRateWinByUser(mUserId ?: "", type) { code, msg, Model ->
            if (code == 200 && Model != null) {
                // An exact zero shows "--". Otherwise the fraction is scaled to a percentage, e.g.
                // 0.625 becomes "62.50%". The month and quarter rates follow the same rule.
                if (Model.result.weekrate.equals(0.0)) {
                    tv_week.text = "--"
                } else {
                    tv_week.text = df.format(Model.result.weekrate * 100) + "%"
                }
                if (Model.result.monthrate.equals(0.0)) {
                    tv_month.text = "--"
                } else {
                    tv_month.text = df.format(Model.result.monthrate * 100) + "%"
                }
                if (Model.result.quarter.equals(0.0)) {
                    tv_quart.text = "--"
                } else {
                    tv_quart.text = df.format(Model.result.quarter * 100) + "%"
                }
            }
        }
    }

    private fun getPlanLists() {
        // The id falls back from mUserId to the logged-in user's id and then to "".
        ApiManager.getPlanListByUser(mUserId ?: UserManager.getUserId() ?: "", mPage) { code, msg, mModel ->
            if (refresh_layout != null) {
                if (mPage == 1) {
                    refresh_layout.finishRefresh()
                } else {
                    refresh_layout.finishLoadMore()
                }
                if (code == 200 && mModel != null) {

                    // Colors only the digits: for total 12 the text is "共12场", and the span runs
                    // from index 1 up to 3, covering "12".
                    val str = SpannableString("共" + mModel.result.total + "场")
                    str.setSpan(
                            ForegroundColorSpan(Color.parseColor("#FF0000")),
                            1, mModel.result.total.toString().length + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    tv_plan_count.text = str
                    // Each outcome sets its own state: 0 after a successful page, 1 after a
                    // failure, and 3 before any response.
                    qsEmptyView.showState(0)

                    if (mPage == 1) {
                        mAdapter.setNewData(mModel.result.data)
                    } else {
                        mAdapter.addData(mModel.result.data ?: arrayListOf())
                    }
                    // Once the loaded rows reach the server's total, load-more is switched off; a
                    // short final page is not used as a signal.
                    if (mAdapter.data.size >= mModel.result.total) {
                        refresh_layout.finishLoadMoreWithNoMoreData()
                    }
                } else {
                    // A failed page is asked for again on the next load-more.
                    if (mPage > 1) mPage--
                    qsEmptyView.showState(1)
                }
            }
        }
    }

    /**
     * Builds the list's empty view, and getPlanLists then switches its state, which is why
     * initData calls this first.
     */
    fun addEmptyView() {
        qsEmptyView = QsEmptyView(this)
        qsEmptyView.setEmprtyText("还没有发布过计划哦")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        qsEmptyView.showState(3)
        mAdapter.setEmptyView(qsEmptyView)
    }
}
