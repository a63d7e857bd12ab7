/*
 * Shows a football match: a header with both teams, the match state and the score, an inline video
 * player for the live stream or the replay, and six swipeable tabs whose first tab is the chat
 * room. initView wires the clicks and registers on EventBus; initData reads the matchId extra,
 * builds the tabs, then asks the server for the match details and the chat send interval. The
 * details callback stores mDetails, which videoUrl and touping read later, so videoUrl returns an
 * empty string until that reply arrives. The comment bar rl_comment is shown only while the chat
 * tab is selected and the WebSocket is connected. The player reached through getCurPlay follows
 * the activity's pause, resume and destroy.
 */
package com.brivelix.wangeqiu.ui.main.activity

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.kotlin.basiclib.click
import com.kotlin.basiclib.content
import com.kotlin.basiclib.isEmpty
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.common.FragmentPageNoDestroyAdapter
import com.kotlin.basiclib.utils.ClickUtils
import com.kotlin.basiclib.utils.EventBusUtil
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.common.H5Url
import com.brivelix.wangeqiu.main.LoginClick
import com.brivelix.wangeqiu.main.UserManager
import com.brivelix.wangeqiu.model.event.ChatRoomConnectEvent
import com.brivelix.wangeqiu.model.event.LineupData
import com.brivelix.wangeqiu.model.news.MatchDetails
import com.brivelix.wangeqiu.model.user.CHAT_TYPE_TEXT
import com.brivelix.wangeqiu.ui.main.fragment.AIDataAnalystFragment
import com.brivelix.wangeqiu.ui.main.fragment.AIStatisticsFragment
import com.brivelix.wangeqiu.ui.main.fragment.PlanTypeByMatchFragment
import com.brivelix.wangeqiu.ui.news.fragment.LineupFragment
import com.brivelix.wangeqiu.ui.news.fragment.MatchZhishuFragment
import com.brivelix.wangeqiu.ui.user.activity.MatchInviteActivity
import com.brivelix.wangeqiu.ui.user.fragment.ChatRoomFragment
import com.brivelix.wangeqiu.ui.widget.customview.ColorFlipPagerTitleView
import com.brivelix.wangeqiu.ui.widget.CustomPopWindow
import com.brivelix.wangeqiu.ui.widget.customview.LiveDetailsVideoView
import com.brivelix.wangeqiu.utils.ChatUtils
import com.brivelix.wangeqiu.utils.withDefaultPhoto
import com.zhangke.websocket.WebSocketHandler

import kotlinx.android.synthetic.main.act_playdetails.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 功能:比赛详情
 *
 */
@Route(path = "/module/playdetails")
class MatchDetailsActivity : CommonBaseActivity() {
    //是否暂停
    private var isPause: Boolean = false
    private var mCustomPopWindow: CustomPopWindow? = null
    private lateinit var gsyVideoOption: GSYVideoOptionBuilder
    /**
     * Null until getMatchDetails gets a successful reply; videoUrl and touping read it.
     */
    var mDetails: MatchDetails? = null
    /**
     * Tab titles, in the same order as the fragments added in initFragmentData. The navigator's
     * count comes from this array, so both lists must keep six entries in step. Index 0 is the
     * chat room, which the comment bar logic depends on.
     */
    var mTitleDataList = arrayOf("聊天室", "阵容", "指数", "专家", "分析", "赛况")
    /**
     * Minimum gap between chat messages in milliseconds, handed to ClickUtils.matchTimeDouble in
     * sendMsg; it stays 30000 unless getChatInterval replaces it.
     */
    private var sendTime = 30000
    /**
     * Read from the matchId extra in initData; it is passed to every tab both as the match id and
     * as the chat room id.
     */
    private var mMatchId: String? = ""

    override fun initView() {
        // Paired with the unregister in onDestroy; this registration lets ChatRoomConnectEvent
        // reach this activity.
        EventBusUtil.register(this)
        StatusBarUtil.immersive(this, ContextCompat.getColor(mActivity, R.color.toolbarcolor))
        iv_back.click {
            onBackPressed()
        }
        tv_send.LoginClick {
            sendMsg()
        }
        // The play hint is made visible only from getMatchDetails, so by then mDetails is set and
        // videoUrl can pick the replay or the live URL.
        tv_playhint.click {
            initVideo(videoUrl())
        }
        // Cast button inside the inline player; the full-screen player gets its own handler in
        // onEnterFullscreen.
        video_view.findViewById<ImageView>(R.id.iv_touping).click {
            touping()
        }
    }

