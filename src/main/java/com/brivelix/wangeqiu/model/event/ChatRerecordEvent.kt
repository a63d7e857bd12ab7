/*
 * Mutable holder for one chat message, null until a caller assigns it.
 */
package com.brivelix.wangeqiu.model.event

import com.brivelix.wangeqiu.model.user.ChatMessageBean

class ChatRerecordEvent {
    var mDatas: ChatMessageBean? = null
}
