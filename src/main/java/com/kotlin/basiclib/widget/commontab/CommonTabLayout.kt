/*
 * Builds one vertical icon-and-title item for each CustomTabEntity in mTabsContainer, each with
 * weight 1 so the tabs share the width equally. A tap asks the TabSelectListener first and then
 * highlights the tab. setCurrentTab marks each tab's selected state, icon and title colour.
 * setTabData keeps currentTab in range whenever the data changes. tabs and the container's
 * children are read together, so setCurrentTab relies on setTabData having built them.
 */
package com.kotlin.basiclib.widget.commontab

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.kotlin.basiclib.widget.commontab.listener.CustomTabEntity
import com.kotlin.basiclib.widget.commontab.listener.TabSelectListener

/** A bottom tab bar: one icon-over-title tab per entity, in order, in [mTabsContainer]. */
class CommonTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val mTabsContainer = LinearLayout(context)
    /**
     * Kept in step with mTabsContainer's children: index i in each describes the same tab.
     */
    private var tabs: List<CustomTabEntity> = emptyList()
    private var listener: TabSelectListener? = null
    /**
     * Changed only through setCurrentTab.
     */
    var currentTab = 0
        private set

    init {
        addView(mTabsContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setTabData(data: ArrayList<CustomTabEntity>) {
        tabs = data
        mTabsContainer.removeAllViews()
        val density = resources.displayMetrics.density
        data.forEachIndexed { i, tab ->
            val item = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                // A 24 dp icon square, truncated to px.
                addView(ImageView(context), LinearLayout.LayoutParams((24 * density).toInt(), (24 * density).toInt()))
                addView(TextView(context).apply { text = tab.getTabTitle(); textSize = 11f })
                // Without a listener the call gives null, and null != false, so the tab is
                // selected; only an explicit false blocks it.
                setOnClickListener { if (listener?.onTabSelect(i) != false) setCurrentTab(i) }
            }
            mTabsContainer.addView(item, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        // Clamps the old index into the new list: currentTab 4 with 3 tabs becomes 2. With no
        // tabs, coerceAtMost(-1) gives -1, then coerceAtLeast(0) gives 0, and setCurrentTab loops
        // over nothing.
        setCurrentTab(currentTab.coerceAtMost(data.size - 1).coerceAtLeast(0))
    }

    fun setTabSelectListener(listener: TabSelectListener) {
        this.listener = listener
    }

    /** Highlights tab [position]; the listener is not called. */
    fun setCurrentTab(position: Int) {
        // Not range-checked: a position outside the tabs is stored and leaves every tab
        // unselected.
        currentTab = position
        for (i in tabs.indices) {
            // Relies on setTabData having built the children in tab order.
            val item = mTabsContainer.getChildAt(i) as LinearLayout
            val selected = i == position
            // On a ViewGroup, isSelected is passed down to its children, so selector drawables on
            // them switch too.
            item.isSelected = selected
            (item.getChildAt(0) as ImageView).setImageResource(if (selected) tabs[i].getTabSelectedIcon() else tabs[i].getTabUnselectedIcon())
            (item.getChildAt(1) as TextView).setTextColor(if (selected) Color.parseColor("#333333") else Color.parseColor("#999999"))
        }
    }
}
