/*
 * Shows a shop screen with the user's avatar and bean balance, plus goods in a two-column grid
 * that reload on pull-to-refresh. The sort button flips mType, which getShopGoods sends with each
 * request, and then starts a refresh. Other buttons open related screens. The sort button stays
 * disabled from a tap until the next response arrives.
 */
package com.brivelix.wangeqiu.ui.user.activity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.dalvovo.uilib.main.arouter.ArouterUtils
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.main.UserManager
import com.brivelix.wangeqiu.ui.main.activity.InviteActivity
import com.brivelix.wangeqiu.ui.main.activity.ShopDetailsActivity
import com.brivelix.wangeqiu.ui.main.activity.ShopHistoryActivity
import com.brivelix.wangeqiu.ui.news.activity.ShopAddressActivity
import com.brivelix.wangeqiu.ui.user.adapter.ShopGoodsAdapter
import com.brivelix.wangeqiu.utils.DialogUtils
import com.brivelix.wangeqiu.utils.with
import kotlinx.android.synthetic.main.act_shop.*
import org.jetbrains.anko.startActivity

@Route(path = "/module/shop")
class ShopActivity : CommonBaseActivity() {

    var mAdapter = ShopGoodsAdapter()
    /**
     * Sort order sent to getShopGoods. It starts as "asc" and only the sort button changes it.
     */
    var mType = "asc"

    override fun layoutId(): Int {
        return R.layout.act_shop
    }

    override fun initView() {
        fullScreen()
        // Any exception from the status bar setup is caught and ignored, so the screen still
        // builds.
        try {
            StatusBarUtil.setPadding(this, rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this, ContextCompat.getColor(mActivity, R.color.transparent_white))
        } catch (e: Exception) {
        }

        setTitle("球豆商城")
        // 头像
        iv_head.with(UserManager.picture)
        tv_amount.text = UserManager.bean
        // Paging is off, so each refresh replaces the whole adapter data through getShopGoods.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener {
            getShopGoods()
        }

        rv_list.layoutManager = GridLayoutManager(mActivity, 2)
        rv_list.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            startActivity<ShopDetailsActivity>(Pair("id", mAdapter.data[position].id))
        }

        ll_address.click {
            startActivity<ShopAddressActivity>()
        }
        tv_sort.click {
            // Re-enabled in the getShopGoods callback, so a second tap cannot flip mType while a
            // request is pending.
            tv_sort.isClickable = false
            // For example, "asc" becomes "desc", and the icon switches to ic_sort_bottom.
            mType = if (mType == "asc") {
                "desc"
            } else {
                "asc"
            }
            if (mType == "asc") {
                tv_sort.setCompoundDrawablesWithIntrinsicBounds(null, null, mActivity.resources.getDrawable(R.mipmap.ic_sort_top), null)
            } else {
               tv_sort.setCompoundDrawablesWithIntrinsicBounds(null, null, mActivity.resources.getDrawable(R.mipmap.ic_sort_bottom), null)
            }
            // The refresh listener calls getShopGoods with the new mType.
            refresh_layout.autoRefresh()
        }
        tv_tohistory.click {
            startActivity<ShopHistoryActivity>()
        }
        ll_invite.click {
            startActivity<InviteActivity>()
        }
        ll_task.click {
            ArouterUtils.toTaskMain()
            // Closes this screen after opening the task screen.
            finish()
        }
        ll_bet.click {
            DialogUtils.showSureDialog(this, "即将上线,敬请期待!!") {

            }
        }
    }

    override fun initData() {
        getShopGoods()
    }

    fun getShopGoods() {
        // The refresh always ends and the sort button is re-enabled, whatever the result. The
        // items are replaced only on code 200 with a non-null model; otherwise the old list stays.
        ApiManager.getShopGoods(mType) { code, _, model ->
            refresh_layout.finishRefresh()
            tv_sort.isClickable = true
            if (code == 200) {
                if (model != null) {
                    mAdapter.setNewData(model.result)
                }
            }
        }
    }
}
