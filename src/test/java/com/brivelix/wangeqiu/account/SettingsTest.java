/*
 * Covers the flows reached from the 我的 tab's settings for a logged-in seeded user: logging out by
 * dialog or through a refused session, editing the name and avatar, resetting the password and
 * changing the phone. openSettings builds MainActivity and keeps its controller and tab in fields,
 * so a test can cycle the activity and read the tab again afterwards. openUserInfo then taps one
 * settings row, and the row chosen decides which fields UserInfoActivity shows. Each change is
 * checked both on screen and in the server's store.
 */
package com.brivelix.wangeqiu.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import backend.Store.Rec;
import com.brivelix.wangeqiu.R;
import com.brivelix.wangeqiu.main.UserManager;
import com.brivelix.wangeqiu.ui.main.activity.MainActivity;
import com.brivelix.wangeqiu.ui.user.activity.LoginActivity;
import com.brivelix.wangeqiu.ui.user.activity.SettingActivity;
import com.brivelix.wangeqiu.ui.user.activity.UserInfoActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AccountBase {
    /**
     * Holds the picture file offered to the picker; JUnit deletes the folder after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by openSettings, so a test can resume MainActivity after leaving settings and read the
     * same tab view again.
     */
    private ActivityController<MainActivity> main;
    private View tab;

    /** The 我的 tab of MainActivity, then its settings screen. */
    private SettingActivity openSettings() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        tab = userTab(main.get());
        tap(tab.findViewById(R.id.iv_setting));
        return next(SettingActivity.class);
    }

    /**
     * row is a settings view id; tv_userinfo, tv_password and tv_phone each open UserInfoActivity,
     * which the tests' isShown checks on et_password show in different modes.
     */
    private UserInfoActivity openUserInfo(int row) {
        SettingActivity settings = openSettings();
        tap(settings.findViewById(row));
        return next(UserInfoActivity.class);
    }

    /** J55: settings logs out: the stand-in's session ends, the user is cleared, the tab asks to log in. */
    @Test
    public void logsOutFromSettings() {
        login(FAN);
        // Read before the logout, since UserManager forgets it, to check afterwards that the
        // server dropped that session.
        String token = UserManager.INSTANCE.getToken();
        SettingActivity settings = openSettings();
        tap(settings.findViewById(R.id.tv_logout));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest AlertDialog is the confirmation that tv_logout opened; its positive button
        // goes on with the logout.
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the settings screen to close", settings::isFinishing);
        assertFalse(server.store.sessions.containsKey(token));
        assertFalse(UserManager.INSTANCE.isLogin());
        // MainActivity stayed alive behind settings; a pause and resume lets the kept tab show
        // 点击登录 again.
        main.pause().resume();
        assertEquals("点击登录", text(tab, R.id.tv_name));
    }

    /** J55: a 403 reply (here, a session the stand-in no longer knows) logs the user out through MainActivity. */
    @Test
    public void aRefusedSessionLogsOut() {
        login(FAN);
        // Dropping every session makes the app's saved token unknown to the server, so the tab's
        // first request is refused.
        server.store.sessions.clear();
        userTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        waitFor("the logout", () -> !UserManager.INSTANCE.isLogin());
    }

    /** J55: the profile screen renames the user and uploads an avatar picked through the picker. */
    @Test
    public void changesNameAndAvatar() throws Exception {
        login(FAN);
        UserInfoActivity info = openUserInfo(R.id.tv_userinfo);
        assertEquals(server.user(FAN).s("name"), text(info, R.id.et_name));

        File picture = tmp.newFile("me.png");
        // The eight-byte PNG signature and three more bytes; an exact byte match after the upload
        // proves the file arrived unaltered.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        Files.write(picture.toPath(), bytes);
        // The property is set only while PictureSelectorActivity is built, then cleared, so later
        // tests do not see the temporary folder.
        System.setProperty("wangeqiu.pictures", tmp.getRoot().getPath());
        tap(info.findViewById(R.id.iv_head));
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick.intent).setup().get();
        System.clearProperty("wangeqiu.pictures");
        // The picker's result is handed back by hand, because Robolectric does not deliver results
        // between activities itself.
        shadowOf(info).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor("the avatar upload", () -> server.user(FAN).s("picture").contains("/files/avatar"));
        String stored = server.user(FAN).s("picture");
        assertArrayEquals(bytes, server.store.files.get(stored.substring(stored.lastIndexOf('/') + 1)));

        type(info, R.id.et_name, "");
        tap(info.findViewById(R.id.tv_save));
        // An empty name is refused locally, so the toast is read at once, with no wait for a
        // reply.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_name, "新名字");
        tap(info.findViewById(R.id.tv_save));
        waitFor("the screen to close", info::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("新名字", server.user(FAN).s("name"));
    }

    /** J55: a password reset checked by its SMS code; then the password tab logs in with the new one. */
    @Test
    public void resetsThePasswordThenLogsInWithIt() {
        login(FAN);
        UserInfoActivity info = openUserInfo(R.id.tv_password);
        assertTrue(info.findViewById(R.id.et_password).isShown());
        type(info, R.id.et_phone, FAN);
        tap(info.findViewById(R.id.tv_getcode));
        waitFor("the SMS code", () -> server.smsCode(FAN) != null);
        type(info, R.id.et_code, server.smsCode(FAN));
        type(info, R.id.et_password, "12345");
        tap(info.findViewById(R.id.tv_save));
        // A five-character password is refused before any request, with the error_pwd string.
        assertEquals(app().getString(R.string.error_pwd), ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_password, "abcdef");
        tap(info.findViewById(R.id.tv_save));
        waitFor("the screen to close", info::isFinishing);
        // The server keeps the password as sent, so the new text is compared directly.
        assertEquals("abcdef", server.user(FAN).s("password"));

        // Only the app's user is cleared; the server keeps the new password for the login that
        // follows.
        UserManager.INSTANCE.clearUserInfo();
        LoginActivity login = openLogin();
        tap(login.findViewById(R.id.tv_index_acount));
        type(login, R.id.et_phone, FAN);
        type(login, R.id.et_password, "abcdef");
        tap(login.findViewById(R.id.tv_submit));
        waitFor("the login screen to close", login::isFinishing);
        assertEquals(server.user(FAN).s("id"), UserManager.INSTANCE.getUserId());
    }

    /** J55: a phone change needs the new phone's code: a short or wrong one changes nothing. */
    @Test
    public void changesThePhoneWithItsCode() {
        login(FAN);
        String id = server.user(FAN).s("id"), phone = "13912347777";
        UserInfoActivity info = openUserInfo(R.id.tv_phone);
        assertFalse(info.findViewById(R.id.et_password).isShown());
        type(info, R.id.et_phone, phone);
        tap(info.findViewById(R.id.tv_getcode));
        waitFor("the SMS code", () -> server.smsCode(phone) != null);
        // Five digits fail the local check with empty_code, while a wrong full-length code below
        // fails at the server.
        type(info, R.id.et_code, "12345");
        tap(info.findViewById(R.id.tv_save));
        assertEquals(app().getString(R.string.empty_code), ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_code, server.smsCode(phone).equals("000000") ? "111111" : "000000");
        tap(info.findViewById(R.id.tv_save));
        waitToast("验证码错误");
        // Neither failure moved the account to the new phone.
        assertNull(server.user(phone));
        type(info, R.id.et_code, server.smsCode(phone));
        tap(info.findViewById(R.id.tv_save));
        waitFor("the screen to close", info::isFinishing);
        // The same id now answers to the new phone and the old phone finds no user, so the phone
        // was changed and no new account made.
        assertEquals(id, server.user(phone).s("id"));
        assertNull(server.user(FAN));
    }
}
