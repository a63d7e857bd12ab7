/*
 * Builds a three-tab ranking screen: one ExpertRankFragment per title, each told its rank type
 * through a "type" argument, paged by view_pager and labelled by a MagicIndicator whose titles and
 * underline follow the pager. The titles array is the single source: its size sets how many
 * fragments exist, how many tabs the navigator draws, and the type numbers passed to the
 * fragments. initView must set the pager adapter and the navigator before binding them together.
 */
package com.brivelix.wangeqiu.ui.main.activity

import android.content.Context
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.common.FragmentPageNoDestroyAdapter
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.ui.main.fragment.ExpertRankFragment
import com.brivelix.wangeqiu.ui.widget.customview.ColorFlipPagerTitleView
import kotlinx.android.synthetic.main.act_expertrank.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 专家排行: one ExpertRankFragment per rank type, "1" gain, "2" hit rate, "3" streak (as on the plan tab).
 */
class ExpertRankActivity : CommonBaseActivity() {

    /**
     * Order fixes the type: the title at index i gets type i + 1, so the second title is type "2".
     */
    private val mTitles = arrayOf("盈利率", "命中率", "连红")

    override fun layoutId() = R.layout.act_expertrank

    override fun initView() {
        fitScreen()
        setTitle("专家排行")
        // Types are 1-based strings: indices 0, 1 and 2 become "1", "2" and "3".
        val fragments: List<Fragment> = mTitles.indices.map { i ->
            ExpertRankFragment().apply { arguments = Bundle().apply { putString("type", "${i + 1}") } }
        }
        // The fragment list and mTitles must stay the same length, since the navigator counts its
        // tabs from mTitles.
        view_pager.adapter = FragmentPageNoDestroyAdapter(supportFragmentManager, fragments)
        val navigator = CommonNavigator(this)
        // Adjust mode spreads the three titles evenly across the indicator width instead of
        // letting them scroll.
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = mTitles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ColorFlipPagerTitleView(context)
                titleView.text = mTitles[index]
                titleView.textSize = 16f
                titleView.normalColor = ContextCompat.getColor(context, R.color.text333333)
                titleView.selectedColor = ContextCompat.getColor(context, R.color.select_red)
                // Tapping a title moves the pager; swipes on the pager move the indicator through
                // the bind below.
                titleView.setOnClickListener { view_pager.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // Wrap-content mode makes the underline as wide as the title text.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                // 3 dp converted to pixels for the screen density.
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context, R.color.select_red))
                return indicator
            }
        }
        magicIndicator.navigator = navigator
        // Once bound, pager scrolls and page changes drive the indicator's highlight and
        // underline.
        ViewPagerHelper.bind(magicIndicator, view_pager)
    }

    /**
     * No data is loaded at this level.
     */
    override fun initData() {}
}
