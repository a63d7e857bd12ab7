/*
 * Mutable display name, type key and selection flag for one option.
 */
package com.brivelix.wangeqiu.ui.main.adapter

class TypeSelectBean(var name:String,var type:String,var isSelect:Boolean)
