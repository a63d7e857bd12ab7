/*
 * Runs one of three edits, chosen by the "type" extra: 0 changes the name and avatar, 1 the
 * password, 2 the phone. initData reads the type and shows only the fields for that edit. save()
 * checks the input in a fixed order and calls the matching ApiManager method, and all three calls
 * report to onSaved. The avatar takes its own path: the picked image is compressed by ImageUtil
 * and uploaded straight away as a multipart "picture" part, with no need to press save.
 */
package com.brivelix.wangeqiu.ui.user.activity

import android.app.Activity
import android.content.Intent
import com.kotlin.basiclib.YzmCountDown
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.common.Actions
import com.kotlin.basiclib.content
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.ToastUtil
import com.luck.picture.lib.PictureSelector
import com.dalvovo.uilib.main.arouter.ArouterUtils
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.main.UserManager
import com.brivelix.wangeqiu.model.main.JustMsgBean
import com.brivelix.wangeqiu.model.main.UploadImage
import com.brivelix.wangeqiu.utils.ImageUtil
import com.brivelix.wangeqiu.utils.PhotoZipCallBack
import com.brivelix.wangeqiu.utils.with
import com.brivelix.wangeqiu.utils.withDefaltUserPhoto
import java.io.File
import kotlinx.android.synthetic.main.act_userinfo.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * "type" 0 (default): name and avatar; 1: new password; 2: new phone. 1 and 2 need an SMS code.
 */
class UserInfoActivity : CommonBaseActivity() {

    /**
     * Set from the intent in initData. It picks the title from a three-item array, so only 0, 1
     * and 2 have a title.
     */
    private var mType = 0

    override fun layoutId() = R.layout.act_userinfo

    override fun initView() {
        fitScreen()
        iv_head.click { ArouterUtils.showHeadChange(this, Actions.REQUEST_IMAGE) }
        tv_getcode.click {
            if (et_phone.content().length < 11) {
                ToastUtil.toast(getString(R.string.error_phone))
                return@click
            }
            // The SMS purpose is "resetpass" for type 1 and "resetphone" for any other type.
            ApiManager.getPhonevifer(et_phone.content(), if (mType == 1) "resetpass" else "resetphone") { code, msg, _ ->
                if (code == 200 || code == 201) {
                    ToastUtil.toast("发送成功")
                    YzmCountDown(tv_getcode, 60 downTo 0)
                } else {
                    ToastUtil.toast(msg)
                }
            }
        }
        tv_save.click { save() }
    }

    override fun initData() {
        mType = intent.getIntExtra("type", 0)
        setTitle(arrayOf("个人资料", "修改密码", "更换手机号")[mType])
        ll_info.setVisible(mType == 0)
        ll_verify.setVisible(mType != 0)
        et_password.setVisible(mType == 1)
        iv_head.withDefaltUserPhoto(UserManager.picture)
        et_name.setText(UserManager.getName())
    }

    private fun save() {
        // The branches are tried from top to bottom. For example, type 1 with a 6-digit code and a
        // 5-character password stops at the password message, and type 2 with a 4-digit code stops
        // at the code check. Type 0 never reaches the code checks.
        when {
            mType == 0 && et_name.content().isEmpty() -> ToastUtil.toast("请输入昵称")
            mType == 0 -> ApiManager.userUpdate(mapOf("name" to et_name.content()), ::onSaved)
            et_code.content().length < 6 -> ToastUtil.toast(getString(R.string.empty_code))
            mType == 1 && et_password.content().length < 6 -> ToastUtil.toast(getString(R.string.error_pwd))
            mType == 1 -> ApiManager.resetpwd(et_password.content(), et_code.content(), ::onSaved)
            else -> ApiManager.resetPhone(et_phone.content(), et_code.content(), ::onSaved)
        }
    }

    private fun onSaved(code: Int, msg: String?, data: JustMsgBean?) {
        // Only 200 counts as success here, while the SMS request also accepts 201.
        if (code == 200) {
            ToastUtil.toast("修改成功")
            finish()
        } else {
            ToastUtil.toast(msg)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Goes on only for a successful pick from the head-change request; a cancelled pick does
        // nothing.
        if (requestCode != Actions.REQUEST_IMAGE || resultCode != Activity.RESULT_OK) return
        val selectList = PictureSelector.obtainMultipleResult(data)
        if (selectList.isNullOrEmpty()) return
        ImageUtil.getImageResult(selectList, object : PhotoZipCallBack {
            override fun success(uploadImage: UploadImage) {
                // A missing compressed path ends the callback without an upload.
                val file = File(uploadImage.path ?: return)
                val part = MultipartBody.Part.createFormData("picture", file.name, RequestBody.create(MediaType.parse("image/*"), file))
                // The new picture is shown only after the server accepts it; a failure shows the
                // message and keeps the old avatar.
                ApiManager.updateUserInfo(part) { code, msg, _ ->
                    if (code == 200) iv_head.with(uploadImage.path) else ToastUtil.toast(msg)
                }
            }
        })
    }
}
