package com.kotlin.basiclib.base

import android.app.Activity
import java.util.Stack

/** Stack of the open activities; CommonBaseActivity adds itself on create and removes itself on destroy. */
class AcManage private constructor() {
    private val activities = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun currentActivity(): Activity = activities.lastElement()

    companion object {
        private val instance = AcManage()

        @JvmStatic
        fun getAppManager() = instance
    }
}
