/*
 * Maps a task list response into a status, an optional message and a nullable list of tasks, each
 * carrying display text, an icon and link, a bean reward, counters and flags.
 */
package com.brivelix.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

class TaskListBean (
    @field: SerializedName("result") val result : List<ResultItem>?,
    @field: SerializedName("message") val message : String? = null,
    @field: SerializedName("status") val status : Int = 0
) {
    /**
     * Only completed is a var, so code can update a task's progress after parsing; the item's own
     * status is separate from the response status above.
     */
    class ResultItem (
            @field: SerializedName("icon") val icon : String = "",
            @field: SerializedName("created_at") val createdAt : String = "",
            @field: SerializedName("label") val label : String = "",
            @field: SerializedName("completed") var completed : Int = 0,
            @field: SerializedName("title") val title : String = "",
            @field: SerializedName("type") val type : Int = 0,
            @field: SerializedName("url") val url : String = "",
            @field: SerializedName("is_finished") val isFinished : Boolean = false,
            @field: SerializedName("times") val times : Int = 0,
            @field: SerializedName("updated_at") val updatedAt : String = "",
            @field: SerializedName("beans") val beans : Int = 0,
            @field: SerializedName("id") val id : Int = 0,
            @field: SerializedName("desc") val desc : String = "",
            @field: SerializedName("status") val status : Int = 0
    )
}
