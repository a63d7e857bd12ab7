/*
 * Shows one match's AI detail page. It reads a match id and an AI id from the launching intent,
 * builds three tab fragments that share those ids, and fetches the match details to fill the
 * header. The details callback fills in the team names, logos and time, posts a LineupData event,
 * and wires the share, focus and team buttons. It then picks the status text from matchStatus, and
 * liveStatus 2 overrides that text. The subscription flag lives on the fetched result object,
 * which both the focus query and the focus toggle read and write.
 */
package com.brivelix.wangeqiu.ui.main.activity

import android.content.Context
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.common.FragmentPageNoDestroyAdapter
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.utils.ToastUtil
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.common.H5Url
import com.brivelix.wangeqiu.main.LoginClick
import com.brivelix.wangeqiu.model.event.LineupData
import com.brivelix.wangeqiu.model.news.MatchDetails
import com.brivelix.wangeqiu.ui.main.fragment.AIDataAnalystFragment
import com.brivelix.wangeqiu.ui.main.fragment.AIEventFragment
import com.brivelix.wangeqiu.ui.main.fragment.AIStatisticsFragment
import com.brivelix.wangeqiu.ui.user.activity.MatchInviteActivity
import com.brivelix.wangeqiu.ui.widget.customview.ColorFlipPagerTitleView
import com.brivelix.wangeqiu.utils.withDefaultPhoto
import kotlinx.android.synthetic.main.act_ai_details.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.jetbrains.anko.startActivity

/**
 * Detail screen whose tabs and header are both keyed by the match id taken from the intent.
 */
class AIDetailsActivity : CommonBaseActivity() {

    /**
     * Stays null until the first details response with code 200 and non-null data arrives. It is
     * only assigned inside that callback.
     */
    var mDetails: MatchDetails? = null
    /**
     * Tab titles in the same order as the fragments added in initFragmentData (event, data
     * analyst, statistics). The navigator's tab count comes from this array's size.
     */
    var mTitleDataList = arrayOf<String>("赛事要点", "数据分析", "赛事统计")
    /**
     * Starts as an empty string but initData overwrites it with getStringExtra, which yields null
     * when the extra is absent.
     */
    private var mMatchId: String? = "" //比赛id

    /**
     * Also replaced by the intent extra in initData; it is only passed on to the fragments, never
     * used here directly.
     */
    private var mAiID: String? = ""//ai id

    override fun layoutId(): Int {
        return R.layout.act_ai_details
    }

    override fun initView() {
        // Makes the status bar immersive, tinted with the toolbar color.
        StatusBarUtil.immersive(this, ContextCompat.getColor(mActivity, R.color.toolbarcolor))
        iv_back.click {
            onBackPressed()
        }

    }


    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * The ids must be read first, because both the fragment bundle and the details request use
     * them.
     */
    override fun initData() {
        mMatchId = intent.getStringExtra("matchId")
        mAiID = intent.getStringExtra("aiId")


        initFragmentData()

        getMatchDetails()
    }


