package com.brivelix.wangeqiu.model.event

/**
 * Asks MainActivity to open a task's target: an http(s) page or a wangeqiu:// link.
 */
class GoTaskEvent(var url: String)
