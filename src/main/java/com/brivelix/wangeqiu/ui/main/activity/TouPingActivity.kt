/*
 * Casts a video URL passed in the intent to a receiver device found on the local network, using
 * the Lelink SDK. initData reads the intent extras, creates the player, configures the shared
 * service manager and starts browsing. Each browse result fills ll_item with one tappable row per
 * device, and tapping a row connects to that device. On connect the URL is set as the data source,
 * playback starts, and the device list is swapped for the playback controls. searchUpdate switches
 * between searching and finished, and shares isStopSearch with the browse callback so that results
 * arriving after a stop are ignored.
 */
package com.brivelix.wangeqiu.ui.main.activity

import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.hpplay.sdk.source.api.ILelinkPlayerListener
import com.hpplay.sdk.source.api.IConnectListener
import com.hpplay.sdk.source.api.LelinkPlayer
import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.browse.api.IBrowseListener
import com.hpplay.sdk.source.browse.api.ILelinkServiceManager
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.hpplay.sdk.source.browse.api.LelinkServiceManager
import com.hpplay.sdk.source.browse.api.LelinkSetting
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.inflate
import com.kotlin.basiclib.setVisible
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.utils.DialogUtils

import kotlinx.android.synthetic.main.act_touping.*

import moe.codeest.enviews.ENPlayView

class TouPingActivity : CommonBaseActivity() {

    /**
     * Filled from the "url" extra and copied into the player info once a device connects; it stays
     * null if the extra is absent.
     */
    var mVideoUrl: String? = null
    var mId: String?=null
    /**
     * Created in initData, so until then both control clicks do nothing.
     */
    private var leLinkPlayer: LelinkPlayer? = null

    private lateinit var mLelinkServiceManager: ILelinkServiceManager //投屏相关
    /**
     * Set to true when searchUpdate stops browsing and to false when it restarts; while it is true
     * the browse callback returns before touching any view.
     */
    var isStopSearch: Boolean = false


    override fun initView() {
        fullScreen()
        // Any failure while styling the status bar is swallowed, so the screen still opens without
        // that styling.
        try {
            StatusBarUtil.setPadding(this, rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this, ContextCompat.getColor(mActivity,R.color.transparent_white))
        } catch (e: Exception) {
        }

        setTitle("投屏")
        // The right-hand title opens a dialog telling the user to put the TV or box and the phone
        // on the same WiFi.
        setRightTitle("搜不到设备?") { DialogUtils.showSimpleDialog(this@TouPingActivity, "请确认智慧电视或电视盒子和手机是否在同一WIFI下", {}, {}) }

        click(play_view_start){
            if (leLinkPlayer != null) {
                // The view's own state decides the action. If it shows paused, both the view and
                // the remote player resume; otherwise both pause. The onStart and onPause
                // callbacks below keep the view in step with the remote side.
                if (play_view_start.currentState == ENPlayView.STATE_PAUSE) {
                    play_view_start.play()
                    leLinkPlayer?.resume()
                } else {
                    play_view_start.pause()
                    leLinkPlayer?.pause()
                }
            }
        }
        click(iv_end){
            if (leLinkPlayer != null) {
                // The remote playback is stopped before the player is released, and the screen
                // closes afterwards.
                leLinkPlayer!!.stop()
                leLinkPlayer!!.release()
                finish()
            }
        }
    }

