/*
 * Shows a bottom sheet for picking a gift and sending it to the user in toUserId and toUserName.
 * On construction the view is built first, then the gift list is fetched. The fetch callback
 * splits the gifts into pages of up to eight and sizes a dot indicator to the page count; each
 * page is one item of a horizontal RecyclerView. Tapping a gift makes it the only selected one and
 * enables the send button. Sending posts the gift and closes the dialog, and on success it
 * refreshes and stores the user's info.
 */
package com.brivelix.wangeqiu.ui.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.utils.ToastUtil
import com.luck.picture.lib.tools.ScreenUtils
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.main.LoginClick
import com.brivelix.wangeqiu.main.UserManager
import com.brivelix.wangeqiu.model.main.GiftAdapterBean
import com.brivelix.wangeqiu.model.main.GiftBean
import com.brivelix.wangeqiu.ui.main.adapter.GiftAdapter
import kotlinx.android.synthetic.main.dialog_gift.*
import net.lucode.hackware.magicindicator.buildins.UIUtil

/**
 * 礼物弹窗
 */
class GiftPopDialog : Dialog {

    /**
     * Set in init before initView runs, since initView, the lazy circleNavigator and the send
     * handler all read it. The send handler casts it to CommonBaseActivity, so the dialog must be
     * created with one.
     */
    lateinit var mContext: Context

    //礼品适配器
    public var mAdapter = GiftAdapter()
    /**
     * Holds one GiftAdapterBean per page. The same list is handed to the adapter and scanned by
     * the click listener to clear selections on every page.
     */
    var mDatas = arrayListOf<GiftAdapterBean>() //分页数据源
    var mPageSIze: Int = 0
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Null when no gift is selected, and the send handler then does nothing.
     */
    var mGiftSelectItem: GiftBean.DataItem? = null //被选中的礼品
    /**
     * Null values are passed to postGiftToUser as empty strings.
     */
    var toUserId: String? = null //收礼用户id
    var toUserName: String? = null //收礼用户名

    //circle
    private val circleNavigator by lazy {
        // Built on first use inside initPageIndicator, so it is only created when there is at
        // least one page.
        CircleNavigator(
            mContext
        )
    }

    constructor(context: Context) : super(context, R.style.action_sheet_dialog) {
        init(context)
    }

    constructor(context: Context, attrs: Int) : super(context, R.style.action_sheet_dialog) {
        init(context)
    }

    /**
     * Order matters: mContext must be set before initView reads it, and initView must bind rv_gift
     * and linearLayoutManager before initData's callback reaches initPageIndicator.
     */
    private fun init(context: Context) {
        mContext = context
        initView()
        initData()
    }

    private fun initData() {
        // The callback only acts on code 200 with non-null data, so any other response leaves the
        // pager empty.
        ApiManager.getGiftLists { code, msg, data ->
            if (code == 200 && data != null) {
                val result = data.result
                // Gifts are split into pages of at most 8, one adapter item per page, so 20 gifts
                // give pages 0..8, 8..16 and 16..20 and mPageSIze 3; more than 32 gifts give as
                // many pages as they fill. Null or empty results add no page and leave mPageSIze at 0.
                if (result != null && result.size in 1..8) {
                    val firstPage = GiftAdapterBean()
                    firstPage.result?.addAll(
                        result.subList(
                            0,
                            result.size
                        )
                    )
                    mDatas.add(firstPage)
                    mPageSIze = 1
                }
                if (result != null && result.size in 9..16) {
                    val firstPage = GiftAdapterBean()
                    firstPage.result?.addAll(
                        result.subList(
                            0,
                            8
                        )
                    )
                    val secondPage = GiftAdapterBean()
                    secondPage.result?.addAll(
                        result.subList(
                            8,
                            result.size
                        )
                    )
                    mDatas.add(firstPage)
                    mDatas.add(secondPage)
                    mPageSIze = 2
                }
                if (result != null && result.size in 17..24) {
                    val firstPage = GiftAdapterBean()
                    firstPage.result?.addAll(result.subList(0, 8))
                    mDatas.add(firstPage)
                    val secondPage = GiftAdapterBean()
                    secondPage.result?.addAll(
                        result.subList(
                            8,
                            16
                        )
                    )
                    mDatas.add(secondPage)
                    val thirdPage = GiftAdapterBean()
                    thirdPage.result?.addAll(
                        result.subList(
                            16,
                            result.size
                        )
                    )
                    mDatas.add(thirdPage)
                    mPageSIze = 3
                }
                if (result != null && result.size in 25..32) {
                    val firstPage = GiftAdapterBean()
                    firstPage.result?.addAll(result.subList(0, 8))
                    mDatas.add(firstPage)
                    val secondPage = GiftAdapterBean()
                    secondPage.result?.addAll(result.subList(8, 16))
                    mDatas.add(secondPage)
                    val thirdPage = GiftAdapterBean()
                    thirdPage.result?.addAll(
                        result.subList(
                            16,
                            24
                        )
                    )
                    mDatas.add(thirdPage)
                    val fourthPage = GiftAdapterBean()
                    fourthPage.result?.addAll(
                        result.subList(
                            24,
                            result.size
                        )
                    )
                    mDatas.add(fourthPage)
                    mPageSIze = 4
                }
                // For example, 35 gifts are chunked into pages of 8, 8, 8, 8 and 3, giving
                // mPageSIze 5.
                if (result != null && result.size > 32) {
                    for (gifts in result.chunked(8)) {
                        val page = GiftAdapterBean()
                        page.result?.addAll(gifts)
                        mDatas.add(page)
                    }
                    // Only one size branch runs and mDatas starts empty, so its size here equals
                    // the number of chunks.
                    mPageSIze = mDatas.size
                }
                // With mPageSIze 0, initPageIndicator returns at once, so no dots and no scroll
                // listener are set up.
                if (result != null) initPageIndicator(mPageSIze)
                // Runs even when no page was built, handing the adapter an empty list.
                mAdapter.setNewData(mDatas)
            }
        }
    }


