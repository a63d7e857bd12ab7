/*
 * Shows a countdown in a TextView. coundDown shows the remaining count, decrements it, and
 * re-posts itself on the view every 1000 ms. Once the count drops below zero it calls block. With
 * count 3, it shows 3, 2, 1 and 0 one second apart, and block runs right after 0 is shown.
 */
package com.brivelix.wangeqiu.ui.widget.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class CoundDownTextView : TextView {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun coundDown(count: Int, block: () -> Unit) {
        var remaining = count
        object : Runnable {
            override fun run() {
                this@CoundDownTextView.text=remaining.toString()
                remaining--
                if (remaining<0){
                    block()
                }else{
                    // The same Runnable re-posts itself, and nothing removes it if the view goes
                    // away.
                    this@CoundDownTextView.postDelayed(this,1000)
                }
            }
        }.run()
    }
}
