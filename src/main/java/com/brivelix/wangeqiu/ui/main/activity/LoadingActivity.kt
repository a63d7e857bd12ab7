/*
 * Splash screen that runs a short countdown and then opens MainActivity. On the first launch, as
 * recorded by a stored flag, it shows a permission explanation dialog and then asks for storage
 * permission under request code 0. The grant and denial callbacks both open MainActivity and
 * finish this screen. Later launches open MainActivity straight after the countdown.
 */
package com.brivelix.wangeqiu.ui.main.activity

import android.Manifest
import android.view.View
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.utils.SpUtil
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.main.CacheKey
import com.brivelix.wangeqiu.utils.DialogUtils
import kotlinx.android.synthetic.main.act_loadpage.*
import org.jetbrains.anko.startActivity
import pub.devrel.easypermissions.EasyPermissions

class LoadingActivity : CommonBaseActivity() {
    override fun initView() {
        fullScreen()
    }

    override fun initData() {
        showMain(1)
    }


    /**
     * duration is passed unchanged to the countdown view, which sets its unit. The countdown stays
     * hidden throughout, and only its finish callback drives the next step.
     */
    private fun showMain(duration: Int) {
        coundDown.visibility = View.GONE
        coundDown.coundDown(duration) {
            coundDown.visibility = View.GONE
            close.visibility = View.GONE
            skipMainActivityImp()
        }

        adImg.click {

        }
    }


    override fun layoutId(): Int {
        return R.layout.act_loadpage
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == 0) {
            // Only a grant that includes the storage permission moves on; any other grant under
            // code 0 leaves this screen in place.
            if (!perms.isEmpty() && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                try {
                    startActivity<MainActivity>()
                    finish()
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A dismissed system prompt answers with no results, and goes on as a denial.
        if (grantResults.isEmpty()) onPermissionsDenied(requestCode, permissions.toMutableList())
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Without the storage permission the app still opens, only without its cache.
        if (requestCode == 0) {
            startActivity<MainActivity>()
            finish()
        }
    }

    /**
     * Request code 0 ties this request to the checks in onPermissionsGranted and
     * onPermissionsDenied.
     */
    fun toMain() {
        var perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        EasyPermissions.requestPermissions(
            this, "为了你使用速度体验,需要缓存相关权限，请同意。", 0, *perms
        )
    }


    private fun skipMainActivityImp() {
        // The flag defaults to true, so a missing value counts as a first launch. It is written
        // false before the dialog shows, so if the app closes during the dialog, the next launch
        // skips it.
        if (SpUtil.getBoolean(CacheKey.FIRSTLOADVERSION_1, true)) {
            SpUtil.saveValue(CacheKey.FIRSTLOADVERSION_1, false)
            runOnUiThread {
                DialogUtils.showDialogPermission(this) { toMain() }
            }
        } else {
            startActivity<MainActivity>()
            finish()
        }
    }

}
