/*
 * Turns Int type codes into fixed labels, with codes such as 14, 18 and 20 falling through to an
 * empty string, and tests whether a code is one of seven chosen kinds. JvmName gives Java callers
 * the class MatchDataStaticBeanKt instead of MatchDataStaticBeanKtKt.
 */
@file:JvmName("MatchDataStaticBeanKt")

package com.brivelix.wangeqiu.model.news

fun getStrByStatsType(type: Int): String {
    var str = ""
    when (type) {
        1 -> str = "进球"
        2 -> str = "角球"
        3 -> str = "黄牌"
        4 -> str = "红牌"
        5 -> str = "界外球"
        6 -> str = "任意球"
        7 -> str = "球门球"
        8 -> str = "点球"
        9 -> str = "换人"
        10 -> str = "比赛开始"
        11 -> str = "中场"
        12 -> str = "结束"
        13 -> str = "半场比分"
        15 -> str = "两黄变红"
        16 -> str = "点球未进"
        17 -> str = "乌龙球"
        19 -> str = "伤停补时"
        21 -> str = "射正"
        22 -> str = "射偏"
        23 -> str = "进攻"
        24 -> str = "危险进攻"
        25 -> str = "控球率"
        26 -> str = "加时赛结束"
        27 -> str = "点球大战结束"
    }
    return str
}

/**
 * Returns true only for 1, 3, 4, 8, 9, 15 and 17; for example, 2 gives false.
 */
fun getTrueTypeData(index: Int): Boolean {
    return index == 1 || index == 15 || index == 17 || index == 3 || index == 4 || index == 8 || index == 9
}
