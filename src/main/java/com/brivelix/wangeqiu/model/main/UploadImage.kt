package com.brivelix.wangeqiu.model.main

/**
 * An image to upload: path is the compressed file, sourcePath the picked original.
 */
class UploadImage(var path: String?) {
    var sourcePath: String? = null
}
