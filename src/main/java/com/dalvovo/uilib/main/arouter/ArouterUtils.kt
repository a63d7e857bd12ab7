/*
 * Turns app-level requests into ARouter page jumps or PictureSelector picker launches. Each detail
 * helper packs its argument into a Bundle under one fixed key and navigates to a path from
 * AppArouterUrl, so those keys must match what the target pages read. toUrlPraseJump takes a raw
 * link string, picks a branch by its prefix, and hands off to a web page, one of the detail
 * helpers, or an external app. The picker methods start PictureSelector for a result, so the
 * calling Activity receives the chosen media in onActivityResult under the request code used here.
 */
package com.dalvovo.uilib.main.arouter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.kotlin.basiclib.base.getApplication
import com.kotlin.basiclib.common.Actions
import com.kotlin.basiclib.utils.FileUtils
import com.kotlin.basiclib.utils.ToastUtil
import com.kotlin.basiclib.utils.UrlUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.dalvovo.uilib.main.arouter.ArouterUrls.AppArouterUrl
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.main.UserManager
import com.brivelix.wangeqiu.ui.main.activity.WebViewActivity

import org.jetbrains.anko.startActivity

/**
 * 路由辅助类
 */
object ArouterUtils {

    /**
     * 路由的地址跳转
     */
    fun toUrl(url:String): Unit {
        // The whole string is parsed and handed to ARouter, which resolves the route from the Uri;
        // unlike toUrlPraseJump, no scheme or prefix is checked first.
        var uri= Uri.parse(url)
        ARouter.getInstance().build(uri).navigation()
    }


    /**
     * 跳转登陆
     */
    fun toLoginActivity() {
        ARouter.getInstance()
                .build(AppArouterUrl.LOGINACTIVITY)
                .navigation()
    }

    /**
     * 跳转商城
     */
    fun toShopAcitivity(){
        ARouter.getInstance()
                .build(AppArouterUrl.SHOPMAIN)
                .navigation()
    }


    /**
     * 跳转任务列表
     */
    fun toTaskMain()
    {
        ARouter.getInstance()
                .build(AppArouterUrl.TASKMIAN)
                .navigation()
    }


    /**
     * 解析url并跳转到对应页面
     */
    fun toUrlPraseJump(activity:Activity,url:String)
    {
        // Branches are tried in order and the first matching prefix wins; "http" also covers
        // "https" links, and a string matching no prefix does nothing at all.
        if (url.startsWith("http")) {
            activity.startActivity<WebViewActivity>("url" to url)

        } else if (url.startsWith("wangeqiu://plan")) {
            var param = UrlUtils.getURLparams(url)
            if (null != param && !param.isEmpty()) {
                toPlanDetails(param.get("id") ?: "")
            }
        } else if (url.startsWith("wangeqiu://live")) {
            var param = UrlUtils.getURLparams(url)
            if (null != param && !param.isEmpty()) {
                toLiveDetails(param.get("id") ?: "")
            }
        } else if (url.startsWith("wangeqiu://match")) {
            var param = UrlUtils.getURLparams(url)
            if (null != param && !param.isEmpty()) {
                toMatchDetails(param.get("id") ?: "")
            }

        } else if (url.startsWith("mqq://")) {
            // If no installed app handles the mqq scheme, startActivity throws; the exception is
            // caught here and a toast asks the user to install QQ.
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (ex: Exception) {
                ToastUtil.toast("请前去安装QQ")
                ex.printStackTrace()
            }
        }
    }






    /**
     * 跳转个人主页
     */
    fun toPersonalActivity(userId:String)
    {
        var bundle=Bundle()
        bundle.putString("userId",userId)
        ARouter.getInstance()
                .build(AppArouterUrl.PERSONALUSER)
                .with(bundle)
                .navigation()
    }

    /**
     * 跳转计划详情
     */
    fun toPlanDetails(id:String)
    {
        // A logged-out user is sent to login and the id is dropped, so the jump has to be made
        // again after login; the match and live helpers below have no such check.
        if (!UserManager.isLogin()) {
            toLoginActivity()
            return
        }
        var bundle=Bundle()
        bundle.putString("id",id)
        ARouter.getInstance()
                .build(AppArouterUrl.PLANDETAILS)
                .with(bundle)
                .navigation()
    }

