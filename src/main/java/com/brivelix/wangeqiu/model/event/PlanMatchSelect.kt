/*
 * Carries the id of one selected match as a mutable, non-null string.
 */
package com.brivelix.wangeqiu.model.event

class PlanMatchSelect(var matchId:String)
