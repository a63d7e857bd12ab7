/*
 * Callback that hands a text content string to the implementer through getContent.
 */
package com.brivelix.wangeqiu.utils

interface EditContentGetListner {
    fun getContent(content:String)
}
