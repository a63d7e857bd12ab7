/*
 * Fetches the bean rules once when the screen opens and renders them as styled text in one
 * TextView.
 */
package com.brivelix.wangeqiu.ui.main.activity

import androidx.core.text.HtmlCompat
import com.kotlin.basiclib.base.CommonBaseActivity
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import kotlinx.android.synthetic.main.act_soccerbeanexplain.*

/**
 * 球豆说明: shows the bean rules text (it may hold HTML) from getrBeanExplain.
 */
class SoccerBeanExplainActivity : CommonBaseActivity() {

    override fun layoutId() = R.layout.act_soccerbeanexplain

    override fun initView() {
        fitScreen()
        setTitle("球豆说明")
    }

    override fun initData() {
        ApiManager.getrBeanExplain { code, _, data ->
            if (code == 200 && data?.result != null) {
                // Legacy mode parses the HTML leniently; a failed or empty reply leaves the text
                // as laid out.
                tv_content.text = HtmlCompat.fromHtml(data.result.content, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }
    }
}
