package com.brivelix.wangeqiu.main

object CacheKey {
    /** File-cache key of the league list (getPlayTag). */
    const val MATCHMENU = "match_menu"
    /** SpUtil flag: true until the first launch has run. */
    const val FIRSTLOADVERSION_1 = "first_load_version_1"
}
