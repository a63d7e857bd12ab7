/*
 * Shows a recorded video's detail screen: it reads a record id from the launching intent, sets up
 * a GSY player with a thumbnail, then fetches the record and rebuilds the player with the returned
 * URL before starting playback. For records of type "live" it also fills the anchor name, photo,
 * room id and fan count from two separate requests. initVideo must run before getVideoDetails,
 * because the response handler uses the lateinit thumbnail and builder. Lifecycle callbacks pause
 * and resume whichever player is showing, and release it on destroy only once playback has been
 * prepared.
 */
package com.brivelix.wangeqiu.ui.news.activity

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.toChineseNumber
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.main.UserManager
import com.brivelix.wangeqiu.model.main.VideoRecordDetails
import com.brivelix.wangeqiu.ui.main.activity.TouPingActivity
import com.brivelix.wangeqiu.ui.widget.SharePopDialog
import com.brivelix.wangeqiu.ui.widget.customview.DetailsVideoView
import com.brivelix.wangeqiu.utils.withDefaltUserPhoto
import com.brivelix.wangeqiu.utils.withDefaultPhoto
import kotlinx.android.synthetic.main.act_videodetails.*
import org.jetbrains.anko.startActivity

class VideoRecordActivity :CommonBaseActivity(){

    /**
     * Set only by the player's onPrepared callback; onDestroy releases the player only when this
     * is true.
     */
    private var isPlay: Boolean = false
    private var isPause: Boolean = false
    private lateinit var imagethumb: ImageView
    private lateinit var gsyVideoOption: GSYVideoOptionBuilder
    /**
     * Starts as "0" and is overwritten in initData by the intent extra, which can be null;
     * getVideoDetails then falls back to "0".
     */
    var mRecordId: String? = "0"
    /**
     * Stays empty until the details arrive, so the first build in initVideo gets an empty URL.
     */
    var mVideoUrl:String? = ""
    override fun initView() {
        StatusBarUtil.immersive(this,
            ContextCompat.getColor(getMActivity(), R.color.toolbarcolor))
        iv_back.click {
            onBackPressed()
        }
    }

    /**
     * Builds the player once before any details exist; the builder is kept in a field so
     * getVideoDetails can reuse every option and only swap the URL.
     */
    private fun initVideo(){
        imagethumb = ImageView(this)
        imagethumb.scaleType = ImageView.ScaleType.CENTER_CROP

        video_view.titleTextView.visibility=View.GONE
        gsyVideoOption = GSYVideoOptionBuilder()
        gsyVideoOption
            .setThumbImageView(imagethumb)
            .setRotateViewAuto(false)
            .setNeedLockFull(true)
            .setAutoFullWithSize(true)
            .setUrl(mVideoUrl)
            .setShrinkImageRes(R.mipmap.video_shrink)
            .setEnlargeImageRes(R.mipmap.video_enlarge)
            .setShowFullAnimation(false)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onPrepared(url: String?, vararg objects: Any) {
                    super.onPrepared(url, *objects)
                    isPlay = true
                }
            }).build(video_view)
        // Opens fullscreen with the action bar and status bar hidden; onBackPressed and getCurPlay
        // then act on the fullscreen player.
        video_view.fullscreenButton.click {
            video_view.startWindowFullscreen(this, true, true)
        }
        video_view.findViewById<ImageView>(R.id.iv_share_live).click {
            SharePopDialog(getMActivity(), R.mipmap.app_logo, UserManager.inviteUrl, "精彩直播，赛事回放，玩个球APP。", SharePopDialog.getMatchShareContent("精彩直播，高清比赛，美女主播赛事玩个球等你来看。")).apply {
                setmType("1")
            }.show()
        }
        video_view.backButton.click {
            onBackPressed()
        }
    }

    fun touping(result: VideoRecordDetails.Result){
        // Both extras are passed as strings, with the id converted from the result's own type.
        startActivity<TouPingActivity>("url" to result.vodUrl,"id" to result.id.toString())
    }

    override fun layoutId(): Int {
        return R.layout.act_videodetails
    }

    override fun initData() {
        mRecordId =  intent.getStringExtra("id")
        // Order matters: initVideo initialises the lateinit fields that the response handler in
        // getVideoDetails reads.
        initVideo()
        getVideoDetails()
    }

    private fun getVideoDetails(){
        // Only code 200 with a non-null result is handled; any other response leaves the screen
        // with the empty-URL player and the default title.
        ApiManager.getVideoRecordDetails(mRecordId ?: "0"){code,message,model->
            when (code) {
                200 -> {
                    model?.let {
                        if (it.result!=null){
                            var result = it.result
                            mVideoUrl = result.vodUrl
                            // Rebuilding on the same view applies the real URL while keeping the
                            // options set in initVideo.
                            gsyVideoOption.setUrl(mVideoUrl).build(video_view)
                            imagethumb.withDefaultPhoto(result.poster,R.mipmap.icon_default_photo)
                            video_view.startPlayLogic()
                            tv_title.text = result.name
                            if (result.type == "live") {
                                rl_userinfo.setVisible(true)
                                getServerData(result.anchorId.toString())
                            }
                            // The cast button gets its handler only after a successful response,
                            // so before that this code does nothing on tap.
                            video_view.findViewById<ImageView>(R.id.iv_touping).click{
                                touping(it.result)
                            }
                        }
                    }
                }
            }
        }
    }

    fun getServerData(mRoomId: String?) {
        // The two requests run independently and each fills only its own views, so they may finish
        // in either order.
        ApiManager.refreshUser(mRoomId ?: "") { code, message, model ->
            when (code) {
                200 -> {
                    model?.let {
                        it.result.let { result ->
                            tv_name.text = result.name
                            iv_photo.withDefaltUserPhoto(result.picture)
                        }
                    }
                }

            }
        }
        ApiManager.getLiveStreamRoomDetails(mRoomId ?: "") { code, message, model ->
            when (code) {
                200 -> {
                    model?.let {
                        it.result.let { result ->
                            tv_roomid.text = "房间号: ${result.roomId}"
                            // The fan count is turned into a string before toChineseNumber formats
                            // it.
                            tv_fans.text = result.fans.toString().toChineseNumber()
                        }
                    }
                }

            }
        }
    }

    override fun onPause() {
        // Pauses the fullscreen player if one is open, otherwise the inline one, before the base
        // class pause.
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
        if (isPlay) {
            getCurPlay().release()
        }
    }


    override fun onBackPressed() {
        // When fullscreen is open, the first back press only leaves fullscreen and the activity
        // stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    // The fullscreen player while it is shown, otherwise the inline one
    private fun getCurPlay(): GSYVideoPlayer {
        return if (video_view.fullWindowPlayer != null) {
            video_view.fullWindowPlayer
        } else video_view
    }
}