    override fun initData() {
        mVideoUrl = intent.getStringExtra("url")
        mId = intent.getStringExtra("id")
        // The player has to exist before browsing starts, because tapping a device row calls
        // connect on it.
        leLinkPlayer = LelinkPlayer(this@TouPingActivity)
        //初始化sdk
        val builder = LelinkSetting.LelinkSettingBuilder("YOUR_APP_ID", "YOUR_APP_SECRET")
        val lelinkSetting = builder.build()
        //初始化ILelinkServiceManager对象
        mLelinkServiceManager = LelinkServiceManager.getInstance(this)
        mLelinkServiceManager.setLelinkSetting(lelinkSetting)

        //监听接口
        val browserListener = IBrowseListener { resultCode, list ->

                runOnUiThread {
                    if (isStopSearch) {
                        return@runOnUiThread
                    }
                    // Only a result code of 1 rebuilds the list. Any non-empty list still ends the
                    // search below, whatever its code.
                    if (resultCode == 1) {
                        // Clearing first makes each new result replace the rows rather than add to
                        // them. For example, three devices produce exactly three rows.
                        ll_item.removeAllViews()
                        for (device in list) {
                            val view = inflate(R.layout.item_touping, null)
                            val tv_item = view.findViewById<TextView>(R.id.tv_name)
                            tv_item.text = device.name
                            // Each row's click captures its own device. A tap shows that device's
                            // name and then connects to it.
                            click(view) {
                                tv_devicename.text = device.name
                                //通过设备对象连接设备
                                leLinkPlayer?.setConnectListener(object : IConnectListener {
                                    override fun onConnect(lelinkServiceInfo: LelinkServiceInfo, extra: Int) {
                                        runOnUiThread {
                                            Toast.makeText(this@TouPingActivity, "投屏成功,请稍等...", Toast.LENGTH_SHORT).show()
                                            val playerInfo = LelinkPlayerInfo()
                                            // Only start, pause and error are acted on: start and
                                            // pause mirror the play button, and an error shows its
                                            // what code in a toast.
                                            leLinkPlayer?.setPlayerListener(object : ILelinkPlayerListener {
                                                override fun onLoading() {

                                                }

                                                override fun onStart() {
                                                    runOnUiThread {
                                                        play_view_start.play()
                                                    }
                                                }

                                                override fun onPause() {
                                                    runOnUiThread {
                                                        play_view_start.pause()
                                                    }
                                                }

                                                override fun onStop() {

                                                }

                                                override fun onCompletion() {

                                                }

                                                override fun onError(what: Int, extra: Int) {
                                                    runOnUiThread {
                                                        Toast.makeText(this@TouPingActivity, "回调错误$what", Toast.LENGTH_SHORT).show()
                                                    }
                                                }

                                                override fun onInfo(what: Int, extra: Int) {

                                                }

                                                override fun onVolumeChanged(percent: Float) {

                                                }

                                                override fun onSeekComplete(position: Int) {

                                                }

                                                override fun onPositionUpdate(duration: Long, position: Long) {

                                                }
                                            })
                                            playerInfo.type = 1
                                            playerInfo.url = mVideoUrl
                                            //设置播放url
                                            leLinkPlayer?.setDataSource(playerInfo)
                                            leLinkPlayer?.start()

                                            // Once playback begins, the video controls replace the
                                            // scrolling device list.
                                            rl_video.setVisible(true)
                                            scroll_view.setVisible(false)
                                        }
                                    }

                                    override fun onDisconnect(lelinkServiceInfo: LelinkServiceInfo?, what: Int, extra: Int) {

                                    }
                                })
                                leLinkPlayer?.connect(device)
                            }
                            ll_item.addView(view)
                        }

                    }
                    // A non-empty list stops browsing through searchUpdate(true). An empty list
                    // only shows a toast about the network and leaves browsing running.
                    if (list.size > 0) {
                        searchUpdate(true)

                    } else {
                        Toast.makeText(this@TouPingActivity, "设备搜索失败请检查您的网络设置", Toast.LENGTH_SHORT).show()


                    }
                }
        }
        mLelinkServiceManager.setOnBrowseListener(browserListener)
        //调用获取设备列表接口
        mLelinkServiceManager.browse(0)

    }


    /**
     * With true, hides the progress bar, turns the hint into a tap-to-search-again button and
     * stops browsing. With false, shows the progress bar and browses again.
     */
    fun searchUpdate(isSearchFinish: Boolean) {
        //搜索完成
        if (isSearchFinish) {

            progressBar.setVisible(false)
            tv_search_hint.text = "点击再次搜索"
            // The click is bound again on each finish, and tapping it calls this method with
            // false.
            click(tv_search_hint){
                searchUpdate(false)
            }
            if (mLelinkServiceManager != null) {
                // The flag is set before stopBrowse so that any callback already posted is
                // dropped.
                isStopSearch = true
                mLelinkServiceManager.stopBrowse()
            }
        } else {
            progressBar.setVisible(true)
            tv_search_hint.text = "正在搜索设备"
            //调用获取设备列表接口
            if (mLelinkServiceManager != null) {
                // The flag is cleared before browse so that the next results are shown.
                isStopSearch = false
                mLelinkServiceManager.browse(0)
            }
        }
    }


    /**
     * Browsing is stopped, its listener dropped and the player released when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mLelinkServiceManager != null) {
            mLelinkServiceManager.stopBrowse()
            // The manager is a process-wide singleton: it must not keep this screen's listener.
            mLelinkServiceManager.setOnBrowseListener(null)
        }

        // The player is released here whether or not the end button already released it.
        if (leLinkPlayer != null) {
            if (leLinkPlayer != null) {
                leLinkPlayer!!.release()
            }
        }
    }


    /**
     * Supplies the layout whose views the synthetic imports reference.
     */
    override fun layoutId(): Int {
        return R.layout.act_touping
    }



}
