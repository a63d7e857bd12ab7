/*
 * Shows one plan's detail screen. initData reads the plan id from the intent extra "id" and calls
 * getDetailsData, which fills the views from the response and then starts three more requests: the
 * author's follow status, the praise list and the match odds. Pull-to-refresh and a successful
 * unlock both lead back to the same detail request. Unlocking does not redraw in place; it reopens
 * this route with the same id and finishes the current instance. mPlanDetails holds the last
 * successful response, and the share button reads it.
 */
package com.brivelix.wangeqiu.ui.news.activity

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.inflate
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.DateUtil
import com.kotlin.basiclib.utils.ToastUtil
import com.dalvovo.uilib.main.arouter.ArouterUtils
import com.scwang.smartrefresh.header.MaterialHeader
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.common.PublicConstants
import com.brivelix.wangeqiu.main.LoginClick
import com.brivelix.wangeqiu.main.UserManager
import com.brivelix.wangeqiu.model.news.PlanDetails
import com.brivelix.wangeqiu.model.user.PlanPraiseLists
import com.brivelix.wangeqiu.ui.widget.SharePopDialog
import com.brivelix.wangeqiu.utils.DialogUtils
import com.brivelix.wangeqiu.utils.with
import com.brivelix.wangeqiu.utils.withDefaltUserPhoto
import com.brivelix.wangeqiu.utils.withDefaultPhoto

import kotlinx.android.synthetic.main.act_plandetails.*
import kotlinx.android.synthetic.main.item_praise_head.view.*

import org.jetbrains.anko.startActivity

/**
 * 计划详情
 */
@Route(path = "/module/plandetails")
class PlanDetailsActivity : CommonBaseActivity() {

    /**
     * Assigned from the "id" intent extra in initData. Each request passes "" when it is null.
     */
    var mPlanId: String? = ""

    /**
     * Replaced on every 200 response, even when data is null. The share button reads it and does
     * nothing while its result is null, for example before the first load finishes.
     */
    var mPlanDetails: PlanDetails? = null

    override fun initView() {

        StatusBarUtil.immersive(this, ContextCompat.getColor(this, R.color.toolbarcolor))

        setTitle("计划详情")

        // The title shares "host VS guest" from the cached details, with type "7" set on the
        // dialog.
        setRightIconId(R.mipmap.icon_topmore_white){
            if (mPlanDetails?.result == null){
                return@setRightIconId
            }
            mPlanDetails?.result?.let {
                SharePopDialog(mActivity, R.mipmap.app_logo, UserManager.getInviteUrl(), "${it.hostTeamName} VS ${it.guestTeamName}", SharePopDialog.getPlanShareContent("${it.hostTeamName} VS ${it.guestTeamName}")).setmType("7").show()
            }
        }

        refresh_layout.setRefreshHeader(MaterialHeader(this))

        // A refresh re-runs the whole detail request. getDetailsData stops the spinner as soon as
        // any response arrives.
        refresh_layout.setOnRefreshListener {
            getDetailsData()
        }

        // Makes the odds layout display-only. getOdds repeats this call after every odds update.
        match_layout.cancelClickable()

    }

    override fun layoutId(): Int {
        return R.layout.act_plandetails
    }

    override fun initData() {
        mPlanId = intent.getStringExtra("id")

        getDetailsData()
    }

    /**
     * The odds card is made visible before the request starts, but match_layout is shown only on a
     * 200 response. type selects one three-entry odds array; for example, eu
     * ["1.85","3.20","4.10"] becomes "主胜1.85", "平局3.20", "客胜4.10". Any other type hides
     * match_layout, and a null array for a known type leaves it as it was.
     */
    private fun getOdds(matchId: String, type: String) {

        card_odds.setVisible(true)

        ApiManager.getOdds(matchId) { code, errMsg, data ->
            if (code == 200) {
                data?.let {
                    match_layout.setVisible(true)
                    val oddsDesc = it.result
                    when (type) {
                        "eu" -> if (oddsDesc.eu != null) {
                            match_layout.setOddsAndClickble("主胜${oddsDesc.eu[0]}", "平局${oddsDesc.eu[1]}", "客胜${oddsDesc.eu[2]}",true)
                            match_layout.cancelClickable()
                        }
                        "bs" -> if (oddsDesc.bs != null) {
                            // For the bs type, only the two outer values get the 大球/小球 labels; the
                            // middle value is shown unlabelled.
                            match_layout.setOddsAndClickble("大球${oddsDesc.bs[0]}", "${oddsDesc.bs[1]}", "小球${oddsDesc.bs[2]}",false)
                            match_layout.cancelClickable()
                        }
                        "asia" -> if (oddsDesc.asia != null) {
                            match_layout.setOddsAndClickble("${oddsDesc.asia[0]}", "${oddsDesc.asia[1]}", "${oddsDesc.asia[2]}", false)
                            match_layout.cancelClickable()
                        }
                        else -> {
                            match_layout.setVisible(false)
                        }
                    }
                }
            }
        }

    }

