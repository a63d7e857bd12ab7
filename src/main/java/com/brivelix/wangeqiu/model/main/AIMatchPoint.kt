/*
 * Five mutable display strings for one match point row, all empty by default.
 */
package com.brivelix.wangeqiu.model.main

class AIMatchPoint {
    var hostNum: String = "" //比如85
    var guestNum: String = ""  //比如99
    var hostStr: String = ""   //-2.5
    var guestStr: String = ""   //+1.5
    var title: String = ""
}
