/*
 * Lists AI entries for one selected day. mCalendar holds that day, and the previous-day and
 * next-day buttons and the date picker all change it and then call autoRefresh. The refresh
 * listener calls getList, which formats the day, rewrites the date label and requests the list,
 * and the reply fills AiListAdapter and sets the state of the shared empty view. Tapping an item
 * opens AIDetailsActivity with that item's race_id and id. initData loads the first list directly.
 */
package com.brivelix.wangeqiu.ui.main.fragment

import android.app.DatePickerDialog
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.click
import com.kotlin.basiclib.utils.ClickUtils
import com.kotlin.basiclib.utils.DateUtil
import com.kotlin.basiclib.widget.RefreshLayout
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.ui.main.activity.AIDetailsActivity
import com.brivelix.wangeqiu.ui.main.adapter.AiListAdapter
import com.brivelix.wangeqiu.ui.widget.QsEmptyView
import java.util.Calendar
import org.jetbrains.anko.startActivity

class AIListFragment : CommonBaseFragment() {
    var mCalendar: Calendar = Calendar.getInstance()

    private lateinit var qsEmptyView: QsEmptyView
    override fun initView() {
        val ll_content = requireView().findViewById<LinearLayout>(R.id.ll_content)
        StatusBarUtil.setPadding(requireActivity(), ll_content);

        val tv_time = requireView().findViewById<TextView>(R.id.tv_time)
        // This first label comes from DateUtil, and getDayStr overwrites it with its own format on
        // the first load.
        tv_time.setText(DateUtil.getCurrentDay())
        click(tv_time) {
            showDatePickDlg()
        }

        val refresh_layout = requireView().findViewById<RefreshLayout>(R.id.refresh_layout)
        // Every date change goes through autoRefresh and then this listener, so getList is the one
        // path that reloads.
        refresh_layout.setOnRefreshListener {
            getList()
        }

        val rv_list = requireView().findViewById<RecyclerView>(R.id.rv_list)
        rv_list.setLayoutManager(LinearLayoutManager(activity))
        rv_list.setAdapter(mAdapter)

        mAdapter.setOnItemClickListener { adapter, view, position ->
            activity?.startActivity<AIDetailsActivity>("matchId" to mAdapter.data[position].race_id, "aiId" to mAdapter.data[position].id)
        }

        val rl_lastday = requireView().findViewById<RelativeLayout>(R.id.rl_lastday)
        click(rl_lastday) {
            // Taps that ClickUtils flags as double clicks are ignored, so a quick second tap moves
            // the date only once.
            if (!ClickUtils.isDoubleClick()) {
                // Calendar.add rolls over month and year, so one day back from the 1st lands on
                // the last day of the previous month.
                mCalendar.add(Calendar.DAY_OF_MONTH, -1)
                refresh_layout.autoRefresh()
            }
        }

        val rl_nextday = requireView().findViewById<RelativeLayout>(R.id.rl_nextday)
        click(rl_nextday) {
            if (!ClickUtils.isDoubleClick()) {
                mCalendar.add(Calendar.DAY_OF_MONTH, 1)
                refresh_layout.autoRefresh()
            }
        }

        addEmptyView()

    }

    fun addEmptyView() {
        // The empty view is created once and handed to the adapter, and getList later switches its
        // state.
        qsEmptyView = QsEmptyView(requireActivity())
        qsEmptyView.setEmprtyText("该日没有AI数据，选择其他日期看看吧")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        qsEmptyView.showState(3)
        mAdapter.setEmptyView(qsEmptyView)
    }

    private fun showDatePickDlg() {
        // The picker's month is zero-based like Calendar.MONTH, so it passes straight into set.
        DatePickerDialog(activity!!, DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            mCalendar.set(year, month, dayOfMonth)
            val refresh_layout = requireView().findViewById<RefreshLayout>(R.id.refresh_layout)
            refresh_layout.autoRefresh()
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE)).show()
    }


    private fun getDayStr(): String {
        // MONTH is zero-based, hence the +1, and nothing is zero-padded, so MONTH 0 with DATE 7
        // gives a "-1-7" ending.
        val date = "${mCalendar.get(Calendar.YEAR)}-${mCalendar.get(Calendar.MONTH) + 1}-${mCalendar.get(Calendar.DATE)}"
        val tv_time = requireView().findViewById<TextView>(R.id.tv_time)
        tv_time.setText(date)
        return date
    }

    private fun getList() {
        // getDayStr rewrites tv_time as a side effect, so the label always shows the day that was
        // requested.
        ApiManager.getAIlist(getDayStr()) { code, msg, data ->
            // A response arriving after the view is gone is dropped.
            view ?: return@getAIlist
            val refresh_layout = requireView().findViewById<RefreshLayout>(R.id.refresh_layout)
            // The spinner is stopped before the code is checked, so a failed request also ends the
            // refresh.
            refresh_layout.finishRefresh()

            if (code == 200) {
                qsEmptyView.showState(0)
                mAdapter.setNewData(data?.result)
            } else {
                qsEmptyView.showState(1)
            }
        }
    }

    override fun initData() {
        getList()
    }

    /**
     * The adapter is set when the fragment is constructed, so initView can use it even though it
     * is declared further down.
     */
    var mAdapter = AiListAdapter()

    override fun getLayoutId() = R.layout.frag_aifragment
}
