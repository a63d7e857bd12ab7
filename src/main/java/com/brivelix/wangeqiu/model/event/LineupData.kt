/*
 * Carries host and guest team names and logos as four mutable strings.
 */
package com.brivelix.wangeqiu.model.event

class LineupData(var host: String, var guest: String,var hostLogo:String,var guestLogo:String)
