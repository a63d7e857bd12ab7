/*
 * Shows the list of items the user has exchanged. initData sets up the RecyclerView with the
 * adapter and a divider, then installs the empty view before it requests the history. The callback
 * moves the empty view to state 0 and hands the results to the adapter when code is 200. Any other
 * code moves it to state 1 instead.
 */
package com.brivelix.wangeqiu.ui.main.activity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.color
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.ui.main.adapter.ShopHistoryAdapter
import com.brivelix.wangeqiu.ui.widget.QsEmptyView

import kotlinx.android.synthetic.main.act_shophistory.*

class ShopHistoryActivity : CommonBaseActivity() {
    var mAdapter = ShopHistoryAdapter()
    override fun initView() {
        fullScreen()
        try {
            StatusBarUtil.setPadding(this, rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this, ContextCompat.getColor(mActivity, R.color.transparent_white))
        } catch (e: Exception) {
        }
        setTitle("兑换记录")
    }

    // Set only in addEmptyView; initData calls that before the request, so the callback always
    // finds it initialized.
    private lateinit var qsEmptyView: QsEmptyView
    fun addEmptyView() { //空数据布局
        qsEmptyView = QsEmptyView(this)
        qsEmptyView.setEmprtyText("您还没有兑换过商品哦");
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        qsEmptyView.showState(3);
        // The adapter shows this view whenever it has no items, so its state decides what an empty
        // history looks like.
        mAdapter.setEmptyView(qsEmptyView)
    }

    override fun initData() {
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = mAdapter
        rv_list.addItemDecoration(
            RVDividerHeightMargin(
                this, 1,
                10, true,
                color(R.color.dividerClolor)
            )
        )
        addEmptyView()
        // On success, lists?.result is passed through as it is, even when it is null.
        ApiManager.getStoreHistory { code, msg, lists ->
            if (code == 200) {
                qsEmptyView.showState(0);
                mAdapter.setNewData(lists?.result)
            } else {
                // A failed request leaves the adapter's current data untouched and only changes
                // the empty view's state.
                qsEmptyView.showState(1);
            }
        }

    }

    override fun layoutId(): Int = R.layout.act_shophistory
}
