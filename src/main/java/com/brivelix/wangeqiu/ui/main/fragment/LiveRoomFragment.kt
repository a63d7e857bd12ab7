package com.brivelix.wangeqiu.ui.main.fragment

import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.toChineseNumber
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.utils.withDefaltUserPhoto
import kotlinx.android.synthetic.main.layout_steamer.*

class LiveRoomFragment : CommonBaseFragment() {
    private var mRoomId: String? = ""
    override fun getLayoutId(): Int {
        return R.layout.layout_steamer
    }

    override fun initView() {
    }

    override fun initData() {
        mRoomId = arguments?.getString("roomId")
        getServerData()
    }

    private fun getServerData() {
        // Both requests run independently and each fills only its own views, so their completion
        // order does not matter.
        // A response arriving after the view is gone has nothing to fill and is dropped.
        ApiManager.refreshUser(mRoomId ?: "") { code, msg, model ->
            view ?: return@refreshUser
            if (code == 200 && model != null) {
                val userBean = model.result
                tv_name.text = userBean.name
                iv_photo.withDefaltUserPhoto(userBean.picture)
            }
        }

        ApiManager.getLiveStreamRoomDetails(mRoomId ?: "") { code, msg, model ->
            view ?: return@getLiveStreamRoomDetails
            if (code == 200 && model != null) {
                val data = model.result
                tv_desc.text = data.roomNotice ?: ""
                tv_roomid.text = "房间号: " + data.roomId.toString()
                tv_fans.text = data.fans.toString().toChineseNumber()
            }
        }
    }
}
