/*
 * Covers the gift dialog of a live room: choosing and sending a gift, running out of beans and
 * paging the gift list. openGifts taps the gift button once it shows and waits until the
 * GiftPopDialog's adapter holds the dialog's own page list, which marks the gifts as loaded.
 * Balances are checked on the server's user records and on the app's UserManager. The paging test
 * refills the store's gift table between rounds and reopens the dialog each time.
 */
package com.brivelix.wangeqiu.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import backend.Store.Rec;
import com.brivelix.wangeqiu.R;
import com.brivelix.wangeqiu.main.UserManager;
import com.brivelix.wangeqiu.model.main.GiftAdapterBean;
import com.brivelix.wangeqiu.ui.main.activity.LiveDetailsActivity;
import com.brivelix.wangeqiu.ui.main.activity.TaskActivity;
import com.brivelix.wangeqiu.ui.user.fragment.ChatRoomFragment;
import com.brivelix.wangeqiu.ui.widget.GiftPopDialog;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J27: the gift dialog, its pages, and sending a gift with enough beans or too few. */
public class GiftTest extends LiveBase {
    @Test
    public void sendsAGiftThatAnimatesInTheRoom() throws Exception {
        login("13800000001");
        Member other = new Member(server.chatUrl("live", stream(0)));
        LiveDetailsActivity room = openRoom(stream(0));
        waitFor("the chat", () -> room.findViewById(R.id.rl_comment).isShown());
        View dialog = openGifts(room);
        // User 13800000001 starts with 500 beans.
        assertEquals("500", ((TextView) dialog.findViewById(R.id.tv_bean)).getText().toString());
        View send = dialog.findViewById(R.id.tv_send);
        // Send stays disabled until a gift is chosen.
        assertFalse(send.isEnabled());
        tap(row(shown(dialog, "球衣")));
        assertTrue(send.isEnabled());
        tap(send);
        waitFor("the reply", () -> "赠送成功".equals(toast()));
        // A successful send closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // 50 beans for the gift, 10 back for the day's gift task
        assertEquals(460, server.user("13800000001").i("bean"));
        // The streamer's user record shares the stream id and receives the full 50.
        assertEquals(50, server.store.users.get(Integer.valueOf(stream(0))).i("bean"));
        View gifts = tab(room, ChatRoomFragment.class).findViewById(R.id.gift_layout);
        shown(gifts, "球迷小王");
        // the gift waits while the room is left, and goes once it is back
        roomScreen.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds after pausing, the gift line is still shown.
        assertNotNull(withText(gifts, "球迷小王"));
        roomScreen.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Once resumed, five seconds are enough for the line to go, and the other member hears the
        // gift.
        assertNull(withText(gifts, "球迷小王"));
        assertTrue(other.heard("送出了球衣"));
        waitFor("the new balance", () -> "460".equals(UserManager.INSTANCE.getBean()));
        // A reopened dialog reads the new balance of 460.
        assertEquals("460", ((TextView) openGifts(room).findViewById(R.id.tv_bean)).getText().toString());
        other.close();
    }

    @Test
    public void sendsNothingWithTooFewBeansAndLeadsToTheTasks() {
        login("13800000002");
        LiveDetailsActivity room = openRoom(stream(0));
        // This user's 60 beans fall short of 跑车.
        tap(row(shown(openGifts(room), "跑车")));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_send));
        waitFor("the not-enough-beans dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("球豆不足，前去赚取球豆?", shadowOf(ask).getMessage().toString());
        // The failed send leaves the server balance unchanged.
        assertEquals(60, server.user("13800000002").i("bean"));
        tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        // The dialog's positive button leads to the task screen to earn beans.
        routed(TaskActivity.class);
    }

    @Test
    public void splitsTheGiftsIntoPagesOfEight() {
        LiveDetailsActivity room = openRoom(stream(0));
        int[] counts = {8, 9, 17, 25, 32, 33};
        // Eight gifts per page with a partial last one: 17 gives "[8, 8, 1]"; 32 fills four pages
        // with no empty fifth.
        String[] pages = {"[8]", "[8, 1]", "[8, 8, 1]", "[8, 8, 8, 1]", "[8, 8, 8, 8]", "[8, 8, 8, 8, 1]"};
        for (int c = 0; c < counts.length; c++) {
            server.store.gifts.clear();
            for (int k = 1; k <= counts[c]; k++)
                server.store.gifts.put(k, new Rec("id", String.valueOf(k), "pictrue", "", "title", "礼物" + k, "bean", "1"));
            View dialog = openGifts(room);
            GiftPopDialog gifts = (GiftPopDialog) ShadowDialog.getLatestDialog();
            List<Integer> sizes = new ArrayList<>();
            for (GiftAdapterBean page : gifts.getMDatas()) sizes.add(page.getResult().size());
            assertEquals("gifts " + counts[c], pages[c], sizes.toString());
            // 礼物8, the last gift of the first page, must be visible.
            assertTrue(withText(dialog, "礼物8").isShown());
            tap(dialog.findViewById(R.id.rl_content));
        }
    }

    /** Taps the gift button once the room is loaded; the dialog's view once its gifts came. */
    private static View openGifts(LiveDetailsActivity room) {
        View button = room.findViewById(R.id.iv_gift);
        waitFor("the gift button", button::isShown);
        tap(button);
        GiftPopDialog dialog = (GiftPopDialog) ShadowDialog.getLatestDialog();
        // Identity, not equality: the adapter's data becomes the very list returned by getMDatas
        // once the gifts arrive.
        waitFor("the gifts", () -> dialog.getMAdapter().getData() == dialog.getMDatas());
        return dialog.getWindow().getDecorView();
    }
}
