package com.kotlin.basiclib.widget.commontab.listener

interface TabSelectListener {
    /** Called when tab [position] is tapped; true accepts the selection and highlights that tab. */
    fun onTabSelect(position: Int): Boolean
}
