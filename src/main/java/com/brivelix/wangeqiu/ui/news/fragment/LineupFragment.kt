/*
 * Loads one match's lineup and fills two lists, host and guest, with rows of number, name and
 * position. Team names and logos arrive separately, either through the LineupData subscriber or
 * from details already loaded in MatchDetailsActivity. EventBus registration lasts as long as the
 * view, which is the only time the subscriber can touch the views. Server rows are turned into
 * string arrays, so one small adapter class serves both sides.
 */
package com.brivelix.wangeqiu.ui.news.fragment

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.EventBusUtil
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.model.event.LineupData
import com.brivelix.wangeqiu.ui.main.activity.MatchDetailsActivity
import com.brivelix.wangeqiu.utils.withDefaultPhoto
import kotlinx.android.synthetic.main.frag_lineup.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 阵容: both teams' formation and players (starters first) for argument "matchId"; the team names
 * and logos come with the LineupData event of the match screen.
 */
class LineupFragment : CommonBaseFragment() {

    private val mHostAdapter = LineupAdapter()
    private val mGuestAdapter = LineupAdapter()

    override fun getLayoutId() = R.layout.frag_lineup

    /**
     * MAIN delivery lets a post from any thread write the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun LineupData(data: LineupData) {
        tv_host_name.text = data.host
        tv_guest_name.text = data.guest
        iv_host_logo.withDefaultPhoto(data.hostLogo, R.mipmap.app_logo)
        iv_guest_logo.withDefaultPhoto(data.guestLogo, R.mipmap.app_logo)
    }

    override fun initView() {
        EventBusUtil.register(this)
        rv_host.layoutManager = LinearLayoutManager(activity)
        rv_host.adapter = mHostAdapter
        rv_guest.layoutManager = LinearLayoutManager(activity)
        rv_guest.adapter = mGuestAdapter
    }

    override fun initData() {
        // the match screen's LineupData may have gone out before this page was made
        (activity as? MatchDetailsActivity)?.mDetails?.result?.let { LineupData(LineupData(it.hostTeam, it.guestTeam, it.hostLogo, it.guestLogo)) }
        // A missing argument sends an empty id.
        ApiManager.getMatchLineUp(arguments?.getString("matchId") ?: "") { code, _, bean ->
            val result = bean?.result
            if (code == 200 && result != null) {
                tv_host_formation.text = result.hostFormation
                tv_guest_formation.text = result.guestFormation
                // Starters (first 1) sort before substitutes (first 0). The sort is stable, so
                // firsts 0,1,1,0 become 1,1,0,0 and each group keeps the server's order.
                mHostAdapter.setNewData(result.hostFormationInfo?.sortedByDescending { it.first }
                    ?.map { row(it.shirtNumber, it.name, it.position, it.first) })
                mGuestAdapter.setNewData(result.guestFormationInfo?.sortedByDescending { it.first }
                    ?.map { row(it.shirtNumber, it.name, it.position, it.first) })
            }
            // Runs after every reply, failed ones included, and shows the empty label only when
            // neither side has a row.
            tv_empty.setVisible(mHostAdapter.data.isEmpty() && mGuestAdapter.data.isEmpty())
        }
    }

    /** Number, name, and the position, or 替补 for a substitute (first 0). */
    private fun row(number: Int, name: String, position: String, first: Int) =
        arrayOf("$number", name, if (first == 1) position else "替补")

    override fun onDestroyView() {
        EventBusUtil.unregister(this)
        super.onDestroyView()
    }

    /**
     * Each item is the three strings from row(), in the order number, name, position label.
     */
    private class LineupAdapter : BaseQuickAdapter<Array<String>, BaseViewHolder>(R.layout.item_lineup) {
        override fun convert(helper: BaseViewHolder, item: Array<String>) {
            helper.itemView.findViewById<TextView>(R.id.tv_number).text = item[0]
            helper.itemView.findViewById<TextView>(R.id.tv_name).text = item[1]
            helper.itemView.findViewById<TextView>(R.id.tv_position).text = item[2]
        }
    }
}
