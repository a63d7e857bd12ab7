package com.kotlin.basiclib.widget.commontab.listener

/** A tab of CommonTabLayout: its title and its icons when selected and not. */
interface CustomTabEntity {
    fun getTabTitle(): String
    fun getTabSelectedIcon(): Int
    fun getTabUnselectedIcon(): Int
}
