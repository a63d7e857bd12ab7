/*
 * Drives the "我的" tab of MainActivity through a logged-out visit and then a logged-in one, editing
 * the server's store directly between returns. Each follow is written to server.store.follows as
 * "followerId>fanId", and each read notice to server.store.reads as "fanId:noticeId". Pausing and
 * resuming the same controller is the return that makes the tab fetch its counts and unread badge
 * again.
 */
package com.brivelix.wangeqiu.me;

import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import com.brivelix.wangeqiu.R;
import com.brivelix.wangeqiu.ui.main.activity.MainActivity;
import com.brivelix.wangeqiu.ui.user.activity.LoginActivity;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** J41: the "我的" tab logged out, then logged in, refreshed on each return. */
public class MeTabTest extends MeBase {
    @Test
    public void showsMyAccountCopiesTheInviteCodeAndRefreshesOnReturn() {
        // Nobody is logged in yet, so the tab shows the login prompt and zero counts, and the
        // invite code row stays hidden.
        ActivityController<MainActivity> c = main();
        View me = meTab(c);
        assertEquals("点击登录 0 0", text(me, R.id.tv_name) + " " + text(me, R.id.tv_fans_count) + " " + text(me, R.id.tv_focus_count));
        assertFalse(me.findViewById(R.id.tv_inviteCode).isShown());
        // While logged out, the copy row routes to the login screen instead of copying anything.
        tap(me.findViewById(R.id.rl_copy_invitecode));
        assertEquals(LoginActivity.class.getName(), routedName());

        login(FAN);
        follow(EXPERT);
        c.pause().resume();
        // both replies of this return are awaited, so neither can land after the next return's
        waitFor("the unread badge and fans", () -> text(me, R.id.tv_notice_number).equals("4") && text(me, R.id.tv_fans_count).equals("1"));
        // The fans count of 1 comes from EXPERT's follow added above; the name and the other count
        // come from the seeded store.
        assertEquals("球迷小王 1 5", text(me, R.id.tv_name) + " " + text(me, R.id.tv_fans_count) + " " + text(me, R.id.tv_focus_count));
        String code = fan().s("invite_code");
        assertEquals("我的邀请码:" + code, text(me, R.id.tv_inviteCode));
        tap(me.findViewById(R.id.rl_copy_invitecode));
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制邀请码", toast());

        // A second follower and one notice marked read are expected to move fans from 1 to 2 and
        // the unread badge from 4 to 3 after the next return.
        follow(POOR);
        synchronized (server.store) {
            // Marks as read the first notice the map's key set yields, in the same
            // "fanId:noticeId" form the tab's unread count is checked against.
            server.store.reads.add(fan().s("id") + ":" + server.store.notices.keySet().iterator().next());
        }
        c.pause().resume();
        waitFor("the refreshed counts", () -> text(me, R.id.tv_fans_count).equals("2") && text(me, R.id.tv_notice_number).equals("3"));
    }

    /** The user with this phone follows me, on the stand-in. */
    private void follow(String phone) {
        // The store is locked while it is changed, as every other write to it in these tests is.
        synchronized (server.store) {
            server.store.follows.add(server.user(phone).s("id") + ">" + fan().s("id"));
        }
    }
}
