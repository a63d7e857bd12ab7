/*
 * Hosts the app's four bottom tabs, each backed by a fragment that is added once, tagged with its
 * index, and afterwards only hidden or shown. tabSelect is the one switching path: setCurrentTab
 * moves the tab bar indicator and calls it, and currentFragment records which fragment it left
 * shown. From initView until onDestroy the activity listens on an event bus for logout, a guide
 * overlay over the tab bar and URL-style navigation requests. On start it asks for storage
 * permission, whose grant triggers an update check; it also prompts to enable notifications and
 * fetches a share link.
 */
package com.brivelix.wangeqiu.ui.main.activity

import android.Manifest
import android.content.Intent
import android.view.KeyEvent
import android.widget.Toast
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.utils.FileUtils
import com.kotlin.basiclib.widget.commontab.TabEnty
import com.kotlin.basiclib.widget.commontab.listener.CustomTabEntity
import com.kotlin.basiclib.widget.commontab.listener.TabSelectListener
import com.brivelix.wangeqiu.R
import com.brivelix.wangeqiu.api.ApiManager
import com.brivelix.wangeqiu.common.RequestCode
import com.brivelix.wangeqiu.main.UserManager
import com.brivelix.wangeqiu.model.event.GoTaskEvent
import com.brivelix.wangeqiu.model.event.GuideMain
import com.brivelix.wangeqiu.model.event.Logout
import com.brivelix.wangeqiu.ui.main.fragment.AIListFragment
import com.brivelix.wangeqiu.ui.main.fragment.EmptyFragment
import com.brivelix.wangeqiu.ui.main.fragment.MainIndexFragment
import com.brivelix.wangeqiu.ui.main.fragment.MatchMainActivity
import com.brivelix.wangeqiu.ui.main.fragment.PlanMainFragment
import com.brivelix.wangeqiu.ui.user.activity.UserInfoActivity
import com.brivelix.wangeqiu.ui.user.fragment.UserFragment
import com.brivelix.wangeqiu.utils.DialogUtils
import com.brivelix.wangeqiu.utils.NotificationsUtils
import com.dalvovo.uilib.main.arouter.ArouterUtils
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import pub.devrel.easypermissions.EasyPermissions

class MainActivity : CommonBaseActivity(){


    /**
     * The fragment tabSelect last showed, which the next switch hides; null until the first
     * selection unless restored in initView.
     */
    var currentFragment: CommonBaseFragment? = null

    /**
     * Indexed by tab position, matching the tag each fragment is added under; created eagerly and
     * possibly replaced by restored instances in initView.
     */
    private val tabFragments = arrayOf<CommonBaseFragment>(
        MainIndexFragment(),
        AIListFragment(),
        PlanMainFragment(),
        UserFragment()
    )


    override fun initView() {
        fullScreen()
        // After a recreate the tabs' fragments come back by their tags, shown or hidden as they
        // were. Those are used, and the shown one counts as current, so the first onTabSelect
        // hides it unless it selects that tab.
        tabFragments.indices.forEach { i ->
            (supportFragmentManager.findFragmentByTag(i.toString()) as CommonBaseFragment?)?.let {
                tabFragments[i] = it
                if (!it.isHidden) currentFragment = it
            }
        }
        val mTabEntities = ArrayList<CustomTabEntity>()
        mTabEntities.add(
            TabEnty(
                "首页",
                R.mipmap.icon_index1_press,
                R.mipmap.icon_index1_normal
            )
        )
        mTabEntities.add(
            TabEnty(
                "AI预测",
                R.mipmap.icon_index2_press,
                R.mipmap.icon_index2_normal
            )
        )
        mTabEntities.add(
            TabEnty(
                "计划",
                R.mipmap.icon_index3_press,
                R.mipmap.icon_index3_normal
            )
        )
        mTabEntities.add(
            TabEnty(
                "我的",
                R.mipmap.icon_index4_press,
                R.mipmap.icon_index4_normal
            )

        )
        tabLayout.setTabData(mTabEntities)
        tabLayout.setTabSelectListener(tabSelect)
        // This also runs tabSelect, so every creation, including one after a restore, ends with
        // tab 0 shown.
        setCurrentTab(0)
        EventBusUtil.register(this)

    }


    @Subscribe
    fun eventLogOut(event: Logout) {
        // Clears the WebView cache, then the local user data, then calls the logout API; the tab
        // and the activity are left as they are.
        FileUtils.clearWebViewCache(mActivity)
        UserManager.clearUserInfo()
        ApiManager.userLogout()
    }


