/*
 * Invite screen: it shows the user's invite code and a QR code of their invite URL, opens a share
 * dialog for that URL, and saves a snapshot of the invite card. Saving takes two steps. saveQr
 * requests write-storage permission with code 0, then onPermissionsGranted renders ll_content to a
 * file, scans it and relabels the button, which blocks any further saves.
 */
package com.brivelix.wangeqiu.ui.main.activity

import android.Manifest
import androidx.core.content.ContextCompat
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.getQRBitmapFromUrl
import com.kotlin.basiclib.utils.FileUtils
import com.kotlin.basiclib.utils.SingleMediaScanner
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.main.UserManager
import com.brivelix.wangeqiu.ui.widget.SharePopDialog
import com.brivelix.wangeqiu.utils.ScreenShotUtils
import kotlinx.android.synthetic.main.act_invite.*
import pub.devrel.easypermissions.EasyPermissions

/***
 * @Function : 拉新页面
 */
class InviteActivity : CommonBaseActivity() {

    override fun layoutId(): Int {
        return R.layout.act_invite
    }

    override fun initView() {

        fullScreen()
        try {
            StatusBarUtil.setPadding(this, rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this, ContextCompat.getColor(mActivity, R.color.transparent_white))
        } catch (e: Exception) {
        }

        setTitle("邀请好友有奖")
        tv_inviteCode.text = UserManager.getInviteCode()

        tv_save.click { saveQr() }

        //设置分享
        tv_share.click {

            SharePopDialog(mActivity, R.mipmap.app_logo, UserManager.getInviteUrl()
                    , "您的好友" + UserManager.getName() + "邀请你", SharePopDialog.getInviteShareContent()).show()


        }
    }


    override fun initData() {


        iv_QRCode.setImageBitmap(getQRBitmapFromUrl(UserManager.getInviteUrl()))


        // Only a 200 status with a non-null config and a non-empty result list updates tv_bean,
        // using the first entry's value with a leading space; otherwise the laid-out text stays.
        ApiManager.getAppConfigData("invitebonus") { status, _, config ->


            if (status == 200 && config != null) {
                if (config.result != null && config.result.isNotEmpty()) tv_bean.text = " ${config.result[0]?.value}"
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Acts only on request code 0, the code saveQr uses, and only when write-storage is among
        // the granted permissions.
        if (requestCode == 0 && perms.isNotEmpty() && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            try {
                // The millisecond timestamp is joined directly onto the app file path and
                // "invite.jpg", so a millis of 12345 gives a name ending in "12345invite.jpg" and
                // each save gets a new file.
                val path = FileUtils.getAppFilePath() + System.currentTimeMillis() + "invite.jpg"
                ScreenShotUtils.loadBitmapFromView(ll_content, path)

                SingleMediaScanner(this, path, SingleMediaScanner.ScanListener {

                })
                tv_save.setBackgroundResource(R.drawable.background_solid_ccc_50corner)
                tv_save.text = "保存成功"
            } catch (e: Exception) {
            }
        }
    }

    fun saveQr() {

        if (tv_save.text == "保存成功") return
        EasyPermissions.requestPermissions(this, "分享二维码，需要获取存图片的权限，请允许", 0, Manifest.permission.WRITE_EXTERNAL_STORAGE)


    }

}
