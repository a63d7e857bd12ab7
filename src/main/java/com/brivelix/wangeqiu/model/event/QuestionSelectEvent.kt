/*
 * Wraps one QuestionListsBean result item, required at construction and reassignable afterwards.
 */
package com.brivelix.wangeqiu.model.event

import com.brivelix.wangeqiu.model.user.QuestionListsBean

class QuestionSelectEvent(var bean: QuestionListsBean.ResultItem)
