/*
 * Helpers for image handling with Glide and Luban. getImageResult caps a picker selection at
 * maxNum and compresses each image through getCompressFile, reporting each success to a callback.
 * The load methods put URLs or local video files into ImageViews using a shared center-crop option
 * set. loadImageSingleList also resizes the view from the decoded image's pixel size, scaled by
 * scaleDenity, before showing it.
 */
package com.brivelix.wangeqiu.utils

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.kotlin.basiclib.base.application
import com.kotlin.basiclib.utils.FileUtils
import com.kotlin.basiclib.utils.ScreenUtils
import com.luck.picture.lib.entity.LocalMedia
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.model.main.UploadImage
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 工具类
 */
object ImageUtil {
    /**
     * Upper bound on how many selected images getImageResult processes. It can be read anywhere
     * but only set inside this object.
     */
    var maxNum = 9
        private set
    /**
     * Half the screen density, used to turn clamped pixel sizes into view sizes. A density of 3.0
     * gives 1.5.
     */
    val scaleDenity by lazy {
        ScreenUtils.getDensity(application) / 2
    }

    /**
     * Shared request options: center crop, with the default photo used as both placeholder and
     * error image.
     */
    val optionsCenterCropHavePlace by lazy {
        RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.icon_default_photo)
            .error(R.mipmap.icon_default_photo)
    }

    /**
     * 获取图片上传方法的返回
     *
     * @param selectList
     * @param callBack
     */
    fun getImageResult(selectList: List<LocalMedia>, callBack: PhotoZipCallBack) {
        val num: Int
        // Caps the count at maxNum, so 12 selected items with maxNum 9 give 9 iterations.
        num = if (selectList.size > maxNum) maxNum else selectList.size
        for (i in 0 until num) {

            var imgZipPath: String = selectList[i].compressPath
            val imgPath = selectList[i].path

            // Falls back to the original path when the picker produced no compressed path.
            if (imgZipPath.isEmpty()) {
                imgZipPath = imgPath
            }
            val image = UploadImage(imgZipPath)
            image.sourcePath = imgPath
            // The chosen path goes through Luban. On success the output file's path replaces
            // image.path and the callback runs once for that image; onError sends nothing to the
            // callback.
            getCompressFile(image.path?:"",object:OnCompressListener{
                override fun onStart() {

                }

                override fun onSuccess(file: File?) {
                    image.path=file?.path
                    callBack.success(image)
                }

                override fun onError(e: Throwable?) {
                }
            })

        }
    }


    /**
     * 图片压缩
     *
     * @param filepath
     */
    fun getCompressFile(filepath: String, compressListener: OnCompressListener) {
        // Luban skips files under 100 KB and writes its output to the image cache directory. The
        // filter passes only non-empty paths that do not end in .gif, so GIFs are not compressed.
        Luban.with(application)
            .load(filepath)
            .ignoreBy(100)
            .setTargetDir(FileUtils.getImageCacheFile(application))
            .filter { path ->
                !TextUtils.isEmpty(
                    path
                ) && !path.toLowerCase().endsWith(
                    ".gif"
                )
            }
            .setCompressListener(compressListener)
            .launch()
    }

    fun loadPhotoView(url: String, context: Context?,imgView: ImageView,listener: RequestListener<Drawable>){
        if(context==null) return
        // URLs ending in .mp4 are treated as local files and go to loadVideo without the request
        // listener. Everything else is loaded with the listener attached.
        if (url.endsWith(".mp4")){
            loadVideo(context,url,imgView)
        }else{
            Glide.with(context)
                .load(url)
                .listener(listener)
                .into(imgView)
        }

    }

    fun loadVideo(context: Context?, url: String, imageView: ImageView) {
        if(context==null) return
        // Builds a file Uri from url, so url must be a local file path here.
        Glide
            .with(context)
            .load(Uri.fromFile(File(url)))
            .into(imageView)
    }

    /**
     * 图片加载
     *
     * @param url
     * @param imageView
     */
    fun loadImage(mContext: Context?, url: String, imageView: ImageView) {
        if(mContext==null) return
        Glide.with(mContext)
            .load(url)
            .apply(optionsCenterCropHavePlace)
            .into(imageView)
    }

    fun loadImageSingleList(imageUrl: String, context: Context?,imageView: ImageView){
        if(context==null) return
        if (TextUtils.isEmpty(imageUrl)) return
        // Loads into a custom target so the view can be resized from the decoded drawable's pixel
        // size before anything is shown.
        Glide.with(context).load(imageUrl).apply(optionsCenterCropHavePlace)
            .into(object :SimpleTarget<Drawable>(){
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    var w = 0.0
                    var h = 0.0

                    var drawable = resource
                    var w_h=WidthAndHeight()
                    if (drawable is BitmapDrawable) {
                        var bt = drawable.bitmap
                        w_h.h=(bt.height)
                        w_h.w=(bt.width)
                    }
                    if (drawable is GifDrawable) {
                        var gif = drawable
                        w_h.h=(gif.intrinsicHeight)
                        w_h.w=(gif.intrinsicWidth)
                    }
                    // The height/width ratio is taken before clamping, so it reflects the original
                    // image and not the clamped size.
                    val rate: Double=w_h.h.toDouble()/w_h.w.toDouble()
                    var lp = imageView.layoutParams


                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
                    imageView.visibility = View.VISIBLE


                    // scale down to at most 500 on each side
                    if (w_h.w > 500) {
                        // For a 1000x400 image the width becomes 500 and the height 400*0.5=200.
                        // The height check below then changes nothing.
                        w = w_h.w.toDouble()
                        w_h.w=(500)
                        h = w_h.h.toDouble()
                        val ratio = 500 / w
                        w_h.h=((ratio * h).toInt())
                    }
                    // This runs after the width clamp, so both sides end at 500 or less. An 80x600
                    // image becomes 66x500.
                    if (w_h.h > 500) {
                        h = w_h.h.toDouble()
                        w_h.h=(500)
                        w = w_h.w.toDouble()
                        val ratio = 500 / h
                        w_h.w=((ratio * w).toInt())
                    }

                    // very narrow, tall images get a fixed size
                    if (w_h.w < 100 && rate > 5) {
                        // Example: 80x600 has rate 7.5 and a clamped width of 66, so the view gets
                        // 180x700 times scaleDenity. The URL is loaded again instead of reusing
                        // the decoded drawable.
                        lp.width = (180 * scaleDenity).toInt()
                        lp.height = (700 * scaleDenity).toInt()
                        imageView.layoutParams = lp
                        Glide.with(context).load(imageUrl).into(imageView)
                    } else {
                        // Otherwise the clamped size times scaleDenity is used, so 500x200 with
                        // scaleDenity 1.5 gives 750x300. The drawable that was already decoded is
                        // shown.
                        lp.width = (w_h.w * scaleDenity).toInt()
                        lp.height = (w_h.h * scaleDenity).toInt()
                        imageView.layoutParams = lp
                        Glide.with(context).load(resource).into(imageView)
                    }
                }

            })
    }


}
