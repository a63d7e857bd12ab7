package com.brivelix.wangeqiu.common

import com.brivelix.wangeqiu.R

object PublicConstants {
    /** Plan types: big/small ball and Asian handicap. */
    const val BSTYPE = "bs"
    const val ASIATYPE = "asia"
    /** Set while a newer app version is offered; the home guide waits meanwhile. */
    var NeedUpdate = false
    /** Share thumbnail used when a share has no image of its own. */
    @JvmField
    val share_icon_id = R.mipmap.app_logo
}
