/*
 * Opens a match's AI prediction screen the way the AI list's rows do, taps its subscribe icon
 * while logged out to be routed to login, then logs in, subscribes and unsubscribes with two more
 * taps. After each tap it checks three things together: the server's subscription set, the icon's
 * selected state and the latest toast.
 */
package com.brivelix.wangeqiu.matches;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import backend.Store.Rec;
import com.brivelix.wangeqiu.R;
import com.brivelix.wangeqiu.ui.main.activity.AIDetailsActivity;
import com.brivelix.wangeqiu.ui.user.activity.LoginActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J20 subscribing to a match from its AI prediction. */
public class MatchSubscribeTest extends MatchScreens {
    AIDetailsActivity openPrediction(Rec ai) {
        // as the AI list's rows open it
        Intent intent = new Intent(app(), AIDetailsActivity.class).putExtra("matchId", ai.s("race_id")).putExtra("aiId", ai.s("id"));
        AIDetailsActivity a = Robolectric.buildActivity(AIDetailsActivity.class, intent).setup().get();
        // Waits until the bottom bar is shown, so callers get a screen that has finished filling.
        waitFor("the match header", () -> a.findViewById(R.id.ll_bottom).isShown());
        return a;
    }

    @Test
    public void subscribesAfterLoggingInAndUnsubscribesWithASecondTap() {
        Rec m = match(1), ai = null;
        // If several predictions share this match's id, the last one iterated is used.
        for (Rec x : server.store.ais.values()) if (x.s("race_id").equals(m.s("id"))) ai = x;
        AIDetailsActivity a = openPrediction(ai);
        View focus = a.findViewById(R.id.iv_to_focus);
        tap(focus);
        routed(LoginActivity.class);

        login("13800000001");
        // The key the server keeps for a subscription: user id, then 1, then the match id, joined
        // by colons. For example, user 7 and match 42 give "7:1:42".
        String sub = server.user("13800000001").i("id") + ":1:" + m.s("id");
        tap(focus);
        waitFor("subscribed", () -> server.store.subs.contains(sub) && focus.isSelected());
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        // A fresh screen for the same prediction must get the selected state from the server,
        // since it has no link to the first screen.
        View again = openPrediction(ai).findViewById(R.id.iv_to_focus);
        waitFor("shown subscribed on the next visit", again::isSelected);

        // The first screen's icon is tapped again to unsubscribe.
        tap(focus);
        waitFor("unsubscribed", () -> !server.store.subs.contains(sub) && !focus.isSelected());
        assertEquals("已取消订阅", ShadowToast.getTextOfLatestToast());
    }
}
