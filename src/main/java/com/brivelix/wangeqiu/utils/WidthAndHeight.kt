package com.brivelix.wangeqiu.utils

/** An image's size in pixels. */
class WidthAndHeight {
    var w = 0
    var h = 0
}
