package com.brivelix.wangeqiu.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.text.InputType
import android.widget.EditText
import androidx.core.content.pm.PackageInfoCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.common.PublicConstants
import com.brivelix.wangeqiu.model.main.SoccerLegumes
import com.brivelix.wangeqiu.ui.main.adapter.SoccerScoreAdapter
import com.kotlin.basiclib.utils.ToastUtil
import okhttp3.FormBody

object DialogUtils {
    /** Asks to confirm content: onSure on 确定, onCancel on 取消. */
    fun showSimpleDialog(activity: Activity?, content: String, onSure: () -> Unit, onCancel: () -> Unit = {}) {
        if (activity == null || activity.isFinishing) return
        AlertDialog.Builder(activity).setMessage(content)
            .setPositiveButton("确定") { _, _ -> onSure() }
            .setNegativeButton("取消") { _, _ -> onCancel() }
            .show()
    }

    /** A notice with one button. */
    fun showSureDialog(activity: Activity, content: String, onSure: () -> Unit) {
        AlertDialog.Builder(activity).setMessage(content).setPositiveButton("确定") { _, _ -> onSure() }.show()
    }

    /** Explains the storage permission before it is asked for; onAgree asks. */
    fun showDialogPermission(activity: Activity, onAgree: () -> Unit) {
        AlertDialog.Builder(activity).setTitle("权限说明").setCancelable(false)
            .setMessage("为了缓存图片和视频，加快浏览速度，需要存储权限，请在接下来的提示中同意。")
            .setPositiveButton("同意") { _, _ -> onAgree() }
            .show()
    }

    /** Lets the user pick a bean amount from a grid; the last entry asks for a custom amount. */
    fun showSoccerScoreDialog(activity: Activity, title: String, onPick: (Int) -> Unit) {
        val adapter = SoccerScoreAdapter()
        adapter.setNewData(listOf(10, 20, 50, 100, 200, 500, 1000, -1).map { SoccerLegumes(it) })
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.forEachIndexed { i, item -> item.isSelect = i == position }
            adapter.notifyDataSetChanged()
        }
        val grid = RecyclerView(activity)
        grid.layoutManager = GridLayoutManager(activity, 4)
        grid.adapter = adapter
        AlertDialog.Builder(activity).setTitle(title).setView(grid)
            .setPositiveButton("确定") { _, _ ->
                val number = adapter.data.firstOrNull { it.isSelect }?.number
                if (number == -1) {
                    val input = EditText(activity)
                    input.inputType = InputType.TYPE_CLASS_NUMBER
                    AlertDialog.Builder(activity).setTitle(title).setView(input)
                        .setPositiveButton("确定") { _, _ -> input.text.toString().toIntOrNull()?.takeIf { it > 0 }?.let(onPick) }
                        .setNegativeButton("取消", null).show()
                } else if (number != null) onPick(number)
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /** Asks the server for the latest version; offers the download when it is newer than this app. */
    fun checkForUpdate(activity: Activity) {
        ApiManager.getUpdateData { code, _, body ->
            val info = body?.result as? Map<*, *>
            val version = info?.get("version_code")?.toString()?.toDoubleOrNull()
            val url = info?.get("download_url") as? String
            if (code != 200 || version == null || url == null || activity.isFinishing) return@getUpdateData
            val current = PackageInfoCompat.getLongVersionCode(activity.packageManager.getPackageInfo(activity.packageName, 0))
            if (version <= current) return@getUpdateData
            PublicConstants.NeedUpdate = true
            val desc = "发现新版本${info["version_name"] ?: ""}，是否更新?\n${info["update_desc"] ?: ""}"
            val download = { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
            if (info["is_force"]?.toString()?.toDoubleOrNull() == 1.0) showSureDialog(activity, desc, download) else showSimpleDialog(activity, desc, download)
        }
    }

    /** Lets the user report what is shown, with a reason. */
    fun showReportDialog(activity: Activity?) {
        if (activity == null || activity.isFinishing) return
        val reasons = arrayOf("色情低俗", "政治敏感", "违法犯罪", "垃圾广告", "其他")
        AlertDialog.Builder(activity).setTitle("举报").setItems(reasons) { _, which ->
            ApiManager.postAdvice(FormBody.Builder().add("content", "举报：" + reasons[which]).build()) { code, msg, _ ->
                ToastUtil.toast(if (code == 200) "举报成功，我们会尽快处理" else msg)
            }
        }.setNegativeButton("取消", null).show()
    }
}