    //滚动最后一个item
    var lastItem = 0
    private fun initPageIndicator(size: Int) {
        if (size == 0) return
        //配置属性
        circleNavigator.setCircleCount(size)//点个数
        circleNavigator.setInnerCircleColor(
            ContextCompat.getColor(
                mContext,
                R.color.select_pink
            )
        )//点中心颜色
        circleNavigator.setCircleColor(ContextCompat.getColor(mContext, R.color.select_red))//点颜色
        circleNavigator.setRadius(UIUtil.dip2px(mContext, 4.0))//半径
        magicIndicator.setNavigator(circleNavigator)

        rv_gift.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Once idle, the snapped list rests on a whole page, so the first visible position
                // is the page index; after swiping from page 0 to page 1, lastItem becomes 1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastItem = linearLayoutManager.findFirstVisibleItemPosition()
                }
                // Runs on every state change, so while the list is dragging or settling it
                // re-sends the page saved at the last idle state.
                magicIndicator.onPageSelected(lastItem)
            }

        })
    }


    private fun initView() {
        //设定dialog弹出大小
        requestWindowFeature(Window.FEATURE_NO_TITLE)//隐藏标题
        setContentView(R.layout.dialog_gift)
        val dialogWindow = window
        // Anchors the sheet to the bottom and widens it to the full screen width.
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        val wl = dialogWindow.attributes
        wl.width = ScreenUtils.getScreenWidth(mContext)
        dialogWindow.attributes = wl
        setCanceledOnTouchOutside(false)
        tv_bean.text = UserManager.getBean()
        dialogWindow.setWindowAnimations(R.style.action_sheet_animation)

        linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_gift.layoutManager = linearLayoutManager
        // Makes the list settle on one page after each swipe, which the scroll listener relies on
        // to read the page index.
        val pagerSnapHelper = PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rv_gift)
        rv_gift.adapter = mAdapter
        mAdapter.mItemCLickListner = (object : GiftAdapter.ItemCLickListner {
            override fun itemCLickListner(item: GiftBean.DataItem) {
                // Every other gift on all pages is cleared first, so at most one stays enabled.
                // Tapping the selected gift again toggles it off and disables sending.
                mDatas.forEach {
                    it.result?.forEach {
                        if (it != item) it.enable = false
                    }
                }
                item.enable = !item.enable
                tv_send.isEnabled = item.enable
                if (item.enable) {
                    mGiftSelectItem = item
                } else {
                    mGiftSelectItem = null
                }
                // A full refresh is needed because the clearing above may change items on any
                // page.
                mAdapter.notifyDataSetChanged()
            }
        })
        // Tapping rl_content cancels the dialog, while touches outside the window are ignored
        // because of setCanceledOnTouchOutside(false).
        rl_content.click {
            cancel()
        }
        rl_bottom_comment.click {

        }
        tv_bean.click {
        }
        tv_send.LoginClick {
            //打赏
            if (mGiftSelectItem != null) {
                (mContext as CommonBaseActivity).showLoadingDialog(true)
                // The callback closes the loading dialog shown just before, dismisses this dialog
                // and toasts msg whatever the code is.
                ApiManager.postGiftToUser(
                    toUserId ?: "",
                    toUserName ?: "",
                    mGiftSelectItem?.id ?: ""
                )
                { code: Int, msg: String?, data: Any? ->
                    (mContext as CommonBaseActivity).dissmissLoading()
                    dismiss()
                    if (code == 200) {
                        //刷新用户信息
                        ApiManager.refreshUser("") { code, _, data ->
                            if (code == 200) {
                                // Copies the token UserManager already holds into the refreshed
                                // user before saving it, so the stored user keeps that token.
                                data?.result?.token = UserManager.getToken()
                                UserManager.saveUserInfo(data)
                            }
                        }
                    }
                    ToastUtil.toast(msg)
                }
            }
        }
    }

}
