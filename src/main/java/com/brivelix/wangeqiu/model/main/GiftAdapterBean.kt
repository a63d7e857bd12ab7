package com.brivelix.wangeqiu.model.main

/**
 * One page of the gift picker (up to 8 gifts); result starts empty so addAll fills it.
 */
class GiftAdapterBean {
    var result: MutableList<GiftBean.DataItem>? = ArrayList()
}
