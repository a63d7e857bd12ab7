/*
 * Holds the route paths that ARouter navigation is built from: AppArouterUrl groups the module
 * page paths used by ArouterUtils, while MainRouterUrl declares no paths.
 */
package com.dalvovo.uilib.main.arouter

/**
 * 主工程的路由
 */
class ArouterUrls {


    object AppArouterUrl {

        const val SHOPMAIN = "/module/shop"

        const val TASKMIAN = "/module/taskmian"

        const val LOGINACTIVITY = "/module/loginactivity"
        //图片查看器
        const val IMAGEDETAILS="/module/imagedetails"
        //赛况详情
        const val PLAYDETAILS="/module/playdetails"
        //直播详情
        const val LIVEDETAILS="/module/livedetails"
        //个人详情
        const val PERSONALUSER= "/module/ersonalusepr"
        const val PLANDETAILS= "/module/plandetails"
    }

    object MainRouterUrl {
    }

}
