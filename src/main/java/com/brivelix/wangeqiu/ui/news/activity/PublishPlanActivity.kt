/*
 * Lets the user publish a betting plan for one match, with a title, an analysis, a picked result
 * and an amount of beans. Tapping the match row opens SelectMatchActivity. When a PlanMatchSelect
 * event is delivered, the match details and the odds are loaded in separate requests. The odds are
 * cached in mOdd, and each tab click calls switchBetMenu, which sets mType and fills match_layout
 * from that cache. submit validates the shared fields mMatchId, mType, mAmount and isgetOdds, then
 * posts them.
 */
package com.brivelix.wangeqiu.ui.news.activity

import android.content.Context

import androidx.core.content.ContextCompat

import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.DateUtil
import com.kotlin.basiclib.utils.EventBusUtil
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.model.event.PlanMatchSelect
import com.brivelix.wangeqiu.model.news.OddPlanDetails
import com.brivelix.wangeqiu.ui.widget.customview.ColorFlipPagerTitleView
import com.brivelix.wangeqiu.utils.DialogUtils
import com.brivelix.wangeqiu.utils.withDefaultPhoto

import kotlinx.android.synthetic.main.act_putplan.*

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * 发布计划
 */
class PublishPlanActivity : CommonBaseActivity() {

    /**
     * Set true only after a successful odds response and cleared when the odds of another match
     * are asked for, so submit() stays blocked until the chosen match's odds load.
     */
    var isgetOdds: Boolean = false
    /**
     * Null until the first successful odds response. switchBetMenu reads its eu, asia and bs lists
     * at indexes 0 to 2, so each list needs at least three entries.
     */
    private var mOdd: OddPlanDetails? = null
    /**
     * Set from the event and then replaced by the id in the match-details response. Empty means no
     * match is chosen, which submit rejects.
     */
    var mMatchId = ""
    /**
     * Sent as a string and stays "0" until the bean dialog returns. Picking 5, for example, stores
     * "5" and shows "5颗".
     */
    var mAmount = "0"
    /**
     * Overwritten in submit by match_layout.selectPostion before the request is built.
     */
    var mResult = "1"
    /**
     * "eu", "asia" and "bs" belong to tabs 0, 1 and 2 of mTitles. getOdds relies on this order to
     * turn the type back into a tab index.
     */
    var mType = "eu"

    /**
     * Lazy, so the navigator is built on first use in initTab, with the activity as its context.
     */
    val commonNavigator: CommonNavigator by lazy {
        CommonNavigator(this)
    }

    /**
     * This order must match the when branches in switchBetMenu and the type list in getOdds.
     */
    val mTitles = arrayListOf("胜平负", "亚指", "大小球")

    /**
     * Registering here lets MatchSelectEvent receive events until onDestroy unregisters.
     */
    override fun initView() {
        EventBusUtil.register(this)
        StatusBarUtil.immersive(this, ContextCompat.getColor(this, R.color.toolbarcolor))
        setTitle("发布计划")
        rl_selectMatch.click {
            startActivity<SelectMatchActivity>()
        }
        tv_put.click {
            submit()
        }

        ll_bean_select.click {
            DialogUtils.showSoccerScoreDialog(this, "选择球豆") {
                tv_bean_number.text = "$it" + "颗"
                mAmount = "$it"
            }
        }

        initTab()
    }

    /**
     * 切换竞猜
     */
    fun switchBetMenu(index: Int) {
        // Each branch sets mType even when mOdd is still null, so the type follows the tab before
        // any odds arrive. Only the eu branch passes true to setOddsAndClickble. An index outside
        // 0 to 2, such as -1 from indexOf, matches no branch and changes nothing.
        when (index) {
            0 -> {
                mType = "eu"
                match_layout.switchMenu(1)
                mOdd?.result?.eu?.let {
                    match_layout.setOddsAndClickble("主胜${it[0]}", "平局${it[1]}", "客胜${it[2]}", true)
                }

            }
            1 -> {
                mType = "asia"
                mOdd?.result?.asia?.let {
                    match_layout.setOddsAndClickble("${it[0]}", "${it[1]}", "${it[2]}", false)
                }
                match_layout.switchMenu(1)
            }
            2 -> {
                mType = "bs"
                mOdd?.result?.bs?.let {
                    match_layout.setOddsAndClickble("大球${it[0]}", "${it[1]}", "小球${it[2]}", false)
                }
                match_layout.switchMenu(1)
            }
        }
    }

