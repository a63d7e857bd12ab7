/*
 * Drives the login flows through LoginActivity against the in-process backend: SMS-code
 * registration with an invite code, password login, WeChat login with a one-time phone bind, and
 * the licence links that open WebViewActivity. Each test types and taps through AccountBase's
 * helpers, then waits on the looper until the screen finishes or a toast appears. It then checks
 * both sides: UserManager in the app, and the users, sessions and ledger in the server's store.
 * Failure cases assert that the screen stays open and nobody is logged in.
 */
package com.brivelix.wangeqiu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import backend.Store.Rec;
import com.brivelix.wangeqiu.R;
import com.brivelix.wangeqiu.main.UserManager;
import com.brivelix.wangeqiu.ui.main.activity.MainActivity;
import com.brivelix.wangeqiu.ui.main.activity.WebViewActivity;
import com.brivelix.wangeqiu.ui.user.activity.LoginActivity;
import com.brivelix.wangeqiu.ui.user.activity.ThirdLoginActivity;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AccountBase {
    /** J01: from the 我的 tab, a new phone gets a code, registers with an invite code and is logged in. */
    @Test
    public void registersWithSmsCodeFromTheUserTab() {
        // setup() runs create, start and resume, so the user tab already shows its logged-out text
        // before any tap.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        View tab = userTab(main);
        assertEquals("点击登录", text(tab, R.id.tv_name));
        tap(tab.findViewById(R.id.rl_userinfo));
        LoginActivity login = next(LoginActivity.class);
        assertEquals("登录/注册", text(login, R.id.tv_submit));

        String phone = "13912345678";
        type(login, R.id.et_phone, phone);
        tap(login.findViewById(R.id.tv_getVerifycation));
        waitFor("the SMS code", () -> server.smsCode(phone) != null);
        // The code is stored as soon as the request arrives; waiting for a digits-then-s label
        // also shows that the app handled the reply and started its countdown.
        waitFor("the countdown", () -> text(login, R.id.tv_getVerifycation).matches("\\d+s"));
        String code = server.smsCode(phone);
        TextView submit = login.findViewById(R.id.tv_submit);
        // Submit must stay off with five digits and turn on with the whole code, e.g. a code
        // 482913 typed as 48291 leaves it disabled, then 482913 enables it.
        type(login, R.id.et_verification, code.substring(0, 5));
        assertFalse(submit.isEnabled());
        type(login, R.id.et_verification, code);
        assertTrue(submit.isEnabled());
        Rec inviter = server.user(FAN2);
        type(login, R.id.et_invitecode, inviter.s("invite_code"));
        tap(submit);

        waitFor("the login screen to close", login::isFinishing);
        Rec user = server.user(phone);
        assertEquals(user.s("id"), UserManager.INSTANCE.getUserId());
        // The app's saved token must map, in the server's sessions, to this user's id; the cast
        // makes both arguments Integer, so assertEquals compares objects and a missing session
        // fails against null.
        assertEquals((Integer) user.i("id"), server.store.sessions.get(UserManager.INSTANCE.getToken()));
        assertEquals(inviter.i("id"), user.i("inviter"));
        // Registering with FAN2's invite code must have credited FAN2 with a 邀请奖励 ledger entry of
        // 100.
        assertTrue(server.store.ledger.stream().anyMatch(l -> l.i("uid") == inviter.i("id") && l.s("source").equals("邀请奖励") && l.i("amount") == 100));
        // Cycling MainActivity through pause and resume lets the kept tab refresh for the new
        // user; the wait allows for the reply that refresh may need.
        c.pause().resume();
        waitFor("the user on the tab", () -> user.s("name").equals(text(tab, R.id.tv_name)));
    }

    /** J01's checks: the code needs a phone of 10+ digits; a wrong code shows the stand-in's message. */
    @Test
    public void codeLoginRefusesBadPhonesAndWrongCodes() {
        LoginActivity login = openLogin();
        View getCode = login.findViewById(R.id.tv_getVerifycation);
        // Both refusals happen before any request: the toasts are read at once, without waiting,
        // and no code is stored for 139123.
        tap(getCode);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "139123");
        tap(getCode);
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
        assertNull(server.smsCode("139123"));

        String phone = "13912340000";
        type(login, R.id.et_phone, phone);
        tap(getCode);
        waitFor("the SMS code", () -> server.smsCode(phone) != null);
        // Picks a code sure to differ from the real one: 000000, unless the server chose 000000,
        // then 111111.
        type(login, R.id.et_verification, server.smsCode(phone).equals("000000") ? "111111" : "000000");
        tap(login.findViewById(R.id.tv_submit));
        // This message comes back in the server's reply, so it is waited for rather than read at
        // once.
        waitToast("验证码错误");
        assertFalse(UserManager.INSTANCE.isLogin());
        assertFalse(login.isFinishing());
        // A refused code must not have created the account either.
        assertNull(server.user(phone));
    }

    /** J02: the password tab logs a seeded user in. */
    @Test
    public void logsInWithPassword() {
        LoginActivity login = openLogin();
        // tv_index_acount switches to password mode: the code row hides and the button reads 登录
        // instead of 登录/注册.
        tap(login.findViewById(R.id.tv_index_acount));
        assertFalse(login.findViewById(R.id.rl_yzm).isShown());
        assertEquals("登录", text(login, R.id.tv_submit));
        type(login, R.id.et_phone, FAN);
        type(login, R.id.et_password, "123456");
        tap(login.findViewById(R.id.tv_submit));
        waitFor("the login screen to close", login::isFinishing);
        assertEquals(server.user(FAN).s("id"), UserManager.INSTANCE.getUserId());
        assertEquals((Integer) server.user(FAN).i("id"), server.store.sessions.get(UserManager.INSTANCE.getToken()));
    }

    /** J02's checks: a short password keeps submit off, a wrong one shows the stand-in's message. */
    @Test
    public void passwordLoginRefusesShortAndWrongPasswords() {
        LoginActivity login = openLogin();
        tap(login.findViewById(R.id.tv_index_acount));
        type(login, R.id.et_phone, FAN);
        type(login, R.id.et_password, "12345");
        // Five characters keep submit disabled, so this length check happens before any request;
        // the wrong six-character password below does reach the server.
        assertFalse(login.findViewById(R.id.tv_submit).isEnabled());
        type(login, R.id.et_password, "654321");
        tap(login.findViewById(R.id.tv_submit));
        waitToast("手机号或密码错误");
        assertFalse(UserManager.INSTANCE.isLogin());
        assertFalse(login.isFinishing());
    }

    /** J03: a first WeChat login binds a phone on ThirdLoginActivity; the next one logs in directly. */
    @Test
    public void wechatLoginBindsAPhoneOnceThenLogsInDirectly() {
        LoginActivity login = openLogin();
        tap(login.findViewById(R.id.iv_welogin));
        waitFor("the login screen to close", login::isFinishing);
        ThirdLoginActivity bind = next(ThirdLoginActivity.class);
        String phone = "13912349999";
        type(bind, R.id.et_phone, phone);
        tap(bind.findViewById(R.id.tv_getVerifycation));
        waitFor("the SMS code", () -> server.smsCode(phone) != null);
        // A wrong code first: the bind screen must stay open and nobody be logged in; the real
        // code then completes the bind on the same screen.
        type(bind, R.id.et_verification, server.smsCode(phone).equals("000000") ? "111111" : "000000");
        tap(bind.findViewById(R.id.tv_submit));
        waitToast("验证码错误");
        assertFalse(UserManager.INSTANCE.isLogin());
        type(bind, R.id.et_verification, server.smsCode(phone));
        tap(bind.findViewById(R.id.tv_submit));
        waitFor("the bind screen to close", bind::isFinishing);
        Rec user = server.user(phone);
        assertEquals(user.s("id"), UserManager.INSTANCE.getUserId());

        // Only the app side is logged out; the server keeps the account bound in the first pass,
        // so the second WeChat tap must log straight in.
        UserManager.INSTANCE.clearUserInfo();
        LoginActivity again = openLogin();
        tap(again.findViewById(R.id.iv_welogin));
        waitFor("the login screen to close", again::isFinishing);
        assertEquals(user.s("id"), UserManager.INSTANCE.getUserId());
        // next() consumed the first ThirdLoginActivity request, so an empty queue here means the
        // direct login routed to no bind screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** J04: the two links of the licence line open the stand-in's agreement and privacy pages. */
    @Test
    public void licenceLinksOpenTheAgreementAndPrivacyPages() throws Exception {
        LoginActivity login = openLogin();
        TextView licence = login.findViewById(R.id.tv_licence);
        // Each row: the link's words in the licence line, the server path it must load, and the
        // title expected in the page served there.
        String[][] links = {{"《用户协议》", "/h5/agreement", "用户协议"}, {"《隐私政策》", "/h5/privacy", "隐私政策"}};
        for (String[] link : links) {
            Spanned text = (Spanned) licence.getText();
            int at = text.toString().indexOf(link[0]);
            // Exactly one ClickableSpan must cover the link's words and start and end on their
            // bounds, so a tap on those words reaches that link alone.
            ClickableSpan[] spans = text.getSpans(at, at + link[0].length(), ClickableSpan.class);
            assertEquals(1, spans.length);
            assertEquals(at, text.getSpanStart(spans[0]));
            assertEquals(at + link[0].length(), text.getSpanEnd(spans[0]));
            // The second link is clicked right after the first page opened, which would fall
            // inside the click guard's window, so the clock is moved on first.
            later();
            spans[0].onClick(licence);
            WebViewActivity web = next(WebViewActivity.class);
            WebView view = web.findViewById(R.id.webview);
            String url = shadowOf(view).getLastLoadedUrl();
            assertEquals(server.baseUrl() + link[1], url);
            assertNotNull(shadowOf(view).getJavascriptInterface("native"));
            // shouldOverrideUrlLoading is called directly, as the WebView would on a navigation,
            // so the client's origin check runs without loading another page.
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.org/");
            assertNull("a page of another origin loses the native bridge", shadowOf(view).getJavascriptInterface("native"));
            // Fetches the same URL over HTTP to confirm that the server really serves a page with
            // the expected title.
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>" + link[2] + "</title>"));
            }
        }
    }
}
