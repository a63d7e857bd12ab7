package com.brivelix.wangeqiu.common.location

/**
 * One place found by a location search: its address and a one-line snippet under it.
 */
class PositionEntity(var address: String = "", var snip: String = "")
