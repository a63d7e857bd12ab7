/*
 * Wraps one mutable Boolean connection flag; true means connected, false means not.
 */
package com.brivelix.wangeqiu.model.event

class ChatRoomConnectEvent(var isConnect: Boolean)
