package com.brivelix.wangeqiu.common

object RequestCode {
    /** The QR scanner started from the "me" page; its result comes back to MainActivity. */
    const val QR_REQUEST_CODE = 1001
}
