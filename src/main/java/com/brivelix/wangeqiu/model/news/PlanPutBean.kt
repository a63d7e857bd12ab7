/*
 * Mutable holder of six plan string fields, assigned one by one.
 */
package com.brivelix.wangeqiu.model.news

class PlanPutBean {
    var matchId = ""
    var oddsId = ""
    var title = ""
    var analysis = ""
    var result = ""
    var amount = ""
}
