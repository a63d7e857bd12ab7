/*
 * Holds one nullable string of match ids, defaulting to an empty string.
 */
package com.brivelix.wangeqiu.model.event

class MatchIdsFitler(var ids:String? = "")
