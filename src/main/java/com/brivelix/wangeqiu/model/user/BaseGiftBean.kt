package com.brivelix.wangeqiu.model.user

import com.zhangyf.gift.bean.GiftIdentify

/**
 * A message the gift layout can animate; clone() is public so the layout gets its own copy.
 */
abstract class BaseGiftBean : GiftIdentify, Cloneable {
    public override fun clone(): Any = super.clone()
}
