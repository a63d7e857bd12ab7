/*
 * A fragment that only inflates frag_empty; its view and data hooks do nothing.
 */
package com.brivelix.wangeqiu.ui.main.fragment

import com.kotlin.basiclib.base.CommonBaseFragment
import com.brivelix.wangeqiu.R

/*************************************************
 * Describe: 空类
 ***********************************************/
class EmptyFragment : CommonBaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.frag_empty
    }

    override fun initView() {
    }
    override fun initData() {
    }
}
