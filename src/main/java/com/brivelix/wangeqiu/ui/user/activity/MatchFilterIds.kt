package com.brivelix.wangeqiu.ui.user.activity

/** League ids chosen in FilterMatchActivity, shared by the match lists; null until a filter is chosen. */
var mMatchFilterIds: String? = null