    /**
     * id is the plan author's user id. The click handler toggles follow and reads the response: an
     * action of "follow" marks the author as followed, and anything else marks them as unfollowed.
     */
    private fun getIsFocus(id: String) {

        focus_layout.LoginClick {
            ApiManager.postFocus(id) { code, errMsg, data ->
                if (code == 200 && data != null) {
                    val followResult = data.result
                    if (followResult.action == "follow") {//关注成功
                        focus_layout.setFocus(true)
                    } else {//取消关注成功
                        focus_layout.setFocus(false)
                    }
                }
            }
        }

        // Checks follow status only for a logged-in user. The user's own plans hide the follow
        // control. The control becomes visible in the check callback even when the code is not
        // 200.
        if (UserManager.isLogin()) {
            if (UserManager.getUserId() == id) {
                focus_layout.setVisible(false)
                return
            }

            ApiManager.getCheckFocus(id) { code, errMsg, data ->

                focus_layout.setVisible(true)

                if (code == 200 && data != null) {
                    if (data.result == false) {//取消关注
                        focus_layout.setFocus(false)
                    } else {
                        focus_layout.setFocus(true)
                    }
                }
            }
        }
    }

    private fun getPraiseLists() {
        // A null result list is passed on as an empty list, so addPraiseUser leaves the row
        // untouched.
        ApiManager.getPlanPraiseLists(mPlanId ?: "", "15", "1") { code, _, data ->

            if (code == 200 && data != null && data.result != null) {
                addPraiseUser(data.result?.list ?: ArrayList())
            }
        }
    }


    /**
     * Shows at most five praiser avatars followed by a "more" icon. Tapping anywhere on the row
     * opens the full list with type "15".
     */
    private fun addPraiseUser(data: List<PlanPraiseLists.ListItem>) {
        var list: List<PlanPraiseLists.ListItem>

        // Caps the list at five entries; for example, 8 praisers show 5 avatars plus the more
        // icon.
        list = if (data.size > 5) {
            data.subList(0, 5)
        } else {
            data
        }

        if (list.isNotEmpty()) {
            // Clearing first stops a refresh from stacking a second set of avatars.
            ll_praiseuser.removeAllViews()
            list.forEachIndexed { index, praiseUser ->
                if (index + 1 < 6) {
                    val view = inflate(R.layout.item_praise_head, null).apply {
                        iv_photo.withDefaltUserPhoto(praiseUser.userPicture)
                        click {
                        }
                    }
                    ll_praiseuser.addView(view)
                }
            }

            val view = inflate(R.layout.item_praise_head, null).apply {
                iv_photo.with(R.mipmap.ic_dot_more)
            }

            ll_praiseuser.addView(view)

            ll_praiseuser.click {
                startActivity<PlanPraiseListActivity>("type" to "15", "id" to mPlanId)
            }

        }
    }