    @Subscribe
    fun GuideMain(event: GuideMain) {

        // Highlights the tab views at child index 1 and 2 of the tab bar, which are the AI and
        // plan tabs in the order built in initView.
        NewbieGuide.with(this)
            .setLabel("guidebottom")
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLight(tabLayout.mTabsContainer.getChildAt(1))
                    .setLayoutRes(R.layout.layout_guide_ai4))
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLight(tabLayout.mTabsContainer.getChildAt(2))
                    .setLayoutRes(R.layout.layout_guide_plan5))
            .show()
    }

    @Subscribe
    fun GoTaskEvent(event: GoTaskEvent) {

        var url = event.url
        if (url.startsWith("http")) {
            startActivity<WebViewActivity>(
                "url" to url
            )
        } else if (url.startsWith("wangeqiu://plan")) {
            // Posting means the switch runs 500 ms later on the UI thread; commitAllowingStateLoss
            // in tabSelect keeps it from throwing if the state has been saved by then.
            tabLayout.postDelayed({
                setCurrentTab(2)
            }, 500)
        } else if (url.startsWith("wangeqiu://live")) {
            startActivity<LiveActivity>()
        } else if (url.startsWith("wangeqiu://match")) {
            startActivity<MatchMainActivity>()
        } else if (url.startsWith("wangeqiu://userinfo")) {
            startActivity<UserInfoActivity>()
        } else if (url.startsWith("wangeqiu://invite")) {
            startActivity<InviteActivity>()
        } else if (url.startsWith("wangeqiu://shop")) {
            ArouterUtils.toShopAcitivity()
        } else if (url.startsWith("wangeqiu://ai")) {
            tabLayout.postDelayed({
                setCurrentTab(1)
            }, 500)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }


    private val tabSelect = object : TabSelectListener {
        override fun onTabSelect(position: Int): Boolean {

            if (tabFragments[position] == null) {
                tabFragments[position] = getTabFragment(position)
            }
            val toFragment = tabFragments[position]

            val fragmentTransaction = supportFragmentManager.beginTransaction()

            // Hiding the old fragment and showing the new one happen in one transaction; picking
            // the current tab again hides and then shows the same fragment, leaving it visible.
            currentFragment?.let {
                fragmentTransaction.hide(it)
            }

            // The tag lookup chooses add or show: the first visit adds the fragment under its
            // position as tag, and later visits only show it, keeping its state.
            val find = supportFragmentManager.findFragmentByTag(position.toString())
            if (find == null) {
                fragmentTransaction.add(R.id.container, toFragment, "${position}")
            } else {
                fragmentTransaction.show(toFragment)
            }
            currentFragment = toFragment
            // The transaction is scheduled rather than run at once, and it does not throw if the
            // activity state is already saved.
            fragmentTransaction.commitAllowingStateLoss()
            return true
        }
    }


    /**
     * Maps positions 0 to 3 to new instances of the four tab fragments in tab order; any other
     * position gets an EmptyFragment.
     */
    fun getTabFragment(position: Int): CommonBaseFragment {
        var fragment: CommonBaseFragment?
        when (position) {
            0 -> {
                //首页
                fragment = MainIndexFragment()
            }
            1 -> {
                //AI分析
                fragment = AIListFragment()
            }
            2 -> {
                //计划表
                fragment = PlanMainFragment()
            }
            3 -> {
                //我
                fragment = UserFragment()
            }
            else -> {
                fragment = EmptyFragment()
            }
        }
        return fragment
    }

    override fun initData() {

        var perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Request code 0 is what onPermissionsGranted checks. EasyPermissions reports an already
        // held permission straight to the grant callback, so the update check can run on every
        // start.
        EasyPermissions.requestPermissions(
            this, "为了你使用速度体验,需要缓存相关权限，请同意。", 0, *perms
        )

        if (!NotificationsUtils.isNotificationEnabled(this)) {
            DialogUtils.showSimpleDialog(this, "为了接收及时的消息与赛事，请开启通知?", {
                NotificationsUtils.requestNotify(this)
            })
        }

        // Only a 200 response with a non-empty result list updates the share link, taking the
        // first entry's value; any other outcome keeps the stored link.
        ApiManager.getAppConfigData("share") { code, msg, result ->
            if (code == 200) {
                if (result != null) {
                    if (result.result != null && result.result.isNotEmpty()) {
                        UserManager.setShareLink(result.result.get(0).value)
                    }
                }
            }
        }


    }

    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == 0) {
            if (!perms.isEmpty() && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                try {
                    DialogUtils.checkForUpdate(this)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Keeps the tab bar indicator and the shown fragment in step, since the tab bar's own
     * setCurrentTab does not run the fragment switch here.
     */
    fun setCurrentTab(position: Int) {
        tabLayout.setCurrentTab(position)
        tabSelect.onTabSelect(position)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Back sends the whole task to the background instead of finishing it, so the tab
            // fragments stay alive; super still receives the key afterward.
            KeyEvent.KEYCODE_BACK -> {
                moveTaskToBack(true)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        moveTaskToBack(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RequestCode.QR_REQUEST_CODE) {
            // A null data intent skips the QR handling but still reaches super; a null extras
            // bundle returns early without calling super.
            if (data != null) {
                val bundle = data.extras
                if (bundle == null) {
                    return
                }
                // result_type: 1 = scan succeeded, 2 = scan failed
                if (bundle.getInt("result_type") == 1) {
                    startActivity<WebViewActivity>(
                        "url" to bundle.getString("result_string")
                    )
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(this, "解析二维码失败", Toast.LENGTH_SHORT).show()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


}
