/*
 * Shows a task hall screen with a server-loaded task list, a strip of sign-in days and a sign-in
 * button. initView sets up the list and the click handlers. initData starts three separate
 * requests (sign history, sign status, task list), and each callback fills only its own views.
 * Tapping a task hands its url to other code through a GoTaskEvent and closes the screen. A
 * successful sign-in disables the button and reloads the history strip.
 */
package com.brivelix.wangeqiu.ui.main.activity

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.utils.ScreenUtils
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.kotlin.basiclib.click
import com.kotlin.basiclib.color
import com.kotlin.basiclib.setVisible
import com.dalvovo.uilib.main.arouter.ArouterUtils
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.main.UserManager
import com.brivelix.wangeqiu.model.event.GoTaskEvent
import com.brivelix.wangeqiu.model.user.SignHistory
import com.brivelix.wangeqiu.ui.user.adapter.TaskListAdapter
import kotlinx.android.synthetic.main.act_taskactivity.*

@Route(path = "/module/taskmian")
class TaskActivity : CommonBaseActivity() {

    // Shared between initView, which attaches it and handles item taps, and getTaskListBean, which
    // replaces its data.
    var mAdapte = TaskListAdapter()
    override fun initView() {
        fitScreen()
        setTitle("任务大厅")
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.setHasFixedSize(true)
        rv_list.addItemDecoration(
            RVDividerHeightMargin(
                this,
                1,
                3,
                true,
                color(R.color.dividerClolor)
            )
        )
        rv_list.adapter = mAdapte
        // Position indexes the adapter's current data, so the posted url is the tapped row's url;
        // the activity then finishes, leaving the event's subscriber to act on it.
        mAdapte.setOnItemClickListener { adapter, view, position ->
            EventBusUtil.post(GoTaskEvent(mAdapte.data[position].url))
            finish()
        }

        click(tv_toshop){
            ArouterUtils.toShopAcitivity()
            finish()
        }
    }

    override fun initData() {
        // The three calls don't depend on each other's results, so their callbacks may arrive in
        // any order.
        getSignHistory()
        getSignStatus()
        getTaskListBean()
        click(tv_sign){
            ApiManager.getUserSign(){code,msg,result ->
                if (code == 200 && result != null){
                        Toast.makeText(this@TaskActivity,"签到成功",Toast.LENGTH_SHORT).show()
                        tv_sign.setBackgroundResource(R.drawable.background_solid_trans)
                        tv_sign.setTextColor(Color.parseColor("#A9720F"))
                        tv_sign.setClickable(false)
                        tv_sign.text = "今日已签到"
                    getSignHistory()
                }else{
                    Toast.makeText(this@TaskActivity,msg,Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Read once here; the sign-in success path does not update this text.
        tv_today_bean.text = UserManager.getTodayBean()
    }
    // Clears the strip before rebuilding it, so the reload after signing replaces the old day
    // views instead of adding to them.
    fun getSignHistory(){
        ApiManager.getSignHistory {code, msg, result ->
            if (code == 200 && result != null){
                ll_sign?.removeAllViews()
                result.result?.forEach {
                   var view = layoutInflater.inflate(R.layout.item_sign,null,false)
                    // seven days share the screen width minus the side margins
                    view.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // Integer division drops the remainder: on a 1080 px screen where
                        // dip2px(24) gives 72, each item is (1080 - 72) / 7 = 144 px.
                        width = (ScreenUtils.getWidth(application) - ScreenUtils.dip2px(24))/7
                        height = LinearLayout.LayoutParams.WRAP_CONTENT
                    }
                    ll_sign.addView(view)
                    // The selected state lets the item layout show a different image for days
                    // already signed.
                    view.findViewById<ImageView>(R.id.iv_sign).isSelected = it.isSign
                    view.findViewById<TextView>(R.id.tv_count).text = it.signBonus
                }
                // A null result list counts as an empty list, giving 0.
                tv_count.text = getSignCount(result.result?: arrayListOf()).toString()
            }else{
                // A failed request hides the whole strip.
                setVisible(ll_sign,false)
            }
        }
    }

    // Counts the entries whose isSign is true; for [true, false, true] it returns 2, and for an
    // empty list it returns 0.
    fun getSignCount(arrayList: MutableList< SignHistory.ResultItem>):Int{
        var count = 0
        arrayList.forEach {
            if (it.isSign)count++
        }
        return count
    }

    fun getTaskListBean(){
        ApiManager.getTaskList { code, msg, result ->
            if (code == 200 && result != null){
                // A failed request leaves the previous list in place.
                mAdapte.setNewData(result.result)
            }
        }
    }

    private fun getSignStatus() {
        ApiManager.getSignStatus { code, msg, result ->
            if (code == 200 && result != null && result.result == true){
                tv_sign.setBackgroundResource(R.drawable.background_solid_trans)
                tv_sign.setTextColor(Color.parseColor("#A9720F"))
                tv_sign.setClickable(false)
                tv_sign.text = "今日已签到"
            }else{
                tv_sign.setBackgroundResource(R.drawable.background_solid_theme_50corner)
                tv_sign.setTextColor(Color.parseColor("#F8B63E"))
                tv_sign.setClickable(true)
                tv_sign.text = "签到"
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.act_taskactivity
    }
}
