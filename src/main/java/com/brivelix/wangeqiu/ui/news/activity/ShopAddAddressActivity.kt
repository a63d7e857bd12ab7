/*
 * Provides a form for the shop delivery address. initData loads any saved address and, if one
 * exists, fills the fields and retitles the screen for editing. submit stops at the first blank
 * field among name, phone and address and shows a toast for it. Otherwise it sends all four fields
 * to saveAddress, with the remark sent even when blank. The server message is always toasted, and
 * the screen closes only on code 200.
 */
package com.brivelix.wangeqiu.ui.news.activity

import android.widget.Toast

import androidx.core.content.ContextCompat

import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.content
import com.kotlin.basiclib.isEmpty
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager

import kotlinx.android.synthetic.main.act_shopadd_address.*

/**
 * Desc: 添加地址
 */

class ShopAddAddressActivity : CommonBaseActivity() {
    override fun initView() {
        fullScreen()
        // Errors from the status-bar setup are swallowed, so the screen keeps building with the
        // default bars.
        try {
            StatusBarUtil.setPadding(this,rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this, ContextCompat.getColor(mActivity,R.color.transparent_white))
        }catch (e:Exception){

        }
        setTitle("添加地址")
        click(rl_submit){
           submit()
        }
    }

    override fun layoutId() = R.layout.act_shopadd_address


    override fun initData() {

        ApiManager.getShopAddress{
            code,msg,data ->
            if(code == 200 && data != null && data.result != null){
                setTitle("修改地址")
                et_name.setText(data.result!!.userName)
                et_phone.setText(data.result!!.phone)
                edit_address.setText(data.result!!.address)
                edit_beizhu.setText(data.result!!.remark)
            }
        }
    }

    fun submit() {
        if(et_name.isEmpty()){
            Toast.makeText(this,"请输入收货人姓名",Toast.LENGTH_SHORT).show()
            return
        }
        if(et_phone.isEmpty()){
            Toast.makeText(com.kotlin.basiclib.base.getApplication(),"请输入联系人号码",Toast.LENGTH_SHORT).show()
            return
        }
        if(edit_address.content.isEmpty()){
            Toast.makeText(com.kotlin.basiclib.base.getApplication(),"请输入详细地址",Toast.LENGTH_SHORT).show()
            return
        }
        ApiManager.saveAddress(et_name.content(),et_phone.content(),edit_address.content,edit_beizhu.content){
            code,msg,data ->
            Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
            // On failure the screen stays open, so the entered values can be corrected and
            // submitted again.
            if(code == 200 ){
                finish()
            }
        }

    }
}
