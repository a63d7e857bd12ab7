/*
 * Drives a login screen with two modes: phone plus SMS code when mIndex is 0, and phone plus
 * password when it is 1. A separate WeChat authorization path runs through UMShareAPI. initView
 * wires the tab switch, the text watchers, the video background and the buttons, and initData
 * turns the end of the licence text into two links. The submit button runs checkForm and then
 * verifyLogin or passwordLogin depending on mIndex; each network callback hides the loading
 * dialog, saves the returned user through UserManager on success and finishes the activity. A
 * looping raw-resource video plays behind the form; it is stopped in onStop and started again in
 * onRestart.
 */
package com.brivelix.wangeqiu.ui.user.activity

import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.net.Uri
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.View
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.color
import com.kotlin.basiclib.content
import com.kotlin.basiclib.isEmpty
import com.kotlin.basiclib.isVisible
import com.kotlin.basiclib.YzmCountDown
import com.kotlin.basiclib.utils.ClickUtils
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.utils.ScreenUtils
import com.luck.picture.lib.camare.util.LogUtil
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.common.H5Url
import com.brivelix.wangeqiu.main.UserManager
import com.brivelix.wangeqiu.model.event.LoginEvent
import com.brivelix.wangeqiu.ui.main.activity.WebViewActivity
import com.brivelix.wangeqiu.ui.widget.BgVideoView

import kotlinx.android.synthetic.main.act_loginlayout.*

import org.jetbrains.anko.startActivity

/**
 *
 * @Description:登录界面
 *
 */
@Route(path = "/module/loginactivity")
class LoginActivity : CommonBaseActivity() {

    /**
     * Selected login mode, written only by changeMenu: 0 is SMS-code login and 1 is password
     * login. It decides which branch tv_submit, checkForm and the phone watcher take.
     */
    var mIndex = 0

    override fun layoutId(): Int = R.layout.act_loginlayout

