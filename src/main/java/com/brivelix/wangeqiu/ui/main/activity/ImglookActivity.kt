/*
 * Shows a full-screen pager of images whose URLs come in the "url" string-list extra. It opens at
 * the "position" extra and keeps a 1-based "n/total" label in step with each page change. Each
 * page is a plain ImageView that is built when the pager asks for it and removed when the pager
 * drops it.
 */
package com.brivelix.wangeqiu.ui.main.activity

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.utils.with
import kotlinx.android.synthetic.main.act_imglook.*

/**
 * 图片查看器: pages through the "url" list from "position"; a tap on an image closes it.
 */
@Route(path = "/module/imagedetails")
class ImglookActivity : CommonBaseActivity() {

    override fun layoutId() = R.layout.act_imglook

    override fun initView() {
        fullScreen()
    }

    override fun initData() {
        // A missing extra gives an empty list, so the pager has no pages.
        val urls = intent.getStringArrayListExtra("url") ?: arrayListOf<String>()
        view_pager.adapter = object : PagerAdapter() {
            override fun getCount() = urls.size

            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough.
            override fun isViewFromObject(view: View, obj: Any) = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                image.with(urls[position])
                image.click { finish() }
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        view_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Positions are 0-based, so the third of 5 pages shows 3/5.
                tv_index.text = "${position + 1}/${urls.size}"
            }
        })
        val position = intent.getIntExtra("position", 0)
        view_pager.currentItem = position
        // The label is also set directly because a start position of 0 is already the current
        // page, so no onPageSelected fires for it.
        tv_index.text = "${position + 1}/${urls.size}"
    }
}
