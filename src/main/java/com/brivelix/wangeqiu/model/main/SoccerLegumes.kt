package com.brivelix.wangeqiu.model.main

/**
 * One bean amount in the amount picker; number -1 is the custom entry.
 */
class SoccerLegumes(var number: Int, var isSelect: Boolean = false)