    private fun initFragmentData() {
        val data = ArrayList<Fragment>()
        // A single Bundle instance becomes the arguments of all three fragments, so each tab
        // receives the same matchId and aiId.
        val bundle = Bundle()
        bundle.putString("matchId", mMatchId)
        bundle.putString("aiId", mAiID)


        val EventFragment = AIEventFragment()
        EventFragment.arguments = bundle
        val dataAnalystFragment = AIDataAnalystFragment()
        dataAnalystFragment.arguments = bundle
        val StatisticsFragment = AIStatisticsFragment()
        StatisticsFragment.arguments = bundle
        data.add(EventFragment)
        data.add(dataAnalystFragment)
        data.add(StatisticsFragment)

        // The adapter's page order is the list order above, which matches the title indices 0 to
        // 2.
        val adapter = FragmentPageNoDestroyAdapter(supportFragmentManager, data)
        view_pager.adapter = adapter


        // 自定义导航栏
        val commonNavigator = CommonNavigator(this)
        // Places the selected tab at 0.65 of the width when the bar scrolls. Adjust mode divides
        // the width evenly among the three titles.
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorFlipPagerTitleView(context)
                colorTransitionPagerTitleView.text = mTitleDataList[index]
                colorTransitionPagerTitleView.setTextSize(15f)
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.black))
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.select_red))
                // Tapping a title moves the pager to that title's index.
                colorTransitionPagerTitleView.setOnClickListener { view_pager.currentItem = index }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                // The underline is 3dp tall, converted to pixels for the current screen density.
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context, R.color.select_red))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator

        // Links the indicator and the pager so that swiping and tab taps stay in sync.
        ViewPagerHelper.bind(magicIndicator, view_pager)

    }


    private fun getMatchDetails() {
        // A null match id is sent as "0". Any reply other than code 200 with non-null data leaves
        // the header untouched.
        ApiManager.getMatchIDDeatils(mMatchId ?: "0") { code, msg, data ->
            if (code == 200 && data != null) {
                ll_bottom.setVisible(true)
                mDetails = data
                val result = data.result
                iv_host_photo.withDefaultPhoto(result.hostLogo, R.mipmap.app_logo)
                iv_guest_photo.withDefaultPhoto(result.guestLogo, R.mipmap.app_logo)
                tv_host_name.text = result.hostTeam
                tv_guest_name.text = result.guestTeam
                tv_header_title.text = result.hostTeam + " VS " + result.guestTeam
                // Broadcasts the team names and logos, presumably so a listener elsewhere can use
                // them for the lineup.
                EventBusUtil.post(LineupData(result.hostTeam, result.guestTeam, result.hostLogo, result.guestLogo))
                // Characters 11 to 15 are the HH:mm part of a "yyyy-MM-dd HH:mm:ss" string, so the
                // line reads as the event name followed by the kickoff time.
                tv_time.text = result.eventName + " " + result.matchTime!!.substring(11, 16)
                // Shows "VS" by default; statuses 2 to 8 replace it with the score.
                tv_score.text = "VS"
                //分享赛事
                iv_share.click {
                    // The share icon and the title share icon both open the invite screen with the
                    // same result object.
                    mActivity.startActivity<MatchInviteActivity>(
                        "data" to data.result
                    )
                }
                //页面标题 分享赛事
                iv_to_share.click {
                    mActivity.startActivity<MatchInviteActivity>(
                        "data" to data.result
                    )
                }

                //关注状态
                ApiManager.getMatchIsFocus("1", result.matchId,
                    action = { status_code, message, data ->
                        if (status_code == 200 && data != null) {
                            // The reply only updates the shared result flag and the icon's
                            // selection. The toggle below reads that flag, so a tap before this
                            // reply uses the flag's initial value.
                            result.is_subscrible = data.result.isSubscrible
                            iv_to_focus.isSelected = result.is_subscrible
                        }
                    })
                iv_to_focus.LoginClick {
                    // Sends 1 when already subscribed and 0 otherwise. The local flag flips only
                    // when the server answers "success".
                    val type = if (result.is_subscrible) 1 else 0
                    showLoadingDialog(true)
                    ApiManager.postMatchSubscribe(result.matchId, type,
                        func = { code1, message1, data ->
                            dissmissLoading()
                            if (code1 == 200 && data != null) {
                                if (data.result == "success") {//操作成功，切换关注状态
                                    // On any other outcome the flag stays as it was. Either way,
                                    // the icon is then reset from the flag and the server message
                                    // is toasted.
                                    result.is_subscrible = !result.is_subscrible
                                }
                            }
                            iv_to_focus.isSelected = result.is_subscrible
                            ToastUtil.toast(message1)
                        })
                }

                ll_red.click {
                    // The red block opens the host team page built from host_id; the blue block
                    // below does the same with guest_id.
                    startActivity<DataWebViewActivity>("url" to H5Url.getSoccerDetails(result.host_id))

                }

                ll_blue.click {
                    startActivity<DataWebViewActivity>("url" to H5Url.getSoccerDetails(result.guest_id))

                }

                // Hidden first, so that only the status branches that set text show it. A status
                // with no branch leaves it hidden.
                tv_error.setVisible(false)
                // For example, status 3 shows the score and the half-time text. Statuses 5 and 6
                // both show the extra-time text.
                when (result.matchStatus) {
                    0 -> {
                        tv_error.setVisible(true)
                        tv_error.text = "比赛异常"
                    }
                    1 -> {
                        tv_error.text = "未开始"
                        tv_error.setVisible(true)
                    }
                    2 -> {
                        tv_score.setVisible(true)
                        tv_score.text = result.score
                        tv_error.setVisible(true)
                        tv_error.text = "上半场"
                    }
                    3 -> {
                        tv_score.setVisible(true)
                        tv_score.text = result.score
                        tv_error.setVisible(true)
                        tv_error.text = "中场"
                    }
                    4 -> {
                        tv_score.setVisible(true)
                        tv_score.text = result.score
                        tv_error.setVisible(true)
                        tv_error.text = "下半场"
                    }
                    5 -> {
                        tv_score.setVisible(true)
                        tv_score.text = result.score
                        tv_error.setVisible(true)
                        tv_error.text = "加时赛"
                    }
                    6 -> {
                        tv_score.setVisible(true)
                        tv_score.text = result.score
                        tv_error.setVisible(true)
                        tv_error.text = "加时赛"
                    }
                    7 -> {
                        tv_score.setVisible(true)
                        tv_score.text = result.score
                        tv_error.setVisible(true)
                        tv_error.text = "点球决战"
                    }
                    8 -> {
                        tv_score.setVisible(true)
                        tv_score.text = result.score
                        // A finished match with a replay URL shows the replay hint instead of the
                        // finished text.
                        if (!result.vodUrl.isNullOrEmpty()) {
                            tv_playhint.setVisible(true)
                            tv_playhint.text = "视频回放"
                        } else {
                            tv_error.setVisible(true)
                            tv_error.text = "完场"
                        }
                    }
                    9 -> {
                        tv_error.setVisible(true)
                        tv_error.text = "推迟"
                    }
                    10 -> {
                        tv_error.setVisible(true)
                        tv_error.text = "中断"
                    }
                    11 -> {
                        tv_error.setVisible(true)
                        tv_error.text = "腰斩"
                    }
                    12 -> {
                        tv_error.setVisible(true)
                        tv_error.text = "取消"
                    }
                    13 -> {
                        tv_error.setVisible(true)
                        tv_error.text = "待定(预约)"
                    }
                }
                // Runs after the status branches so that it wins. For example, status 2 with
                // liveStatus 2 sets the first-half text, then hides it behind the live hint, while
                // the score stays visible.
                if (result.liveStatus == 2) {
                    tv_playhint.setVisible(true)
                    tv_playhint.text = "直播观看"
                    tv_error.setVisible(false)
                }
            }
        }
    }
}