    /**
     * 赛况详情
     */
    fun toMatchDetails(id:String)
    {
        var bundle=Bundle()
        // The id from the link is stored under "matchId", not "id", so the match page must read
        // that key.
        bundle.putString("matchId",id)
        ARouter.getInstance()
                .build(AppArouterUrl.PLAYDETAILS)
                .with(bundle)
                .navigation()
    }

    /**
     * 直播详情
     */
    fun toLiveDetails(id:String)
    {
        var bundle=Bundle()
        // Stored under "streamId" for the live page, even though the link carries it as "id".
        bundle.putString("streamId",id)
        ARouter.getInstance()
                .build(AppArouterUrl.LIVEDETAILS)
                .with(bundle)
                .navigation()
    }

    /**
     * 选择图片
     */
    fun showcamrae(context:Activity,num:Int)
    {
        // Uses Actions.REQUEST_IMAGE as the request code, so results arrive under that code.
        showcamrae(context,num,Actions.REQUEST_IMAGE)
    }


    fun showPhoto(url:String)
    {
        // Wraps one url into a one-item list; no "position" is put in the bundle.
        var urls=arrayListOf<String>()
        urls.add(url)
        showPhoto(urls)
    }

    /**
     * 图片查看器
     */
    fun showPhoto(photos:ArrayList<String>)
    {
        var bundle=Bundle()
        bundle.putStringArrayList("url",photos)
        ARouter.getInstance()
                .build(AppArouterUrl.IMAGEDETAILS)
                .with(bundle)
                .navigation()
    }

    /**
     * position is put in the bundle as given and is not range-checked against urls here.
     */
    fun showPhoto(position:Int, urls: ArrayList<String>) {
        var bundle=Bundle()
        bundle.putStringArrayList("url",urls)
        // Meant as the index into urls that the viewer opens on.
        bundle.putInt("position",position)
        ARouter.getInstance()
                .build(AppArouterUrl.IMAGEDETAILS)
                .with(bundle)
                .navigation()
    }


    fun showHeadChange(context:Activity, reuqstCode: Int)
    {
        // Picks one image and crops it at a 2:2 ratio, which is square; the crop frame is shown
        // without a grid, and the result is returned under the caller's request code.
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .imageSpanCount(4)// 每行显示个数
                .enableCrop(true)// 是否裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .withAspectRatio(2, 2)// 裁剪比例
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)// 是否可预览图片
                .compressSavePath(FileUtils.getImageCacheFile(getApplication()))// 压缩图片存放路径
                .isCamera(true)// 是否显示拍照按钮
                .compress(true)// 是否压缩
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .isGif(true)// 是否显示gif图片
                .openClickSound(false)// 是否开启点击声音
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                .cropCompressQuality(90)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(reuqstCode)

    }



    /**
     * 选择图片
     */
    fun showcamrae(context:Activity,num:Int,reuqstCode: Int)
    {
        // Same gallery settings as showHeadChange but with no crop step; num caps how many images
        // can be selected, and images under 100 KB are left uncompressed.
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(num)
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)// 是否可预览图片
                .compressSavePath(FileUtils.getImageCacheFile(getApplication()))// 压缩图片存放路径
                .isCamera(true)// 是否显示拍照按钮
                .compress(true)// 是否压缩
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .isGif(true)// 是否显示gif图片
                .openClickSound(false)// 是否开启点击声音
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                .cropCompressQuality(90)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(reuqstCode)
    }


    /**
     * 选择视频
     */
    fun showVideo(activity: Activity)
    {
        // Single-video pick or record; recording stops at 60 seconds, and the result always comes
        // back under Actions.REQUEST_VIDEO.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .previewVideo(true)
                .isCamera(true)
                .openClickSound(false)
                .videoQuality(1)// 视频录制质量 0 or 1
                .recordVideoSecond(60)// 视频录制秒数
                .forResult(Actions.REQUEST_VIDEO)
    }
}
