/*
 * The user profile tab. initView wires each row to open a screen, mostly through the LoginClick
 * extension rather than click. The scan row asks for camera permission before the QR scanner
 * opens, and a guide highlights three rows. initData and onResume fill the profile views from
 * UserManager through updateUserUi. onResume also calls refreshUserInfo, which fetches the user
 * and the unread message counts from ApiManager and redraws the views.
 */
package com.brivelix.wangeqiu.ui.user.fragment

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.base.getApplication
import com.kotlin.basiclib.click
import com.kotlin.basiclib.setVisible
import com.dalvovo.uilib.main.arouter.ArouterUtils
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.common.RequestCode
import com.brivelix.wangeqiu.main.LoginClick
import com.brivelix.wangeqiu.main.UserManager
import com.brivelix.wangeqiu.ui.main.activity.InviteActivity
import com.brivelix.wangeqiu.ui.main.activity.TaskActivity
import com.brivelix.wangeqiu.ui.news.activity.MySoccerBeanActivity
import com.brivelix.wangeqiu.ui.user.activity.AdviceReportActivity
import com.brivelix.wangeqiu.ui.user.activity.FansActivity
import com.brivelix.wangeqiu.ui.user.activity.FocusActivity
import com.brivelix.wangeqiu.ui.user.activity.MessageTypeActivity
import com.brivelix.wangeqiu.ui.user.activity.SettingActivity
import com.brivelix.wangeqiu.ui.user.activity.ToupingSettingActivity
import com.brivelix.wangeqiu.ui.user.activity.VerifyStreamerActivity
import com.brivelix.wangeqiu.utils.withDefaltUserPhoto
import kotlinx.android.synthetic.main.frag_userfragment.*
import org.jetbrains.anko.startActivity
import pub.devrel.easypermissions.EasyPermissions

