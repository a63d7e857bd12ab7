/*
 * Gives each subclass a shared shell. onCreate registers the activity with AcManage, sets
 * basiclib's base layout, inflates the subclass layout into its content frame, binds the title-bar
 * views and wires the back button. Only then does it call initView() and initData(), so both can
 * use rl_head and the title setters. onDestroy dismisses any loading dialog before it unregisters
 * from AcManage. The loading dialog is built on first use by the file-level loadingDialog() and
 * then reused. Permission results go to EasyPermissions, which reports back through
 * onPermissionsGranted and onPermissionsDenied; both are empty here for subclasses to override.
 */
package com.kotlin.basiclib.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.brivelix.wangeqiu.R
import pub.devrel.easypermissions.EasyPermissions

/**
 * Base of the app's activities: puts layoutId() under basiclib's title bar, then calls initView() and initData().
 * The title bar stays hidden until setTitle, setRightTitle or setRightIconId is called.
 */
abstract class CommonBaseActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    @JvmField
    val mActivity: Activity = this

    /** The title bar; StatusBarUtil.setPadding(this, rl_head) moves it below a transparent status bar. */
    lateinit var rl_head: View
        /**
         * Assigned only in onCreate, so reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        private set
    private lateinit var titleView: TextView
    private lateinit var rightText: TextView
    private lateinit var rightIcon: ImageView

    /**
     * Null until the first showLoadingDialog call; that Dialog is then kept for the activity's
     * lifetime.
     */
    private var loadingDialog: Dialog? = null

    abstract fun layoutId(): Int

    abstract fun initView()

    abstract fun initData()

    fun getMActivity(): Activity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added before the layout is set, so AcManage.currentActivity() returns this activity
        // while initView and initData run.
        AcManage.getAppManager().addActivity(this)
        setContentView(R.layout.basiclib_activity_base)
        // With the FrameLayout as root, the subclass layout is attached to it directly;
        // requireViewById throws if the base layout lacks an id.
        layoutInflater.inflate(layoutId(), ActivityCompat.requireViewById<FrameLayout>(this, R.id.basiclib_content))
        rl_head = ActivityCompat.requireViewById(this, R.id.basiclib_title_bar)
        titleView = ActivityCompat.requireViewById(this, R.id.basiclib_title)
        rightText = ActivityCompat.requireViewById(this, R.id.basiclib_right_text)
        rightIcon = ActivityCompat.requireViewById(this, R.id.basiclib_right_icon)
        ActivityCompat.requireViewById<View>(this, R.id.basiclib_back).setOnClickListener { onBackPressed() }
        // initView runs before initData, and both run after every title-bar field is bound.
        initView()
        initData()
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy, so the dialog's window closes while the activity's
        // window still exists.
        dissmissLoading()
        AcManage.getAppManager().removeActivity(this)
        super.onDestroy()
    }

    /** Lays the content out under a transparent status bar. */
    fun fullScreen() {
        // Assigning replaces every earlier flag, including the light status bar set by
        // StatusBarUtil.StatusBarLightMode, so that call must come after this one.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    /** Keeps the content below the status bar. */
    fun fitScreen() {
        // Also clears flags set earlier, such as fullScreen's layout flags or the light status
        // bar.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        (rl_head.parent as View).fitsSystemWindows = true
    }

    fun setTitle(title: String) {
        // Each of the three title setters makes the bar visible as a side effect.
        rl_head.visibility = View.VISIBLE
        titleView.text = title
    }

    fun setRightTitle(text: String, action: () -> Unit) {
        rl_head.visibility = View.VISIBLE
        rightText.apply {
            this.text = text
            visibility = View.VISIBLE
            setOnClickListener { action() }
        }
    }

    fun setRightIconId(resId: Int, action: () -> Unit) {
        rl_head.visibility = View.VISIBLE
        rightIcon.apply {
            setImageResource(resId)
            visibility = View.VISIBLE
            setOnClickListener { action() }
        }
    }

    /** Shows the modal loading dialog; [flag] tells whether back cancels it. */
    fun showLoadingDialog(flag: Boolean = true) {
        // The Elvis builds the dialog once and stores it, so later calls reuse the same Dialog.
        val dialog = loadingDialog ?: loadingDialog(this).also { loadingDialog = it }
        // Reset on every call, so the flag from the latest call wins.
        dialog.setCancelable(flag)
        // While the dialog is visible, a second call only updates the cancelable flag.
        if (!dialog.isShowing) dialog.show()
    }

    fun dissmissLoading() {
        // Does nothing when no dialog was ever built or it is already hidden.
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions passes the request code through and answers via the callbacks below on
        // this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {}

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {}
}

/**
 * Shared by CommonBaseActivity and CommonBaseFragment; internal limits it to this module.
 */
internal fun loadingDialog(context: Context) = Dialog(context).apply {
    // requestWindowFeature must come before setContentView. The transparent window background lets
    // only the layout's own shape show.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    setContentView(R.layout.basiclib_dialog_loading)
    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // Taps outside never close it; showLoadingDialog decides whether back does.
    setCanceledOnTouchOutside(false)
}
