/*
 * Builds a share card from the match in the "data" extra and the user's invite URL, which is drawn
 * as a QR code. Share opens SharePopDialog with the save-image option. When a ShareEventSavePhoto
 * event arrives, the screen asks for storage permission. The grant callback then draws the card
 * layout to a JPEG file and has the media scanner index it.
 */
package com.brivelix.wangeqiu.ui.user.activity

import android.Manifest
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.getQRBitmapFromUrl
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.utils.FileUtils
import com.kotlin.basiclib.utils.SingleMediaScanner
import com.kotlin.basiclib.utils.ToastUtil
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.main.UserManager
import com.brivelix.wangeqiu.model.event.ShareEventSavePhoto
import com.brivelix.wangeqiu.model.news.MatchDetails
import com.brivelix.wangeqiu.ui.widget.SharePopDialog
import com.brivelix.wangeqiu.utils.ScreenShotUtils
import com.brivelix.wangeqiu.utils.withDefaultPhoto
import kotlinx.android.synthetic.main.act_matchinvite.*
import org.greenrobot.eventbus.Subscribe
import pub.devrel.easypermissions.EasyPermissions

/**
 * 分享赛事: a card of the "data" match with my invite QR code, shared through SharePopDialog, whose
 * "save image" item saves the card.
 */
class MatchInviteActivity : CommonBaseActivity() {

    override fun layoutId() = R.layout.act_matchinvite

    @Subscribe
    fun ShareEventSavePhoto(event: ShareEventSavePhoto) {
        // Request code 0 is the one that onPermissionsGranted checks for.
        EasyPermissions.requestPermissions(this, "保存图片，需要获取存图片的权限，请允许", 0, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    override fun initView() {
        EventBusUtil.register(this)
        fitScreen()
        setTitle("分享赛事")
    }

    override fun initData() {
        // The cast throws if the extra is missing or of another type, so callers must pass a
        // MatchDetails.Result.
        val data = intent.getSerializableExtra("data") as MatchDetails.Result
        val title = "${data.hostTeam} VS ${data.guestTeam}"
        iv_host_photo.withDefaultPhoto(data.hostLogo, R.mipmap.app_logo)
        iv_guest_photo.withDefaultPhoto(data.guestLogo, R.mipmap.app_logo)
        tv_host_name.text = data.hostTeam
        tv_guest_name.text = data.guestTeam
        tv_time.text = "${data.eventName} ${data.matchTime}"
        // The QR code and the shared link use the same invite URL.
        iv_QRCode.setImageBitmap(getQRBitmapFromUrl(UserManager.getInviteUrl()))
        tv_share.click {
            SharePopDialog(mActivity, R.mipmap.app_logo, UserManager.getInviteUrl(), title, SharePopDialog.getMatchShareContent(title))
                .showSaveImage(true).show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == 0 && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            try {
                // The millisecond timestamp in the name gives each save its own file.
                val path = FileUtils.getAppFilePath() + System.currentTimeMillis() + "match.jpg"
                // ll_content, the card view, is drawn as it appears on screen.
                ScreenShotUtils.loadBitmapFromView(ll_content, path)
                // Scanning the new file lets gallery apps list it.
                SingleMediaScanner(this, path, SingleMediaScanner.ScanListener { })
                ToastUtil.toast("保存成功")
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Pairs with the registration in initView.
     */
    override fun onDestroy() {
        EventBusUtil.unregister(this)
        super.onDestroy()
    }
}
