/*
 * Uses the default EventBus. register checks isRegistered first, because registering the same
 * subscriber twice throws.
 */
package com.kotlin.basiclib.utils

import org.greenrobot.eventbus.EventBus

/** The default EventBus. */
object EventBusUtil {
    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
    }

    fun unregister(subscriber: Any) = EventBus.getDefault().unregister(subscriber)

    fun post(event: Any) = EventBus.getDefault().post(event)
}