    override fun layoutId() = R.layout.act_putplan

    override fun initData() {

    }

    override fun onDestroy() {
        EventBusUtil.unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun MatchSelectEvent(event: PlanMatchSelect) {
        getMatchDetails(event)
        mMatchId = event.matchId
        getOdds(mMatchId)

    }

    private fun getMatchDetails(event: PlanMatchSelect) {
        ApiManager.getMatchIDDeatils(event.matchId) { code, msg, bean ->
            if (code == 200 && bean != null) {
                ll_watchdetails.setVisible(true)
                rl_selectMatch.setVisible(false)
                val eventBean = bean.result
                iv_guest_picture.withDefaultPhoto(eventBean.guestLogo, R.mipmap.app_logo)
                iv_host_picture.withDefaultPhoto(eventBean.hostLogo, R.mipmap.app_logo)
                tv_host_name.text = eventBean.hostTeam
                tv_guest_name.text = eventBean.guestTeam
                // Replaces the id taken from the event, so submit sends the id from the details
                // response.
                mMatchId = eventBean.matchId.toString()
                // The match time is parsed to a timestamp and reformatted as "MM-dd HH:mm" after
                // the event name.
                val time = DateUtil.getTimestampByDateTime(eventBean.matchTime)
                tv_play_title.text = eventBean.eventName + " " + DateUtil.stampToDate(time.toString(), "MM-dd HH:mm")
            }
        }
    }

    private fun initTab() {
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.isAdjustMode = true
        commonNavigator.isFollowTouch = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return ColorFlipPagerTitleView(context).apply {
                    text = mTitles[index]
                    //字体大小
                    textSize = 17f
                    //设置字体普通颜色
                    normalColor = ContextCompat.getColor(context, R.color.text333333)
                    //设置字体选中颜色
                    selectedColor = ContextCompat.getColor(context, R.color.select_red)
                    // The navigator is driven by hand here. The click marks the index as selected
                    // and redraws the titles, then loads that tab's odds.
                    setOnClickListener {
                        commonNavigator.onPageSelected(index)
                        commonNavigator.adapter.notifyDataSetChanged()
                        switchBetMenu(index)
                    }

                }
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    this.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                    setColors(ContextCompat.getColor(context, R.color.select_red))
                }

            }
        }
        magicIndicator.navigator = commonNavigator
    }

    private fun submit() {
        // Blocks until the odds of the current match have loaded.
        if (!isgetOdds) {
            toast("比赛指数信息正在获取，稍后再试。")
            return
        }
        // Read before the other checks, so mResult holds the selection even when a later check
        // fails.
        mResult = match_layout.selectPostion.toString()
        if (edit_title.getContent().isNullOrEmpty()) {
            toast("请输入标题")
            return
        }
        if (edit_analysis.getContent().isNullOrEmpty()) {
            toast("请输入分析")
            return
        }
        if (mMatchId.isEmpty()) {
            toast("请选择一场赛事")
            return
        }
        // Every value is sent as a string, and the amount is the last value picked in the dialog.
        val request = HashMap<String, String>().apply {
            put("matchId", mMatchId)
            put("title", (edit_title.getContent()))
            put("analysis", (edit_analysis.getContent()))
            put("result", mResult)
            put("type", mType)
            put("amount", mAmount)
        }
        showLoadingDialog(false)
        ApiManager.publishSoccerPlan(request) { code, msg, bean ->
            dissmissLoading()
            if (code == 200) {
                toast("发表成功")
                finish()
            } else {
                // A null message gives an empty toast.
                toast(msg ?: "")
            }
        }
    }

    private fun getOdds(id: String) {
        card_odds.setVisible(true)
        // Cleared before the request, so submit stays blocked while odds load. A failed response
        // leaves it false, and mOdd keeps the odds of the previous match.
        isgetOdds = false
        ApiManager.getOdds(id) { code, msg, bean ->
            if (code == 200 && bean != null && bean.result != null) {
                isgetOdds = true
                mOdd = bean
                match_layout.setVisible(true)
                // Shows the odds of the selected tab, whose type is the one sent.
                switchBetMenu(listOf("eu", "asia", "bs").indexOf(mType))

            } else {
                toast("比赛指数未及时更新，暂时不能发布，稍后再试")
            }
        }

    }

}
