/*
 * Wraps one selected PositionEntity, required at construction and reassignable later on.
 */
package com.brivelix.wangeqiu.model.event

import com.brivelix.wangeqiu.common.location.PositionEntity

class PoiSelectEvent(var data: PositionEntity)
