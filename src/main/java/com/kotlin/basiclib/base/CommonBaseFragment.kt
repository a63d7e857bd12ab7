/*
 * Does for fragments what CommonBaseActivity does for activities, without a title bar.
 * onCreateView inflates getLayoutId(), and onViewCreated then calls initView() and initData(). The
 * loading dialog comes from the same loadingDialog() helper and is dismissed in onDestroyView.
 * Permission results go to EasyPermissions, whose callbacks are empty here.
 */
package com.kotlin.basiclib.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import pub.devrel.easypermissions.EasyPermissions

/** Base of the app's fragments: inflates getLayoutId(), then calls initView() and initData() once the view exists. */
abstract class CommonBaseFragment : Fragment(), EasyPermissions.PermissionCallbacks {

    /**
     * Outlives view recreation; onDestroyView only hides it, and a later show reuses it.
     */
    private var loadingDialog: Dialog? = null

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData()

    /**
     * attachToRoot is false because the fragment manager adds the returned view to container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    override fun onDestroyView() {
        dissmissLoading()
        super.onDestroyView()
    }

    /** Shows the modal loading dialog; [flag] tells whether back cancels it. */
    fun showLoadingDialog(flag: Boolean = true) {
        // requireContext() throws when the fragment is not attached.
        val dialog = loadingDialog ?: loadingDialog(requireContext()).also { loadingDialog = it }
        dialog.setCancelable(flag)
        if (!dialog.isShowing) dialog.show()
    }

    fun dissmissLoading() {
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {}

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {}
}
