/*
 * Runs a streamer identity-verification screen that first asks the server for an existing
 * verification status and shows either a status panel or the application form. On the form, each
 * of three photo tiles opens a camera or picker with its own request code. onActivityResult turns
 * the chosen image into a multipart part stored in a field. The submit button checks the name, the
 * ID number and all three photo parts before submit() builds the text parts and posts everything
 * in one request.
 */
package com.brivelix.wangeqiu.ui.user.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.content
import com.kotlin.basiclib.setVisible
import com.luck.picture.lib.PictureSelector
import com.dalvovo.uilib.main.arouter.ArouterUtils
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.main.LoginClick
import com.brivelix.wangeqiu.model.main.UploadImage
import com.brivelix.wangeqiu.utils.ImageUtil
import com.brivelix.wangeqiu.utils.PhotoZipCallBack
import com.brivelix.wangeqiu.utils.with

import java.io.File
import java.net.URLEncoder

import kotlinx.android.synthetic.main.act_askfor.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class VerifyStreamerActivity : CommonBaseActivity() {
    override fun initView() {
        fullScreen()
        // Any failure in status-bar styling is swallowed, so the screen still opens with default
        // bars.
        try {
            StatusBarUtil.setPadding(this,rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this,ContextCompat.getColor(mActivity,R.color.transparent_white))
        }catch (ex:Exception){

        }

        setTitle("主播认证")

        // The checks run in order: name, then ID number, then the three photos. The first failure
        // shows a toast and stops, so submit() runs only when every photo part is non-null.
        tv_submit.LoginClick {
            if (et_name.content().length == 0){
                Toast.makeText(this,"请输入真实姓名",Toast.LENGTH_SHORT).show()
                return@LoginClick
            }
            if (et_count.content().length == 0){
                Toast.makeText(this,"请输入身份证",Toast.LENGTH_SHORT).show()
                return@LoginClick
            }
            if (fileFront == null || fileBack == null || filePicture == null){
                Toast.makeText(this,"请上传照片",Toast.LENGTH_SHORT).show()
            }else{
                submit()
            }
        }


        // Request codes 10001, 10002 and 10003 come back in onActivityResult and decide which
        // photo slot the result fills.
        iv_index1.click {
            ArouterUtils.showcamrae(this,1,10001)
        }

        iv_index2.click {
            ArouterUtils.showcamrae(this,1,10002)
        }

        iv_index3.click {
            ArouterUtils.showcamrae(this,1,10003)
        }

    }

    /**
     * The photo parts are set from onActivityResult and the text parts at submit time. Picking the
     * same tile again replaces that slot's earlier part.
     */
    var mName: MultipartBody.Part? = null
    var mIDNumber: MultipartBody.Part? = null
    var fileFront: MultipartBody.Part? = null//正面照
    var fileBack: MultipartBody.Part? = null//反面照
    var filePicture: MultipartBody.Part? = null//上手持证件照

    /**
     * The text parts are rebuilt from the current input on every call, so edits made after a
     * failed attempt are sent. The non-null assertions rely on the checks in the submit button's
     * handler.
     */
    fun submit(){
        mName = MultipartBody.Part.createFormData("actual_name", et_name.content())
        mIDNumber = MultipartBody.Part.createFormData("id_card", et_count.content())
        showLoadingDialog()
        // The loading dialog is dismissed on every reply. Code 200 closes the screen; any other
        // code shows the server message and keeps the form for a retry.
        ApiManager.postBecomeStreamer(mName!!,mIDNumber!!,fileFront!!,fileBack!!,filePicture!!){code,message,result->
            dissmissLoading()
            if (code == 200){
                finish()
            }else{
                Toast.makeText(this,message,Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.act_askfor
    }
    override fun initData() {
        // The status panel appears only when the reply is 200 and carries a nested result; every
        // other reply, including errors, shows the empty form instead.
        ApiManager.getVerifyStatus{code,message,result->
            if (code == 200 && result != null && result.result != null){
                ll_status.setVisible(true)
                // Statuses other than 0, 1 and 2 leave the panel visible with its layout defaults
                // and no button handler.
                when(result.result!!.status){
                    2->{

                        iv_status.with(R.mipmap.icon_status_2)
                        tv_status.text = "认证失败"
                        tv_retry.setBackgroundResource(R.drawable.shape_button_cornor_red)
                        // After a failed verification (status 2), the button hides the panel and
                        // reveals the form so the user can apply again.
                        tv_retry.click {
                            ll_content.setVisible(true)
                            ll_status.setVisible(false)
                        }
                    }
                    // No click handler is set here, so the button stays inert while the
                    // application is under review.
                    0->{
                        iv_status.with(R.mipmap.icon_status_0)
                        tv_retry.setBackgroundResource(R.drawable.shape_button_cornor_gray)
                        tv_retry.setTextColor(Color.parseColor("#808080"))
                        tv_retry.text = "审核中"
                        tv_status.text = "正在审核"
                    }
                    1->{
                        iv_status.with(R.mipmap.icon_status_1)
                        tv_retry.setBackgroundResource(R.drawable.background_line_232323_20corner)
                        tv_retry.setTextColor(Color.parseColor("#808080"))
                        tv_retry.text = "返回"
                        tv_retry.click {
                            onBackPressed()
                        }
                        tv_status.text = "认证通过，官网 portal.example 查看直播流程"
                    }
                }

            }else{
                ll_content.setVisible(true)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick is ignored, so any photo chosen earlier for that slot is kept.
        if (resultCode == Activity.RESULT_OK){
            //图片选择|拍照
            val selectList = PictureSelector.obtainMultipleResult(data)

            if (!selectList.isNullOrEmpty()){
                // Only the path reported by ImageUtil's success callback is used, both for the
                // preview and for the uploaded file.
                ImageUtil.getImageResult(selectList,object :PhotoZipCallBack{
                    override fun success(uploadImage: UploadImage) {
                        val file: File = File(uploadImage.path)
                        val requestBody: RequestBody = RequestBody.create(MediaType.parse("image/*"), file)
                        // Each slot sends its own form field (id_card_front, id_card_back or
                        // picture) with the URL-encoded local path as the file name. An unknown
                        // request code builds a request body and then discards it.
                        when(requestCode){
                            10001->{
                                iv_index1.with(uploadImage.path)
                                fileFront = MultipartBody.Part.createFormData("id_card_front", URLEncoder.encode(uploadImage.path,"UTF-8"), requestBody)
                            }
                            10002->{
                                iv_index2.with(uploadImage.path)
                                fileBack = MultipartBody.Part.createFormData("id_card_back", URLEncoder.encode(uploadImage.path,"UTF-8"), requestBody)
                            }
                            10003->{
                                iv_index3.with(uploadImage.path)
                                filePicture = MultipartBody.Part.createFormData("picture", URLEncoder.encode(uploadImage.path,"UTF-8"), requestBody)
                            }
                        }
                    }
                })
            }
        }
    }
}
