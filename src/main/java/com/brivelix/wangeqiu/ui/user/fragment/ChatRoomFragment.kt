/*
 * Shows a live room's chat. It reads the room id and type from its arguments, connects through
 * ChatUtils, and receives incoming messages as EventBus events on the main thread. Gift messages
 * go to the RewardLayout as an animated banner, and all other messages are appended to the
 * RecyclerView, which then scrolls to the newest line. EventBus registration in initView is undone
 * in onDestroy, together with leaving the room. The gift layout is paused and resumed along with
 * the fragment.
 */
package com.brivelix.wangeqiu.ui.user.fragment

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.utils.EventBusUtil
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.event.ChatRerecordEvent
import com.brivelix.wangeqiu.model.user.ChatMessageBean
import com.brivelix.wangeqiu.ui.user.adapter.ChatRecordAdapter
import com.brivelix.wangeqiu.utils.AnimUtil
import com.brivelix.wangeqiu.utils.ChatUtils
import com.brivelix.wangeqiu.utils.withDefaultPhoto
import com.zhangyf.gift.RewardLayout
import kotlinx.android.synthetic.main.frag_chatroom.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatRoomFragment : CommonBaseFragment() {
    val mAdapter: ChatRecordAdapter by lazy {
        ChatRecordAdapter()
    }

    override fun getLayoutId() =
        R.layout.frag_chatroom


    private var mRoomId: String? = ""
    private var mClassType: String? = ""
    override fun initView() {
        // Must stay paired with the unregister in onDestroy; otherwise the bus keeps a reference
        // to this fragment after it is destroyed.
        EventBusUtil.register(this)
        initGiftAnim()
    }

    private fun initGiftAnim() {
        gift_layout.setGiftAdapter(object : RewardLayout.GiftAdapter<ChatMessageBean> {
            override fun generateBean(bean: ChatMessageBean?): ChatMessageBean? {
                try {
                    // Returns a clone of the incoming bean. A CloneNotSupportedException is
                    // printed and yields null.
                    return bean?.clone() as ChatMessageBean
                } catch (e: CloneNotSupportedException) {
                    e.printStackTrace()
                }
                return null
            }

            override fun onInit(view: View, bean: ChatMessageBean): View {
                view.findViewById<ImageView>(R.id.iv_gift_img).withDefaultPhoto(bean?.message?.gift?.giftImg,R.mipmap.icon_qiudou)
                view.findViewById<TextView>(R.id.tv_user_name).text = bean?.message?.user?.nickname
                return view
            }

            override fun addAnim(view: View) {
                val inAnimation = AnimUtil.getInAnimation(activity)
                inAnimation.startTime = 500
                inAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                    }

                    override fun onAnimationRepeat(animation: Animation) {

                    }
                })
                view.startAnimation(inAnimation)
            }

            // Answers false for every pair. onUpdate only returns the view, and onComboEnd and
            // onKickEnd do nothing.
            override fun checkUnique(o: ChatMessageBean?, t: ChatMessageBean?): Boolean {

                return false
            }

            override fun onUpdate(view: View, o: ChatMessageBean?, t: ChatMessageBean?): View {
                return view
            }

            override fun outAnim(): AnimationSet {
                return AnimUtil.getOutAnimation(activity)
            }

            override fun onComboEnd(bean: ChatMessageBean?) {
            }

            override fun onKickEnd(bean: ChatMessageBean?) {
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Selecting the TextView is what lets a marquee-ellipsized notice scroll.
        tv_notice.isSelected = true
        if (gift_layout != null)
            gift_layout.onResume()
    }

    override fun onPause() {
        super.onPause()
        if (gift_layout != null)
            gift_layout.onPause()
    }
    override fun initData() {
        rv_list.layoutManager = LinearLayoutManager(activity)
        rv_list.adapter = mAdapter
        mRoomId = arguments?.getString("roomId")
        mClassType = arguments?.getString("type")
        mAdapter.setNewData(mRecordData)
        // A missing roomId argument falls back to room "0". A missing type falls back to "live"
        // inside joinChatRoom.
        joinChatRoom(mRoomId ?: "0")
    }

    val mRecordData: ArrayList<ChatMessageBean> by lazy {
        ArrayList<ChatMessageBean>()
    }


    /**
     * Delivered on the main thread, so the adapter and the views are touched directly. Events
     * whose mDatas is null are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun ChatRerecordEvent(event: ChatRerecordEvent) {
        event.mDatas?.let {
            // Type "9" is a gift message, shown as an animation instead of a chat line
            if (it.message.type == "9") {
                gift_layout?.put(it)
            } else {
                mAdapter.addData(it)
                // Scrolling to index itemCount - 1 keeps the newest line in view.
                rv_list.scrollToPosition(mAdapter.itemCount - 1)

            }
        }
    }


    /**
     * 加入直播间聊天室
     */
    fun joinChatRoom(roomnumber: String) {
        // activity!! throws if the fragment is not attached when this is called.
        ChatUtils.connect(activity!!, mClassType ?: "live", roomnumber)
    }

    override fun onDestroy() {
        // Unregisters first so no further chat events reach views that are being torn down. It
        // then leaves the room and clears the messages held in ChatUtils.
        EventBusUtil.unregister(this)
        ChatUtils.quiteChatRoom()
        ChatUtils.mMessageDatas.clear()
        if (gift_layout != null) {
            gift_layout.onDestroy()
        }
        super.onDestroy()
    }
}
