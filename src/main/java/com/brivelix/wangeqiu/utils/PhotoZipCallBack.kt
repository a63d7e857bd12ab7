package com.brivelix.wangeqiu.utils

import com.brivelix.wangeqiu.model.main.UploadImage

/** Told of each picked image once it is compressed. */
interface PhotoZipCallBack {
    fun success(uploadImage: UploadImage)
}
