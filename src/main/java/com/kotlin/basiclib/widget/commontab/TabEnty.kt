/*
 * A fixed CustomTabEntity that returns the title and the selected and unselected icon ids it was
 * built with.
 */
package com.kotlin.basiclib.widget.commontab

import com.kotlin.basiclib.widget.commontab.listener.CustomTabEntity

class TabEnty(private val title: String, private val selectedIcon: Int, private val unSelectedIcon: Int) : CustomTabEntity {
    override fun getTabTitle() = title
    override fun getTabSelectedIcon() = selectedIcon
    override fun getTabUnselectedIcon() = unSelectedIcon
}
