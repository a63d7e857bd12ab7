/*
 * Covers the notice screens and the feedback form, both reached from the "我的" tab. The notice test
 * opens a notice and checks that the server records it as read and that the unread count drops
 * from 2 to 1 on return. The feedback test shows that the form checks the question type first and
 * the text second, and then stores one feedback record.
 */
package com.brivelix.wangeqiu.me;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import backend.Store.Rec;
import com.brivelix.wangeqiu.R;
import com.brivelix.wangeqiu.ui.user.activity.AdviceReportActivity;
import com.brivelix.wangeqiu.ui.user.activity.MessageTypeActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J53 messages and J54 feedback. */
public class MessageTest extends MeBase {
    @Test
    public void noticeKindsShowUnreadCountsAndAnOpenedNoticeBecomesRead() {
        login(FAN);
        tap(meTab(main()).findViewById(R.id.ll_message));
        MessageTypeActivity m = next(MessageTypeActivity.class);
        View root = root(m);
        waitFor("the notice kinds", () -> withText(root, "系统通知") != null);
        // The seeded store gives the fan 2 unread system notices.
        assertEquals("2", text(row(root, "系统通知"), R.id.tv_notice_number));
        // A kind with no unread notices hides its badge instead of showing 0.
        assertFalse(row(root, "互动消息").findViewById(R.id.tv_notice_number).isShown());
        tap(row(root, "系统通知"));
        waitFor("the system notices", () -> withText(root, "系统升级通知") != null);
        // The notice is still unread here, and its row shows the iv_read marker.
        assertTrue(row(root, "系统升级通知").findViewById(R.id.iv_read).isShown());
        tap(row(root, "系统升级通知"));
        waitFor("the notice", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNotNull(withText(root(latest()), "系统升级通知"));
        // Opening the notice must add the "fanId:noticeId" key to server.store.reads.
        synchronized (server.store) { assertTrue(server.store.reads.contains(fan().s("id") + ":" + server.store.notices.keySet().iterator().next())); }
        m.onBackPressed();
        // Going back reloads the kinds, so the count falls from 2 to 1.
        waitFor("one unread left", () -> withText(root, "系统通知") != null && text(row(root, "系统通知"), R.id.tv_notice_number).equals("1"));
    }

    @Test
    public void feedbackNeedsATypeAndTextThenTheStandInKeepsIt() {
        login(FAN);
        tap(meTab(main()).findViewById(R.id.rl_advice));
        AdviceReportActivity a = next(AdviceReportActivity.class);
        View root = root(a);
        waitFor("the question types", () -> withText(root, "球豆未到账") != null);
        // With nothing chosen, the type check fires first.
        tap(a.findViewById(R.id.tv_submit));
        assertEquals("请选择问题类型", toast());
        tap(row(root, "球豆未到账"));
        assertEquals("球豆未到账", text(root, R.id.tv_question));
        // With a type chosen but the text still empty, the content check fires next.
        tap(a.findViewById(R.id.tv_submit));
        assertEquals("请输入反馈内容", toast());
        ((EditText) a.findViewById(R.id.et_content)).setText("签到后球豆没有到账");
        tap(a.findViewById(R.id.tv_submit));
        waitFor("sent", a::isFinishing);
        assertEquals("提交成功", toast());
        synchronized (server.store) {
            Rec f = server.store.feedback.get(0);
            // The chosen type is stored as the title and the typed text as the content.
            assertEquals("球豆未到账|签到后球豆没有到账|" + fan().s("id"), f.s("title") + "|" + f.s("content") + "|" + f.s("uid"));
        }
    }
}
