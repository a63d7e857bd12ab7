/*
 * Chat type codes; ChatMessagePost.Message.type is an Int, so they fit it.
 */
package com.brivelix.wangeqiu.model.user

val CHAT_TYPE_JIONROOM = 8
val CHAT_TYPE_GIFT = 9
val CHAT_TYPE_TEXT = 10