    override fun initView() {
        fullScreen()
        tv_index_phone.click {
            changeMenu(0)
        }
        tv_index_acount.click {
            changeMenu(1)

        }
        initVideo()
        buttonListner()

        // checkForm shows its own toast and returns false on bad input, so no request is sent
        // unless every field of the current mode passes.
        tv_submit.click {
            if (checkForm()){
                if (mIndex == 0){
                    verifyLogin()
                }else{
                    passwordLogin()
                }
            }
        }
        // versionName of the installed package, shown after a label prefix in tv_version.
        val version = packageManager.getPackageInfo(packageName, 0).versionName

        tv_version.setText("应用版本号"+version)

        // The checks before requesting a code are looser than checkForm: a 10-character phone
        // passes here, while submitting needs at least 11.
        tv_getVerifycation.click {
            if (et_phone.isEmpty()){
                Toast.makeText(com.kotlin.basiclib.base.application,"手机号不能为空",Toast.LENGTH_SHORT).show()
                return@click
            }
            if(et_phone.length()<10){
                Toast.makeText(com.kotlin.basiclib.base.application,"手机号错误",Toast.LENGTH_SHORT).show()
                return@click
            }
            showLoadingDialog()
            // The purpose string "reg" is sent for every code request in either mode. Codes 200
            // and 201 both count as sent, and only then is the button handed to YzmCountDown with
            // 60 downTo 0; any other code only shows a toast.
            ApiManager.getPhonevifer(et_phone.text.toString(),"reg"){code,msg,model->
                dissmissLoading()
                if (code==200||code==201){
                    Toast.makeText(this@LoginActivity,"发送成功",Toast.LENGTH_SHORT).show()
                    YzmCountDown(tv_getVerifycation, 60 downTo 0)
                }else{
                    Toast.makeText(this@LoginActivity,"发送失败，请检查手机号是否错误。",Toast.LENGTH_SHORT).show()
                }
            }
        }
        iv_return.click {
            onBackPressed()
        }

        iv_welogin.click {


            // WeChat login: onStart shows a loading dialog, and onCancel, onComplete and onError
            // each dismiss it before doing anything else.
            UMShareAPI.get(this)
                .getPlatformInfo(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                        dissmissLoading()
                        Toast.makeText(this@LoginActivity,"取消了",Toast.LENGTH_SHORT).show()
                    }

                    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>) {
                        dissmissLoading()
                        LogUtil.e("wechatstring",JSON.toJSONString(data))
                        // The whole platform data map is serialized to JSON and sent as the
                        // credential. On 200 the model is saved (on 201 only when it is non-null)
                        // and the screen finishes. On 302 with a model, its oauth_id and
                        // access_token go to ThirdLoginActivity with website "wechat". Any other
                        // result shows the server message. This path posts no LoginEvent; only
                        // verifyLogin and passwordLogin do.
                        ApiManager.loginOauth("wechat",JSON.toJSONString(data)){code,msg,model->
                            if (code==200||(code==201&&model!=null)){
                                UserManager.saveUserInfo(model)
                                finish()
                            }else if(code == 302 && model != null){
                                startActivity<ThirdLoginActivity>(
                                    "website" to "wechat",
                                    "oauth_id" to model.result.oauth_id,
                                    "access_token" to model.result.access_token)
                                finish()
                            }else{
                                Toast.makeText(this@LoginActivity,msg,Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    override fun onError(platform: SHARE_MEDIA?, action: Int, error: Throwable) {
                        dissmissLoading()
                        Toast.makeText(this@LoginActivity,"失败了",Toast.LENGTH_SHORT).show()
                        LogUtil.e("wechatstring",error.message)
                    }

                    override fun onStart(platform: SHARE_MEDIA?) {
                        showLoadingDialog(true)


                    }
                })

        }

    }

    /**
     * Builds the request from phone and code, and adds invite_code only when that field is
     * non-empty, so a blank key is never sent. On 200 or 201 it saves the user, posts LoginEvent
     * so subscribers can react, and finishes; otherwise it shows the server message.
     */
    private fun verifyLogin() {
        showLoadingDialog(false)
        var map = HashMap<String,String>()
        map.put("phone",et_phone.content())
        map.put("phonevifer",et_verification.content())
        if (!et_invitecode.isEmpty()){
            map.put("invite_code",et_invitecode.content())
        }
        ApiManager.logoinvifer(map){code,msg,model->
            dissmissLoading()
            if (code==200||code==201){
                UserManager.saveUserInfo(model)

                EventBusUtil.post(LoginEvent())
                finish()
            }else{
                Toast.makeText(this@LoginActivity,msg, Toast.LENGTH_SHORT).show()
            }
        }


    }

    /**
     * Sends the raw text of the phone and password fields and handles the reply the same way as
     * verifyLogin, including the LoginEvent post.
     */
    private fun passwordLogin() {
        showLoadingDialog(false)
        ApiManager.loginPassword(et_phone.text.toString(),et_password.text.toString()){code,msg,model->
            dissmissLoading()
            if (code==200||code==201){
                UserManager.saveUserInfo(model)

                EventBusUtil.post(LoginEvent())
                finish()
            }else{
                Toast.makeText(this@LoginActivity,msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Keeps tv_submit enabled at full alpha only while the phone has at least 11 characters and
     * the secret field has at least 6; otherwise it is disabled at half alpha. Each watcher fires
     * only for its own field, so the state reflects whichever field changed last. Example: phone
     * "13800000000" (11) with code "1234" (4) disables it, and typing two more code digits enables
     * it.
     */
    private fun buttonListner() {
        et_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Only the phone watcher looks at mIndex; the code and password watchers each pair
                // their own field with the phone whatever the mode.
                if (mIndex==0){
                    if (s.length >= 11 && et_verification.content().length >= 6) {
                        tv_submit.isEnabled = true
                        tv_submit.alpha = 1f
                    } else {
                        tv_submit.isEnabled = false
                        tv_submit.alpha = .5f
                    }
                }else{
                    if (s.length >= 11 && et_password.content().length >= 6) {
                        tv_submit.isEnabled = true
                        tv_submit.alpha = 1f
                    } else {
                        tv_submit.isEnabled = false
                        tv_submit.alpha = .5f
                    }
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        et_verification.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.length >= 6 && et_phone.content().length >= 11) {
                    tv_submit.isEnabled = true
                    tv_submit.alpha = 1f
                } else {
                    tv_submit.isEnabled = false
                    tv_submit.alpha = .5f
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        et_password.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                if (s.length >= 6 && et_phone.content().length >= 11){
                    tv_submit.isEnabled = true
                    tv_submit.alpha = 1f
                }else{
                    tv_submit.isEnabled = false
                    tv_submit.alpha = .5f
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }


    /**
     * Validates again at submit time. In both modes the phone must be non-empty with at least 11
     * characters. Then mode 0 checks the code and mode 1 checks the password, each non-empty and
     * at least 6 characters. An empty code and a short code show the same message.
     */
    private fun checkForm(): Boolean {

        if (et_phone.isEmpty() || et_phone.content().length < 11) {
            Toast.makeText(this,getString(R.string.error_phone), Toast.LENGTH_SHORT).show()
            return false
        }
        if (mIndex==0){
            if (et_verification.isEmpty()) {
                Toast.makeText(this,getString(R.string.empty_code), Toast.LENGTH_SHORT).show()
                return false
            }

            if (et_verification.length() < 6) {
                Toast.makeText(this,getString(R.string.empty_code), Toast.LENGTH_SHORT).show()
                return false
            }
        }else{
            if (et_password.isEmpty()) {
                Toast.makeText(this,getString(R.string.empty_pwd), Toast.LENGTH_SHORT).show()
                return false
            }
            if (et_password.length() < 6) {
                Toast.makeText(this,getString(R.string.error_pwd), Toast.LENGTH_SHORT).show()
                return false
            }
        }


        return true
    }

    /**
     * Builds an android.resource URI from the package name and the id of raw login_bg. The
     * completion listener starts playback again, which makes the video loop.
     */
    private fun initVideo() {
        bg_video_view.setVideoURI(Uri.parse("android.resource://" + packageName + "/" + R.raw.login_bg))
        bg_video_view.start()

        // loop the background video
        bg_video_view.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer) {
                bg_video_view.start()
            }

        })
    }

    /**
     * onStop stopped playback, so coming back sets the URI and starts the video again before
     * calling super.
     */
    override fun onRestart() {
        initVideo()
        super.onRestart()
    }

    /**
     * Stops the video whenever the activity is no longer visible; onDestroy does the same for the
     * case where the activity is finished.
     */
    override fun onStop() {
        bg_video_view.stopPlayback()
        super.onStop()
    }

    override fun onDestroy() {
        bg_video_view.stopPlayback()
        super.onDestroy()
    }


    /**
     * Span positions count from the end of the text. The last 6 characters become the privacy
     * link, and end-13 up to end-7 becomes the agreement link, with one character between them
     * left plain. Example: with a length of 40, privacy covers 34 to 40 and agreement covers 27 to
     * 33. The text must be at least 13 characters long or setSpan throws, so any rewording of
     * tv_licence must keep both titles at these offsets.
     */
    override fun initData() {
        val str = tv_licence.text
        val stringBuilder = SpannableStringBuilder(str)
        val licencService = LicenceService()
        val licencePrivacy = LicencePrivacy()
        val end = tv_licence.text.length
        //设置按钮点击事件
        stringBuilder.setSpan(licencePrivacy, end - 6, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        stringBuilder.setSpan(licencService, end - 13, end - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan.onClick.
        tv_licence.text = stringBuilder
        //使得点击事件可用
        tv_licence.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 用户协议
     */
    class LicenceService : ClickableSpan() {
        /**
         * Draws the agreement link in hint_blue with no underline. As a nested class without an
         * activity reference, it uses the imported color helper.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = color(R.color.hint_blue)
            ds.isUnderlineText = false //去掉下划线
        }

        /**
         * ClickUtils.isDoubleClick drops quick repeat taps so one tap opens one WebViewActivity.
         * The page is started from the widget's context with H5Url.agreement as the "url" extra.
         */
        override fun onClick(widget: View) {
            if (ClickUtils.isDoubleClick()) {
                return
            }
            widget.context.startActivity<WebViewActivity>(
                "url" to H5Url.agreement)
        }

    }

    /**
     * 隐私声明
     */
    class LicencePrivacy : ClickableSpan() {
        /**
         * Same styling as the agreement link, so both titles look alike.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = color(R.color.hint_blue)
            ds.isUnderlineText = false //去掉下划线
        }

        /**
         * Same double-tap guard as LicenceService, but it opens H5Url.privacy.
         */
        override fun onClick(widget: View) {
            if (ClickUtils.isDoubleClick()) {
                return
            }
            widget.context.startActivity<WebViewActivity>(
                "url" to H5Url.privacy)
        }

    }



    /**
     * Stores index in mIndex and restyles the tabs. The selected tab gets 23sp, bold and full
     * alpha, and its indicator view is shown; the other gets 20sp and half alpha. The sp values go
     * through sp2px because setTextSize is given COMPLEX_UNIT_PX. Mode 0 shows the invite and code
     * rows and hides the password row; mode 1 does the reverse. Any other index changes mIndex but
     * no view.
     */
    @SuppressLint("SetTextI18n")
    fun changeMenu(index: Int){
        mIndex=index
        when(index){
            0 ->{
                tv_index_phone.setTextSize(COMPLEX_UNIT_PX,ScreenUtils.sp2px(23F).toFloat())
                tv_index_acount.setTextSize(COMPLEX_UNIT_PX,ScreenUtils.sp2px(20F).toFloat())

                tv_index_phone.paint.isFakeBoldText = true
                tv_index_acount.paint.isFakeBoldText = false
                tv_index_phone.alpha=1f
                tv_index_acount.alpha =.5f
                v_index_phone.isVisible=true
                v_index_acount.isVisible = false
                rl_invite.isVisible = true
                rl_yzm.isVisible = true
                rl_password.isVisible = false
                tv_submit.text ="登录/注册"
            }
            1 ->{
                tv_index_acount.setTextSize(COMPLEX_UNIT_PX,ScreenUtils.sp2px(23F).toFloat())
                tv_index_phone.setTextSize(COMPLEX_UNIT_PX,ScreenUtils.sp2px(20F).toFloat())

                tv_index_acount.paint.isFakeBoldText = true
                tv_index_phone.paint.isFakeBoldText = false
                tv_index_acount.alpha=1f
                tv_index_phone.alpha =.5f
                v_index_acount.isVisible = true
                v_index_phone.isVisible=false
                rl_invite.isVisible = false
                rl_yzm.isVisible = false
                rl_password.isVisible = true
                tv_submit.text ="登录"
            }
        }

    }


}