    private fun getDetailsData() {
        // Errors from this request are not shown. A non-200 code leaves every view as it was,
        // apart from stopping the refresh.
        ApiManager.getPlanDeatils(mPlanId ?: "") { code, errMsg, data ->

            refresh_layout.finishRefresh()

            if (code == 200) {
                mPlanDetails = data
                data?.result?.let { result ->
                    if (result.admire_num != 0) {
                        tv_praise_bean_number.text = "${result.admire_num}人赞赏"
                        getPraiseLists()
                    }
                    // Locked plan: the analysis text is hidden and the price in 球豆 is shown. After
                    // the user confirms, the unlock spends coins with type "9" and amount "0". On
                    // success the screen reopens itself by route with the same id so the new
                    // instance loads the unlocked analysis; on failure it toasts the error.
                    if (result.is_plan_pay == false) {//不是免费计划 or 没有花费球豆
                        ll_lock_content.setVisible(true)
                        tv_analysis.setVisible(false)
                        tv_plan_amount.text = "${result.viewAmount}球豆"

                        iv_lock.LoginClick {
                            DialogUtils.showSimpleDialog(mActivity, "是否花费球豆解锁该计划分析?", {
                                ApiManager.consumeMoney(mPlanId ?: "", "9", "0") { code, errMsg, data ->
                                    if (code == 200) {
                                        ArouterUtils.toPlanDetails(mPlanId?:"")
                                        finish()
                                    } else {
                                        ToastUtil.toast(errMsg)
                                    }
                                }
                            })
                        }

                    } else {
                        ll_lock_content.setVisible(false)
                        tv_analysis.setVisible(true)
                    }
                    getIsFocus(result.userId)

                    iv_photo.withDefaltUserPhoto(result.userPicture)

                    iv_photo.click {
                        ArouterUtils.toPersonalActivity(result.userId)
                    }

                    var history = ""

                    val rateResult = result.rate_desc?.split(",")

                    // rate_desc is a comma list in which "1" counts as a hit. For example,
                    // "1,0,1,1" gives "近4场中3场". A null rate_desc leaves history empty, which hides
                    // the view.
                    if (rateResult != null && rateResult.isNotEmpty()) {
                        history = "近" + rateResult.size + "场中"
                        var sum = 0
                        rateResult.forEach { s ->
                            if (s == "1") {
                                sum++
                            }
                        }

                        history += (sum.toString() + "场")
                    }

                    if (history.isEmpty()) {
                        tv_history.setVisible(false)
                    } else {
                        tv_history.setVisible(true)
                        tv_history.text = history
                    }

                    // A streak is shown only from two wins upward; for example, 3 gives "3连红".
                    if (result.success >= 2) {
                        tv_success.setVisible(true)
                        tv_success.text = "${result.success}连红"
                    } else {
                        tv_success.setVisible(false)
                    }

                    // unlock_num is compared as a string. "0" makes the view INVISIBLE rather than
                    // gone, so it keeps its space. Other values open the unlockers list with type
                    // "9", the same code the unlock request uses.
                    if (result.unlock_num == "0") {
                        tv_unlock.visibility = View.INVISIBLE
                    } else {
                        tv_unlock.setVisible(true)
                        tv_unlock.text = "${result.unlock_num}人解锁"
                        tv_unlock.click {
                            startActivity<PlanPraiseListActivity>("type" to "9", "id" to mPlanId)
                        }
                    }
                    tv_name.text = result.userNickname
                    tv_time.text = result.createdAt
                    iv_level.with(result.user_lv)
                    tv_user_label.text = result.user_label
                    tv_title.text = result.planTitle
                    tv_analysis.text = result.planAnalysis
                    tv_host_name.text = result.hostTeamName
                    tv_guest_name.text = result.guestTeamName

                    // Every listener in this block is set again on each refresh, replacing the
                    // previous one.
                    ll_match_details.click {
                        ArouterUtils.toMatchDetails(result.matchId)
                    }

                    // Only an unlocked plan reveals its pick: 1 highlights host, 2 guest and 3
                    // draw, while other values highlight nothing. A locked plan gets
                    // switchMenu(-1) instead.
                    if (result.is_plan_pay == true) {
                        when (result.planResult) {
                            1 -> {
                                match_layout.switchSelect(ll_host, tv_host_title)
                            }
                            2 -> {
                                match_layout.switchSelect(ll_guest, tv_guest_title)
                            }
                            3 -> {
                                match_layout.switchSelect(ll_draw, tv_draw_title)
                            }
                        }
                    } else {
                        match_layout.switchMenu(-1)
                    }

                    // A non-zero openResult enables praising. The dialog's chosen amount is sent
                    // as a string with type "15", and the returned message is toasted whether or
                    // not the request succeeded.
                    if (result.openResult != 0) {
                        tv_money.setVisible(true)
                        rl_praise_bean.setVisible(true)
                        ll_praise.setVisible(true)
                        rl_praise_bean.LoginClick {
                            DialogUtils.showSoccerScoreDialog(mActivity, "球豆赞赏") {
                                ApiManager.consumeMoney(mPlanId
                                        ?: "", "15", it.toString()) { code, errMsg, _ ->
                                    ToastUtil.toast(errMsg)
                                }
                            }
                        }
                    }

                    // Types other than eu, bs or asia leave the previous label text unchanged.
                    when (result.type) {
                        "eu" -> {
                            tv_type.text = "胜平负"
                        }
                        "bs" -> {
                            tv_type.text = "大小球"
                        }
                        "asia" -> {
                            tv_type.text = "亚盘"
                        }
                    }

                    getOdds(result.matchId, result.type)

                    // After the match opens, the icon is black when the pick differs from the
                    // result and red when it matches. For bs or asia plans, an openResult of 3
                    // replaces either icon with the "go" icon.
                    if (result.openResult != 0) {
                        iv_dec.setVisible(true)
                        if (result.planResult != result.openResult) {
                            iv_dec.setImageResource(R.mipmap.icon_plan_black)
                        } else if (result.planResult == result.openResult) {
                            iv_dec.setImageResource(R.mipmap.icon_plan_red)
                        }

                        if ((result.type == PublicConstants.BSTYPE || result.type == PublicConstants.ASIATYPE) && result.openResult == 3) {
                            iv_dec.setImageResource(R.mipmap.icon_plan_go)
                        }
                    } else {
                        iv_dec.setVisible(false)
                    }


                    // matchTime is parsed to a timestamp and reformatted as "yyyy-MM-dd HH:mm"
                    // after the event name.
                    val timestamp = DateUtil.getTimestampByDateTime(result.matchTime)

                    tv_play_title.text = "${result.eventName} ${DateUtil.stampToDate(timestamp.toString(), "yyyy-MM-dd HH:mm")}"

                    iv_guest_photo.withDefaultPhoto(result.guestTeamLogo, R.mipmap.app_logo)
                    iv_host_photo.withDefaultPhoto(result.hostTeamLogo, R.mipmap.app_logo)

                    val str = SpannableString("${result.viewNum}人查看")
                    // Only the digits are red; for example, viewNum 128 gives "128人查看" with the
                    // span covering 0 to 3.
                    str.setSpan(ForegroundColorSpan(Color.parseColor("#FF0000")), 0, "${result.viewNum}".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tv_readnumber.text = str

                }
            }
        }
    }

    /**
     * Adds nothing beyond the base class's own destroy handling.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

}
