/*
 * Shows one live-stream room, identified by the "streamId" extra that initData reads into
 * mStreamerID before anything uses it. getLiveDetails fetches the room, stores the first result in
 * mLiveDetails and then starts the GSY player on its stream url. The gift, cast and share buttons
 * and the follow toggle act on that room. Four tab fragments share one Bundle holding the room id
 * and sit in a ViewPager that is kept in sync with a MagicIndicator. The comment input row is
 * shown while the chat tab is selected and the WebSocket is connected. Player lifecycle calls go
 * to whichever player is on screen, inline or full-window.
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
import com.brivelix.wangeqiu.main.LoginClick
import com.brivelix.wangeqiu.main.UserManager
import com.brivelix.wangeqiu.model.event.ChatRoomConnectEvent
import com.brivelix.wangeqiu.model.main.LiveDetails
import com.brivelix.wangeqiu.model.user.CHAT_TYPE_TEXT
import com.brivelix.wangeqiu.ui.main.fragment.LiveByMatchFragment
import com.brivelix.wangeqiu.ui.main.fragment.LiveGiftRankFragment
import com.brivelix.wangeqiu.ui.main.fragment.LiveRoomFragment
import com.brivelix.wangeqiu.ui.user.fragment.ChatRoomFragment
import com.brivelix.wangeqiu.ui.widget.GiftPopDialog
import com.brivelix.wangeqiu.ui.widget.SharePopDialog
import com.brivelix.wangeqiu.ui.widget.customview.ColorFlipPagerTitleView
import com.brivelix.wangeqiu.ui.widget.customview.LiveDetailsVideoView
import com.brivelix.wangeqiu.utils.ChatUtils
import com.zhangke.websocket.WebSocketHandler
import kotlinx.android.synthetic.main.act_livedetails.*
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
 * The ARouter path lets other modules open this activity by route instead of by class.
 */
@Route(path = "/module/livedetails")
class LiveDetailsActivity : CommonBaseActivity() {

    /**
     * 视频控件
     */
    private lateinit var gsyVideoOption: GSYVideoOptionBuilder

    /**
     * 是否暂停
     */
    private var isPause: Boolean = false
    /**
     *   Tab 标题
     */
    private var mTitleDataList = arrayOf("聊天", "主播", "直播", "贡献榜")

    /**
     * Assigned only inside the gift click handler, which builds a new dialog on every click, so
     * reading it before the first click throws UninitializedPropertyAccessException.
     */
    lateinit var mDialog: GiftPopDialog


    /**
     * Stays null until getLiveDetails succeeds; the gift and cast handlers read it with safe
     * calls, so a click before loading passes null or an empty url.
     */
    var mLiveDetails:LiveDetails.Result? = null

    /**
     * Minimum gap between chat messages in milliseconds, used by sendMsg's throttle; the default
     * of 5000 is replaced once the "chatwait" config arrives.
     */
    private var sendTime = 5000
    /**
     * Used as the fragments' roomId and as the id for the details and follow requests; a null
     * value is sent to those requests as "".
     */
    private var mStreamerID: String? = ""


    override fun layoutId(): Int = R.layout.act_livedetails

    override fun initView() {
        // Registration lets ChatRoomConnectEvent reach this activity; onDestroy removes it.
        EventBusUtil.register(this)
        StatusBarUtil.immersive(this, ContextCompat.getColor(mActivity, R.color.toolbarcolor))
        iv_back.click {
            onBackPressed()
        }
        tv_send.LoginClick{
            sendMsg()
        }
        // This listener covers only the inline player's cast icon; the fullscreen player gets its
        // own in onEnterFullscreen.
        video_view.findViewById<ImageView>(R.id.iv_touping).click {
            touping()
        }

        // The dialog takes the stream and anchor of the loaded room; the icon is made visible only
        // after details load.
        iv_gift.click {
            mDialog = GiftPopDialog(this)
            mDialog.toUserId = mLiveDetails?.stream
            mDialog.toUserName = mLiveDetails?.anchor
            mDialog.show()
        }



    }

