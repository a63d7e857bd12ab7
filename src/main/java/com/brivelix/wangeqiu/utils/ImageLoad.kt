package com.brivelix.wangeqiu.utils

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.brivelix.wangeqiu.R

fun ImageView.with(url: String?) {
    Glide.with(this).load(url).into(this)
}

fun ImageView.with(@DrawableRes resId: Int) {
    Glide.with(this).load(resId).into(this)
}

/** Shows placeholder while loading and when the url is missing or fails. */
fun ImageView.withDefaultPhoto(url: String?, @DrawableRes placeholder: Int) {
    Glide.with(this).load(url).placeholder(placeholder).error(placeholder).into(this)
}

/** A user's avatar, the default avatar when there is none. */
fun ImageView.withDefaltUserPhoto(url: String?) = withDefaultPhoto(url, R.mipmap.icon_default_user)

@JvmName("withDefaltUserPhotoOf")
fun withDefaltUserPhoto(imageView: ImageView, url: String?) = imageView.withDefaltUserPhoto(url)
