/*
 * A four-tab selector: each constructor calls init, which inflates item_select_bet into this
 * RelativeLayout and wires one click handler per tab. Tapping tab N stores N and disables that tab
 * while enabling the other three, so the disabled tab marks the selection. It then reports N to
 * the listener if one is set. The text and visibility setters look up the same tv_1..tv_4 views,
 * and only the four-text setter and set4visible touch tv_4.
 */
package com.brivelix.wangeqiu.ui.widget.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.kotlin.basiclib.click
import com.kotlin.basiclib.setVisible
import com.brivelix.wangeqiu.R

class SelectBetView : RelativeLayout {

    constructor(context: Context)  : super(context)  {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?)  : super(context, attrs)  {
        init(context)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }
    private lateinit var mRootView: View
    /**
     * Starts at 1 and is set to the tapped tab's number, 1..4; no tab is disabled until the first
     * tap.
     */
    private var currentIndex = 1
    /**
     * Null until setMClickIndexLister is called; taps before that still switch the enabled states.
     */
    private var clickIndexLister: ClickIndexLister?=null

    fun init(mContext: Context) {
        // Inflated without a parent and then added as the only child, so the findViewById calls on
        // this view below search inside it.
        mRootView = View.inflate(mContext, R.layout.item_select_bet, null)
        addView(mRootView)
        mRootView.findViewById<TextView>(R.id.tv_1).click {
            currentIndex = 1
            findViewById<TextView>(R.id.tv_1).isEnabled = false
            findViewById<TextView>(R.id.tv_2).isEnabled = true
            findViewById<TextView>(R.id.tv_3).isEnabled = true
            findViewById<TextView>(R.id.tv_4).isEnabled = true
            clickIndexLister?.clickIndex(1)
        }
        mRootView.findViewById<TextView>(R.id.tv_2).click {
            currentIndex = 2
            findViewById<TextView>(R.id.tv_1).isEnabled = true
            findViewById<TextView>(R.id.tv_2).isEnabled = false
            findViewById<TextView>(R.id.tv_3).isEnabled = true
            findViewById<TextView>(R.id.tv_4).isEnabled = true

            clickIndexLister?.clickIndex(2)
        }
        mRootView.findViewById<TextView>(R.id.tv_3).click {
            currentIndex = 3
            findViewById<TextView>(R.id.tv_1).isEnabled = true
            findViewById<TextView>(R.id.tv_2).isEnabled = true
            findViewById<TextView>(R.id.tv_3).isEnabled = false
            findViewById<TextView>(R.id.tv_4).isEnabled = true

            clickIndexLister?.clickIndex(3)
        }
        mRootView.findViewById<TextView>(R.id.tv_4).click {
            currentIndex = 4
            findViewById<TextView>(R.id.tv_1).isEnabled = true
            findViewById<TextView>(R.id.tv_2).isEnabled = true
            findViewById<TextView>(R.id.tv_3).isEnabled = true
            findViewById<TextView>(R.id.tv_4).isEnabled = false

            clickIndexLister?.clickIndex(4)
        }
    }

    fun getMClickIndexLister(): ClickIndexLister? {
        return clickIndexLister
    }

    fun setMClickIndexLister(clickBtnIndexLister: ClickIndexLister?) {
        this.clickIndexLister = clickBtnIndexLister
    }

    /**
     * Changes only the first three tabs and leaves tv_4's text unchanged.
     */
    fun setMenuText(firstText: String, secondText: String, thirdText: String) {
       findViewById<TextView>(R.id.tv_1).text=firstText
        findViewById<TextView>(R.id.tv_2).text=secondText
        findViewById<TextView>(R.id.tv_3).text=thirdText
    }
    fun setMenuText(firstText: String, secondText: String, thirdText: String,fourthText: String) {
        setMenuText(firstText, secondText, thirdText)
        findViewById<TextView>(R.id.tv_4).text=fourthText
    }
    // Hides the tab at the given index (1..3) and shows the other two
    fun setUnVisible(index:Int){
        findViewById<TextView>(R.id.tv_1).setVisible(index!=1)
        findViewById<TextView>(R.id.tv_2).setVisible(index!=2)
        findViewById<TextView>(R.id.tv_3).setVisible(index!=3)
    }
    /**
     * Only shows tv_4; nothing in this class hides it again.
     */
    fun set4visible(){
        findViewById<TextView>(R.id.tv_4).setVisible(true)
    }

    /**
     * Receives the 1-based number of the tapped tab, 1..4.
     */
    interface ClickIndexLister{
        fun clickIndex( index:Int)
    }
}