    /**
     * 投屏
     */
    fun touping() {
        // The cast-screen page receives the room's stream url and the live id.
        startActivity<TouPingActivity>(
            "url" to (mLiveDetails?.uri?.mu ?: ""),
            "id" to mLiveDetails?.id
        )
    }

    override fun onBackPressed() {
        // backFromWindowFull returns true when it left fullscreen, so that back press only shrinks
        // the player instead of closing the page.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Runs once per successful details response; the options are applied to video_view by build()
     * before startPlayLogic starts playback.
     */
    private fun initVideo(mUrl:String) {
        video_view.setVisible(true)
        video_view.titleTextView.visibility = View.GONE

        gsyVideoOption = GSYVideoOptionBuilder()

        // Automatic rotation is off, so fullscreen is entered only through the fullscreen button
        // wired below.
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

                // The code takes objects[1] as the fullscreen LiveDetailsVideoView; its cast icon
                // is a different view from the inline one, so the click is bound again each time
                // fullscreen opens.
                override fun onEnterFullscreen(url: String?, vararg objects: Any?) {
                    super.onEnterFullscreen(url, *objects)
                    (objects[1] as LiveDetailsVideoView).findViewById<ImageView>(R.id.iv_touping).click {
                        touping()
                    }
                }

                override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                    super.onQuitFullscreen(url, *objects)
                }
            }).build(video_view)

        video_view.startPlayLogic()

        video_view.fullscreenButton.click {
            // Opens the full-window copy of the player; while it exists getCurPlay returns that
            // copy.
            video_view.startWindowFullscreen(this, true, true)
        }

        video_view.backButton.click {
            onBackPressed()
        }

        // Shares the user's invite url with fixed promotional text; the dialog type is set to "1"
        // before showing.
        video_view.findViewById<ImageView>(R.id.iv_share_live).click {
            val shareDialog = SharePopDialog(
                mActivity,
                R.mipmap.app_logo,
                UserManager.inviteUrl,
                "精彩直播，高清比赛，美女主播赛事玩个球等你来看。",
                SharePopDialog.getMatchShareContent("精彩直播，高清比赛，美女主播赛事玩个球等你来看。")
            )

            shareDialog.setmType("1")
            shareDialog.show()
        }


    }

    /**
     * Returns the player actually on screen, so pause, resume and release reach the fullscreen
     * copy when one is open.
     */
    private fun getCurPlay(): GSYVideoPlayer? {
        return if (video_view.fullWindowPlayer != null) {
            video_view.fullWindowPlayer
        } else video_view
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }


    /**
     * Only shows the comment row and never hides it, and only when the pager exists, the chat tab
     * (index 0) is current and the socket reports connected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun ChatRoomConnectEvent(event: ChatRoomConnectEvent) {
        if (null != view_pager) {
            if (view_pager.currentItem == 0) {
                when (WebSocketHandler.getDefault().isConnect) {
                    true ->
                        rl_comment.setVisible(true)
                    else -> {}
                }
            }
        }
    }


    /**
     * The player is paused before the activity's own pause handling.
     */
    override fun onPause() {
        getCurPlay()?.onVideoPause()
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        getCurPlay()?.onVideoResume(false)
        super.onResume()
        isPause = false
    }

    /**
     * The on-screen player is released before the EventBus subscription is removed.
     */
    override fun onDestroy() {
        super.onDestroy()
        getCurPlay()?.release()
        EventBusUtil.unregister(this)

    }

    override fun initData() {
        // Must come first, because the fragments and every request below read mStreamerID.
        mStreamerID = intent.getStringExtra("streamId")

        initFragmentData()
        getLiveDetails()
        focus_layout.setFocusImg(R.mipmap.icon_focus_left)
        focus_layout.setFocusBg(R.drawable.selector_live_focus)
        focus_layout.setTextColorForLive()
        getFocus()
        getChatInterval()

    }

    private fun getChatInterval() {
        // The config value is read as whole seconds, so a value of "10" gives sendTime 10000; a
        // non-numeric value makes toInt throw inside the callback.
        ApiManager.getAppConfigData("chatwait") { code, msg, data ->
            if (code == 200 && data != null) {
                if (!data.result.isNullOrEmpty()) {
                    sendTime = data.result[0].value.toInt()
                    sendTime *= 1000
                }
            }

        }
    }

    private fun initFragmentData() {
        // All four fragments receive the same Bundle instance, and the list order must match
        // mTitleDataList so each tab title names its page.
        val list = ArrayList<Fragment>()
        val bundle = Bundle()
        bundle.putString("roomId",mStreamerID)
        bundle.putString("type","live")
        val liveChatFragment = ChatRoomFragment()
        liveChatFragment.arguments = bundle
        val liveRoomFragment = LiveRoomFragment()
        liveRoomFragment.arguments = bundle
        val liveByMatchFragment = LiveByMatchFragment()
        liveByMatchFragment.arguments = bundle
        val liveGiftRankFragment = LiveGiftRankFragment()
        liveGiftRankFragment.arguments = bundle
        list.add(liveChatFragment)
        list.add(liveRoomFragment)
        list.add(liveByMatchFragment)
        list.add(liveGiftRankFragment)
        val adapter = FragmentPageNoDestroyAdapter(
            supportFragmentManager,
            list
        )
        view_pager.adapter = adapter
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // While connected, the comment row is visible only on page 0; while disconnected its
            // visibility is left unchanged.
            override fun onPageSelected(position: Int) {
                when (WebSocketHandler.getDefault().isConnect) {
                    true ->
                        rl_comment.setVisible(position == 0)
                    else -> {}
                }

            }


        })
        // Adjust mode spreads the titles across the full indicator width instead of scrolling
        // them.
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
                    ContextCompat.getColor(context, R.color.select_red)
                // A tapped title switches the page; ViewPagerHelper.bind below makes swipes move
                // the indicator.
                colorTransitionPagerTitleView.setOnClickListener { view_pager.currentItem = index }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // The wrap-content mode sizes the 3dp red line to the title text width.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context, R.color.select_red))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, view_pager)
    }

    /**
     * The checks run in order (empty text, muted user with messageStatus 1, then the sendTime
     * throttle through ClickUtils.matchTimeDouble), and any failed check stops the send before the
     * text is cleared.
     */
    private fun sendMsg() {
        if (et_content.isEmpty()) {
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        if (UserManager.messageStatus == 1) {
            Toast.makeText(this, "你被禁止发言", Toast.LENGTH_SHORT).show()
            return
        }
        if (ClickUtils.matchTimeDouble(sendTime)) {
            return
        }
        // Clearing the text and hiding the keyboard happen only after the message is handed to
        // ChatUtils.
        ChatUtils.putChatRoomMsg(et_content.content(), CHAT_TYPE_TEXT)
        et_content.setText(null)

        val imm =
            application.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        imm.hideSoftInputFromWindow(et_content.windowToken, 0)
    }

    private fun getLiveDetails() {
        // Only the first result is used, so an empty result list would throw on get(0); a room
        // with no uri starts the player with an empty url.
        ApiManager.getLiveDetails(mStreamerID ?: "") { code, msg, liveDetails ->
            if (code == 200 && liveDetails != null) {
                mLiveDetails = liveDetails.result?.get(0)
                val mUrl = mLiveDetails?.uri?.mu?:""
                initVideo(mUrl)
                iv_gift.setVisible(true)

            }
        }
    }

    /**
     *获取当前关注状态 和 关注
     */
    private fun getFocus() {
        // A result of false shows "not followed"; any other value, null included, shows
        // "followed".
        ApiManager.getCheckFocus(mStreamerID ?: "") { code, msg, data ->
            if (code == 200 && data != null) {
                if (data.result == false) {
                    focus_layout.setFocus(false)
                } else {
                    focus_layout.setFocus(true)
                }
            }
        }
        // The click toggles the follow on the server; the loading dialog is dismissed on every
        // response, and the returned action decides the new state ("follow" means followed,
        // anything else unfollowed).
        focus_layout.LoginClick {
            showLoadingDialog()
            ApiManager.postFocus(mStreamerID ?: "") { code, msg, data ->
                dissmissLoading()
                if (code == 200 && data != null) {
                    if (data.result.action == "follow") {
                        focus_layout.setFocus(true)
                    } else {
                        focus_layout.setFocus(false)
                    }
                }
            }
        }

    }


}
