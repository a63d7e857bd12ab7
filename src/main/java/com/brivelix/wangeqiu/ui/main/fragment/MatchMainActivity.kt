/*
 * Hosts two match screens in one container and switches between them with a two-title tab bar.
 * initView reuses any tab fragments the fragment manager restored, wires the back button and
 * builds the bar; initData then opens tab 0. Each title click runs onTabSelect, which sets the
 * header's left icon for that tab, hides the current fragment and adds or shows the chosen one
 * with its index as tag, then moves the indicator to match. currentFragment is the only shared
 * state, so every tab switch must go through onTabSelect to keep it accurate.
 */
package com.brivelix.wangeqiu.ui.main.fragment

import android.content.Context
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.click
import com.kotlin.basiclib.setVisible
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.ui.news.fragment.MatchPlayFragment
import com.brivelix.wangeqiu.ui.news.fragment.SoccerScoreragment
import com.brivelix.wangeqiu.ui.user.activity.FilterMatchActivity
import com.brivelix.wangeqiu.ui.widget.JustPagerIndicator
import com.brivelix.wangeqiu.ui.widget.customview.SizeFlipPagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.jetbrains.anko.startActivity

class MatchMainActivity : CommonBaseActivity() {
    private var currentFragment: CommonBaseFragment? = null
    /**
     * Tab titles, whose order and count must match tabFragments, since one index picks both a
     * title and a fragment and getCount takes the tab count from this array.
     */
    private var mTitleDataList: Array<String> = arrayOf("比赛","比分")

    /**
     * Fresh instances built with the activity; initView swaps in restored ones when tags 0 and 1
     * already exist in the fragment manager.
     */
    private val tabFragments = arrayOf<CommonBaseFragment>(MatchPlayFragment(), SoccerScoreragment())

    override fun initView() {
        fitScreen()
        // After a recreate the tabs' fragments come back by their tags, shown or hidden as they
        // were. Those are used, and the shown one counts as current, so the first onTabSelect
        // hides it unless it selects that tab.
        tabFragments.indices.forEach { i ->
            (supportFragmentManager.findFragmentByTag(i.toString()) as CommonBaseFragment?)?.let {
                tabFragments[i] = it
                if (!it.isHidden) currentFragment = it
            }
        }
        findViewById<ImageView>(R.id.iv_back).click {
            onBackPressed()
        }
        initFragmentData()
    }

    override fun initData() {
        // After a recreate the restored tab 0 fragment is found by its tag, so it is shown again
        // rather than added a second time.
        onTabSelect(0)
    }

    private fun getTabFragment(position: Int): CommonBaseFragment {
        return when (position) {
            0 -> MatchPlayFragment()
            1 -> SoccerScoreragment()
            else -> EmptyFragment()
        }
    }

    fun onTabSelect(position: Int): Boolean {
        // Tab 0 has no left header icon; any other tab shows the filter icon, which opens
        // FilterMatchActivity.
        if (position == 0) {
            findViewById<ImageView>(R.id.iv_lefthead).setVisible(false)
        } else {
            findViewById<ImageView>(R.id.iv_lefthead).setVisible(true)
            findViewById<ImageView>(R.id.iv_lefthead).setImageResource(R.mipmap.icon_head_filter)
            findViewById<ImageView>(R.id.iv_lefthead).click {
                startActivity<FilterMatchActivity>()
            }
        }


        if (tabFragments[position] == null) {
            tabFragments[position] = getTabFragment(position)
        }
        val fragment = tabFragments[position]
        val ft = supportFragmentManager.beginTransaction()
        // Hiding the previous tab in the same transaction as showing the new one makes the switch
        // a single step; when both are the same fragment it ends up shown.
        if (currentFragment != null) {
            ft.hide(currentFragment!!)
        }
        // The tag is the tab index, which is how initView finds the fragment after a recreate; an
        // existing tag means the fragment was already added, so it is only shown.
        if (supportFragmentManager.findFragmentByTag(position.toString()) == null) {
            ft.add(R.id.container, fragment, position.toString())
        } else {
            ft.show(fragment)
        }
        currentFragment = fragment
        ft.commit()
        // Always returns true, and the callers here ignore the result.
        return true
    }

    private fun initFragmentData() {
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the titles across the bar's full width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SizeFlipPagerTitleView(context)
                simplePagerTitleView.text = mTitleDataList[index]
                simplePagerTitleView.textSize = 16.0f
                // Titles grow from 16 to 19 when selected.
                simplePagerTitleView.mNormalTextSize = 16.0f
                simplePagerTitleView.mSelectTextSize = 19.0f
                simplePagerTitleView.normalColor = ContextCompat.getColor(context,
                        R.color.white)
                // No pager drives the indicator, so a click must both switch the fragment and call
                // onPageSelected itself; notifyDataSetChanged then refreshes the navigator's
                // views.
                simplePagerTitleView.setOnClickListener({
                    onTabSelect(index)
                    findViewById<MagicIndicator>(R.id.magicIndicator).onPageSelected(index)
                    notifyDataSetChanged()
                })
                return simplePagerTitleView
            }

            override fun getCount(): Int {
                return mTitleDataList.size
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return JustPagerIndicator(context)
            }
        }
        findViewById<MagicIndicator>(R.id.magicIndicator).navigator = commonNavigator
    }

    override fun layoutId(): Int {
        return R.layout.frag_soccerevent
    }
}
