/*
 * Shows the user's saved shipping address. initView sets up the status bar and title, and wires
 * both the edit link and the add-address row to open ShopAddAddressActivity and close this screen.
 * initData asks ApiManager for the address and, on success, swaps the add row for the filled-in
 * address views.
 */
package com.brivelix.wangeqiu.ui.news.activity

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.setVisible
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import org.jetbrains.anko.startActivity

class ShopAddressActivity : CommonBaseActivity(){
    override fun initView() {
        fullScreen()
        // Any failure in status bar setup is swallowed, so the screen still opens.
        try{
            StatusBarUtil.setPadding(this, rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this, ContextCompat.getColor(mActivity, R.color.transparent_white))
        } catch(e:Exception){

        }
        setTitle("收货地址")
        findViewById<TextView>(R.id.tv_update).click {
            startActivity<ShopAddAddressActivity>()
            finish()
        }
        findViewById<RelativeLayout>(R.id.rl_addaddress).click {
            startActivity<ShopAddAddressActivity>()
            finish()
        }
    }

    override fun initData() {
        // Only a 200 code with a non-null result fills the views; any other reply leaves the views
        // as the layout defines them.
        ApiManager.getShopAddress{ code, msg, data ->
            if(code == 200 && data != null && data.result != null){
                findViewById<TextView>(R.id.tv_name_number).setVisible(true)
                findViewById<TextView>(R.id.tv_address_desc).setVisible(true)
                findViewById<TextView>(R.id.tv_remark).setVisible(true)
                findViewById<TextView>(R.id.tv_update).setVisible(true)
                findViewById<RelativeLayout>(R.id.rl_addaddress).setVisible(false)
                // Name and phone share one line, separated by two spaces.
                findViewById<TextView>(R.id.tv_name_number).text = data.result?.userName+"  "+data.result?.phone
                findViewById<TextView>(R.id.tv_address_desc).text = data.result?.address
                findViewById<TextView>(R.id.tv_remark).text = "备注: "+data.result?.remark
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.act_shopaddress
    }
}