class UserFragment : CommonBaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.frag_userfragment
    }

    override fun initView() {

        // A null userId is passed as an empty string.
        rl_userinfo.LoginClick {
            ArouterUtils.toPersonalActivity(UserManager.userId?:"")
        }

        iv_setting.click {
            activity?.startActivity<SettingActivity>()
        }

        ll_focus.LoginClick {
            // The extra "type" is always "expert" here.
            activity?.startActivity<FocusActivity>("type" to "expert")
        }

        ll_fans.LoginClick {
            activity?.startActivity<FansActivity>()
        }

        rl_advice.LoginClick {
            activity?.startActivity<AdviceReportActivity>()
        }

        ll_invite_friend.LoginClick {
            activity?.startActivity<InviteActivity>()
        }
        ll_tolive.LoginClick {
            activity?.startActivity<VerifyStreamerActivity>()
        }

        rl_mybean.LoginClick {
            activity?.startActivity<MySoccerBeanActivity>()
        }
        rl_sign.LoginClick {
            activity?.startActivity<TaskActivity>()
        }
        // This row and rl_sign both open TaskActivity.
        ll_task.LoginClick {
            activity?.startActivity<TaskActivity>()
        }
        ll_shop.LoginClick {
            ArouterUtils.toShopAcitivity()
        }
        ll_touping.click {
            activity?.startActivity<ToupingSettingActivity>()
        }
        ll_message.LoginClick {
            activity?.startActivity<MessageTypeActivity>()
        }
        ll_saoyisao.LoginClick {
            val permissions = arrayOf(Manifest.permission.CAMERA)
            // Request code 0 must match the check in onPermissionsGranted, or the scanner never
            // opens.
            EasyPermissions.requestPermissions(this, "使用扫一扫功能请打开摄像头权限，请同意。", 0, *permissions)
        }

        // Show the newbie guide once the layout has been drawn
        ll_saoyisao.postDelayed({

            // The three pages appear in order: ll_tolive, ll_shop, then rl_sign. The "guideuser"
            // label identifies this guide to NewbieGuide. The 200 ms delay runs after initView
            // returns, so the rows exist when they are highlighted.
            NewbieGuide.with(activity)
                    .setLabel("guideuser")
                    .addGuidePage(GuidePage.newInstance().addHighLight(ll_tolive).setLayoutRes(R.layout.layout_guide_user1))
                    .addGuidePage(GuidePage.newInstance().addHighLight(ll_shop).setLayoutRes(R.layout.layout_guide_user2))
                    .addGuidePage(GuidePage.newInstance().addHighLight(rl_sign).setLayoutRes(R.layout.layout_guide_user3))
                    .show()
        },200)



    }

    /**
     * The scanner opens only for request code 0 with CAMERA among the granted permissions.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == 0) {
            if (perms.isNotEmpty()) {
                if (perms.contains(Manifest.permission.CAMERA)) {
                    val intent = Intent(activity, CaptureActivity::class.java)
                    // The scanner is started on the host activity, so the scan result with
                    // QR_REQUEST_CODE goes to the activity's onActivityResult, not to this
                    // fragment.
                    activity?.startActivityForResult(intent, RequestCode.QR_REQUEST_CODE)
                }
            }
        }
    }

    override fun initData() {
        updateUserUi()
    }

    override fun onResume() {
        super.onResume()

        // Cached UserManager data is shown at once, and refreshUserInfo may redraw later when its
        // callbacks return.
        updateUserUi()

        refreshUserInfo()
    }

    /**
     * Each call replaces the rl_copy_invitecode handler, so after a login or logout the row
     * matches the current state.
     */
    private fun updateUserUi() {
        if (UserManager.isLogin()) {

            rl_copy_invitecode.click {
                // The invite code is read when the row is clicked, not when the handler is set.
                // Any exception is swallowed, and then no toast is shown.
                try {
                    val clipBoard = getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipBoard.text = UserManager.inviteCode
                    Toast.makeText(getApplication(), "已复制邀请码", Toast.LENGTH_SHORT).show()
                }catch (e:Exception){

                }
            }
            setVisible(tv_inviteCode,true)
            tv_inviteCode.text = "我的邀请码:${UserManager.inviteCode}"
            tv_name.text = UserManager.name
            tv_fans_count.text = UserManager.fans.toString()
            tv_focus_count.text = UserManager.focus.toString()
            iv_head.withDefaltUserPhoto(UserManager.picture)

        } else {
            // Logged out, the copy row gets an empty LoginClick body, so a tap does only what
            // LoginClick itself does.
            rl_copy_invitecode.LoginClick {

            }
            setVisible(tv_inviteCode,false)
            tv_name.text = "点击登录"
            tv_fans_count.text = "0"
            tv_focus_count.text = "0"

            iv_head.setImageResource(R.mipmap.icon_default_user)
        }
    }


    private fun refreshUserInfo() {
        if (UserManager.isLogin()) {

            // The call is made only while logged in and passes an empty string as its first
            // argument.
            ApiManager.refreshUser("") { code, msg, model ->

                if (code == 200) {
                    // The stored token is written over the fetched result's token before saving,
                    // so saveUserInfo keeps the current token. If model or result is null, the
                    // assignment is skipped.
                    model?.result?.token = UserManager.token
                    UserManager.saveUserInfo(model)

                    // Redraws from the freshly saved UserManager values.
                    updateUserUi()
                }
            }

            // The badge shows the sum of unreadCount over all types. For example, counts 2, 0 and
            // 3 give "5".
            ApiManager.getMassageType { code, _, messagetype ->
                var sum = 0
                if (code == 200 && messagetype != null) {
                    messagetype.result?.let {
                        for (type in it) {
                            sum += type.unreadCount
                        }
                    }
                    tv_notice_number.text = ""+sum
                }

                // Covers a failed call, a null body, a null result, and a successful zero total.
                // In each case the badge shows "0".
                if(sum == 0){
                    tv_notice_number.text = "0"
                }
            }

        }
    }

}
