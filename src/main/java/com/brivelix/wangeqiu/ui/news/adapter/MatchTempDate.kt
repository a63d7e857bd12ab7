/*
 * Holds one selectable date entry with its weekday label.
 */
package com.brivelix.wangeqiu.ui.news.adapter

class MatchTempDate(var date:String,var weekCh:String,var isSelect:Boolean){
}