    //投屏
    fun touping() {
        val url = videoUrl()
        if (url.isNotEmpty()) {
            mDetails?.result?.liveStatus
        }
        // Opens the casting screen with the chosen URL and the match id; the launch happens even
        // when url is empty.
        this.startActivity<TouPingActivity>(
            "url" to url,
            "id" to mDetails?.result?.id
        )
    }

    /**
     * The replay's vod_url while the button offers 视频回放, else the stream's play URL; an empty
     * string when the details or the URL are absent.
     */
    private fun videoUrl(): String {
        // Without details there is no URL to play.
        val result = mDetails?.result ?: return ""
        // Example: matchStatus 8, liveStatus 1 and a non-empty vodUrl return the replay. The same
        // match with liveStatus 2 falls through to playUrl.mu, which matches the 直播观看 hint that
        // getMatchDetails shows when liveStatus is 2.
        if (result.matchStatus == 8 && result.liveStatus != 2 && !result.vodUrl.isNullOrEmpty()) return result.vodUrl
        return result.playUrl?.mu ?: ""
    }

    override fun onBackPressed() {
        // While the player is in window full-screen, the first back press only leaves full-screen
        // and the activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) return
        super.onBackPressed()
    }

    /**
     * 初始化视频播放器
     */
    private fun initVideo(mUrl: String) {
        video_view.setVisible(true)
        video_view.titleTextView.visibility = View.GONE
        // A new option builder is made on every play click, and build applies it to the same
        // video_view, so a second click restarts playback with the current URL.
        gsyVideoOption = GSYVideoOptionBuilder()
        gsyVideoOption.setRotateViewAuto(false)
            .setNeedLockFull(true)
            .setAutoFullWithSize(true)
            .setUrl(mUrl)
            .setShrinkImageRes(R.mipmap.video_shrink)
            .setEnlargeImageRes(R.mipmap.video_enlarge)
            .setShowFullAnimation(false)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onPrepared(url: String?, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                }

                override fun onEnterFullscreen(url: String?, vararg objects: Any?) {
                    super.onEnterFullscreen(url, *objects)
                    // The full-screen player is a separate view from video_view, so its cast
                    // button has no handler until one is attached here. The code takes the second
                    // extra callback argument to be that player.
                    var fullPlayer = objects[1] as LiveDetailsVideoView
                    fullPlayer.findViewById<ImageView>(R.id.iv_touping).click {
                        touping()
                    }
                }

                override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                    super.onQuitFullscreen(url, *objects)
                }
            })
            .build(video_view)
        video_view.startPlayLogic()
        // The full-screen and back buttons are rewired on every initVideo call; back goes through
        // onBackPressed, so it leaves full-screen first.
        video_view.fullscreenButton.click {
            video_view.startWindowFullscreen(this, true, true)
        }
        video_view.backButton.click {
            onBackPressed()
        }
    }

    /**
     * Returns the full-window player while one exists and the inline one otherwise, so lifecycle
     * calls reach the view that is actually playing.
     */
    private fun getCurPlay(): GSYVideoPlayer {
        return if (video_view.fullWindowPlayer != null) {
            video_view.fullWindowPlayer
        } else video_view
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * 聊天室链接成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun ChatRoomConnectEvent(event: ChatRoomConnectEvent) {
        // The event can arrive from the bus at any time while the activity is registered, hence
        // the view_pager null check. The bar is shown only on the chat tab (index 0) with a
        // connected socket, and this handler never hides it.
        if (view_pager != null) {
            if (view_pager.currentItem == 0) {
                val manager = WebSocketHandler.getDefault()
                if (manager.isConnect) {
                    rl_comment.setVisible(true)
                }
            }
        }
    }

    override fun onPause() {
        // The video is paused before super.onPause, and in onResume it is resumed before
        // super.onResume, both through getCurPlay.
        getCurPlay().onVideoPause()
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        getCurPlay().onVideoResume(false)
        super.onResume()
        isPause = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases whichever player is current, then stops EventBus delivery.
        getCurPlay().release()
        EventBusUtil.unregister(this)
    }

    override fun layoutId(): Int {
        return R.layout.act_playdetails
    }

    override fun initData() {
        // initFragmentData must run after mMatchId is read, because it copies the id into the tab
        // arguments.
        mMatchId = intent.getStringExtra("matchId")
        initFragmentData()
        //获取比赛详情
        getMatchDetails()
        //获取聊天发送间隔
        getChatInterval()
    }

    /**
     *获取 聊天室对战 聊天间隔
     */
    private fun getChatInterval() {
        // Fills sendTime only when the request succeeds with at least one entry; otherwise the
        // 30-second default stays.
        ApiManager.getAppConfigData("chatwait") { code, msg, data ->
            if (code == 200 && data != null && data.result != null && data.result.isNotEmpty()) {
                // The first entry's value is read as whole seconds, e.g. "15" becomes 15000 ms.
                sendTime = (data.result[0].value).toInt()
                sendTime *= 1000    //转成毫秒
            }
        }
    }

    /**
     *加载Fragment
     */
    private fun initFragmentData() {

        val mFragments: MutableList<Fragment> = mutableListOf()
        // One Bundle instance is shared by all six fragments: matchId and roomId both carry
        // mMatchId, and type is "ball".
        val bundle = Bundle()
        bundle.putString("matchId", mMatchId)
        bundle.putString("roomId", mMatchId)
        bundle.putString("type", "ball")
        val mChatRoomFragment = ChatRoomFragment()
        mChatRoomFragment.arguments = bundle
        val mLineupFragment = LineupFragment()
        mLineupFragment.arguments = bundle


        val mMatchZhishuFragment = MatchZhishuFragment()
        mMatchZhishuFragment.arguments = bundle

        val mPlanTypeByMatchFragment = PlanTypeByMatchFragment()
        mPlanTypeByMatchFragment.arguments = bundle

        val mAIDataAnalystFragment = AIDataAnalystFragment()
        mAIDataAnalystFragment.arguments = bundle

        val mAIStatisticsFragment = AIStatisticsFragment()
        mAIStatisticsFragment.arguments = bundle

        // The add order defines the pages and must line up with mTitleDataList index by index,
        // with the chat room first.
        mFragments.add(mChatRoomFragment)
        mFragments.add(mLineupFragment)
        mFragments.add(mMatchZhishuFragment)
        mFragments.add(mPlanTypeByMatchFragment)
        mFragments.add(mAIDataAnalystFragment)
        mFragments.add(mAIStatisticsFragment)

        view_pager.adapter = FragmentPageNoDestroyAdapter(supportFragmentManager, mFragments)
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                //判断WebSocket是否连接
                val manager = WebSocketHandler.getDefault()
                // If the socket is down, the bar keeps its current visibility; once connected, any
                // tab other than 0 hides it.
                if (manager.isConnect) {
                    rl_comment.setVisible(position == 0)
                }
            }
        })
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorFlipPagerTitleView(context)
                colorTransitionPagerTitleView.text = mTitleDataList[index]
                colorTransitionPagerTitleView.textSize = 15f
                colorTransitionPagerTitleView.normalColor =
                    ContextCompat.getColor(context, R.color.black)
                colorTransitionPagerTitleView.selectedColor =
                    ContextCompat.getColor(context, R.color.themecolor)
                // Tapping a title moves the pager to that index; ViewPagerHelper.bind below keeps
                // the indicator following swipes.
                colorTransitionPagerTitleView.setOnClickListener { view_pager.currentItem = index }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                // A 3 dp line under the selected title, converted to pixels for this context.
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context, R.color.themecolor))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        //进行MagicIndicator和ViewPager绑定
        ViewPagerHelper.bind(magicIndicator, view_pager)
    }

    /**
     * 发送聊天室消息
     */
    private fun sendMsg() {
        // Checks run in order: empty text, then the mute flag (1 means muted), then the send
        // interval. The first check that fails stops the send and leaves the typed text in place.
        if (et_content.isEmpty()) {
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        //被禁言
        if (UserManager.getMessageStatus() == 1) {
            Toast.makeText(this, "你被禁止发言", Toast.LENGTH_SHORT).show()
            return
        }
        //发送间隔未到
        if (ClickUtils.matchTimeDouble(sendTime)) return
        // The field is cleared and the keyboard hidden only after a send, using et_content's
        // window token.
        ChatUtils.putChatRoomMsg(et_content.content(), CHAT_TYPE_TEXT)
        et_content.setText(null)
        val manager: InputMethodManager =
            application.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(et_content.windowToken, 0)

    }

    /**
     * 获取比赛详情
     */
    private fun getMatchDetails() {
        // A null match id is sent as "0". Nothing on screen changes unless the reply has code 200
        // and a body.
        ApiManager.getMatchIDDeatils(mMatchId ?: "0") { code, msg, details ->
            if (code == 200 && details != null) {
                mDetails = details
                val result = details.result
                iv_host_photo.withDefaultPhoto(result.hostLogo, R.mipmap.app_logo)
                iv_guest_photo.withDefaultPhoto(result.guestLogo, R.mipmap.app_logo)

                iv_host_small_photo.withDefaultPhoto(result.hostLogo, R.mipmap.app_logo)
                iv_guest_small_photo.withDefaultPhoto(result.guestLogo, R.mipmap.app_logo)

                tv_host_name.text = result.hostTeam
                tv_guest_name.text = result.guestTeam
                //发送球队信息
                EventBusUtil.post(LineupData(result.hostTeam, result.guestTeam,result.hostLogo,result.guestLogo))
                // matchTime must be non-null and at least 16 characters long; substring(11, 16)
                // keeps the HH:mm part of a timestamp laid out as date, space, time of day.
                tv_time.text = "${result.eventName} ${result.matchTime!!.substring(11, 16)}"
                // VS stays unless the status is one of 2 to 8, which replace it with the score.
                tv_score.text = "VS"
                // Both share buttons open MatchInviteActivity with the same result object.
                iv_share.click {
                    mActivity.startActivity<MatchInviteActivity>(
                        "data" to details.result
                    )
                }
                video_view.findViewById<ImageView>(R.id.iv_share_live).click {
                    mActivity.startActivity<MatchInviteActivity>(
                        "data" to details.result
                    )
                }
                ll_red.click { //获取球队详情
                    startActivity<DataWebViewActivity>("url" to H5Url.getSoccerDetails(result.host_id))
                }
                ll_blue.click {
                    startActivity<DataWebViewActivity>("url" to H5Url.getSoccerDetails(result.guest_id))
                }
                // tv_error is hidden first so that each status sets its own label; a status
                // outside 0 to 13 leaves it hidden.
                tv_error.setVisible(false)
                when (result.matchStatus) {
                    0 -> {
                        tv_error.setVisible(true)
                        tv_error.text = "比赛异常"
                    }
                    1 -> {
                        tv_error.text = "未开始"
                        tv_error.setVisible(true)
                    }
                    2 -> {   //上半场
                        tv_score.setVisible(true)
                        tv_score.text = result.score
                        tv_error.setVisible(true)
                        tv_error.text = "上半场"
                    }
                    3 -> {   //中场
                        tv_score.setVisible(true)
                        tv_score.text = result.score
                        tv_error.setVisible(true)
                        tv_error.text = "中场"
                    }
                    4 -> {   //下半场
                        tv_score.setVisible(true)
                        tv_score.text = result.score
                        tv_error.setVisible(true)
                        tv_error.text = "下半场"
                    }
                    5 -> {   //加时赛
                        tv_score.setVisible(true)
                        tv_score.text = result.score
                        tv_error.setVisible(true)
                        tv_error.text = "加时赛"
                    }
                    // Status 6 shows the same label as status 5.
                    6 -> {
                        tv_score.setVisible(true)
                        tv_score.text = result.score
                        tv_error.setVisible(true)
                        tv_error.text = "加时赛"
                    }
                    7 -> {   //点球
                        tv_score.setVisible(true)
                        tv_score.text = result.score
                        tv_error.setVisible(true)
                        tv_error.text = "点球决战"
                    }
                    8 -> { //完场
                        tv_score.setVisible(true)
                        tv_score.text = result.score
                        // A finished match with a replay shows the play hint instead of the 完场
                        // label; this is the case in which videoUrl picks vodUrl.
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
                //直播中
                if (result.liveStatus == 2) {
                    tv_playhint.setVisible(true)
                    tv_playhint.text = "直播观看"
                    tv_error.setVisible(false)
                }
            }
        }
    }
}
