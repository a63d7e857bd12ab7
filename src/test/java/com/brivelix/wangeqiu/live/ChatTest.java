/*
 * Checks the chat of live rooms and match rooms against the server's chat sockets. Each test
 * connects its own Member to server.chatUrl for a room kind, "live" or "ball", and an id. It then
 * drives the app's room screen through the LiveBase helpers and asserts both what the screen shows
 * and what the Member heard. The tests exercise the send button's login, empty-text, chatwait
 * interval and mute checks.
 */
package com.brivelix.wangeqiu.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.brivelix.wangeqiu.R;
import com.brivelix.wangeqiu.ui.main.activity.LiveDetailsActivity;
import com.brivelix.wangeqiu.ui.main.activity.MatchDetailsActivity;
import com.brivelix.wangeqiu.ui.user.activity.LoginActivity;
import com.brivelix.wangeqiu.ui.user.fragment.ChatRoomFragment;
import com.dalvovo.uilib.main.arouter.ArouterUtils;
import com.zhangke.websocket.WebSocketHandler;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J23: the chat of a live room or a match, and the checks a message passes before it is sent. */
public class ChatTest extends LiveBase {
    @Test
    public void chatsWithTheOtherMembersOfALiveRoom() throws Exception {
        login("13800000001");
        // The Member joins before the room opens, so it is there to hear the app's join notice.
        Member other = new Member(server.chatUrl("live", stream(0)));
        LiveDetailsActivity room = openRoom(stream(0));
        View chat = tab(room, ChatRoomFragment.class);
        shown(chat, "进入了直播间");
        // The sender's nickname 球迷小王 shows followed by a colon.
        assertTrue(withText(chat, "球迷小王:").isShown());
        waitFor("the join notice reaching the other member", () -> other.heard("进入直播间"));
        assertTrue(room.findViewById(R.id.rl_comment).isShown());

        TextView input = room.findViewById(R.id.et_content);
        type(input, "这球进得漂亮");
        tap(room.findViewById(R.id.tv_send));
        shown(chat, "这球进得漂亮");
        waitFor("the message reaching the other member", () -> other.heard("这球进得漂亮"));
        // A sent message clears the input.
        assertEquals("", input.getText().toString());

        roomScreen.pause().stop().destroy();
        // Destroying the room screen must close the app's chat socket.
        assertFalse(WebSocketHandler.getDefault().isConnect());
        other.close();
    }

    @Test
    public void checksAMessageBeforeSendingIt() throws Exception {
        // chatwait "2" sets a two-second minimum gap between one user's messages.
        server.store.config.put("chatwait", "2");
        Member other = new Member(server.chatUrl("live", stream(1)));
        LiveDetailsActivity room = openRoom(stream(1));
        waitFor("the input bar", () -> room.findViewById(R.id.rl_comment).isShown());
        TextView input = room.findViewById(R.id.et_content), send = room.findViewById(R.id.tv_send);
        tap(send);
        routed(LoginActivity.class);
        // Tapping send logged out only routes to login and sends nothing.
        assertTrue(other.got.isEmpty());

        login("13800000001");
        tap(send);
        assertEquals("内容不能为空", toast());
        type(input, "第一条");
        tap(send);
        type(input, "第二条");
        tap(send);
        // within the 2 s of the config's chatwait: dropped, the text kept
        assertEquals("第二条", input.getText().toString());
        // 2100 ms passes the two-second wait, so the kept text goes out on the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        tap(send);
        waitFor("the first and second messages", () -> other.heard("第一条") && other.heard("第二条"));
        // Exactly two messages: the tap inside the wait sent nothing extra.
        assertEquals(2, other.got.size());

        // message_status 1 on the server record mutes this user; the toast below comes after
        // logging in as them.
        server.user("13800000002").put("message_status", 1);
        login("13800000002");
        type(input, "我被禁言了吗");
        tap(send);
        assertEquals("你被禁止发言", toast());
        other.close();
    }

    @Test
    public void chatsInAMatchRoom() throws Exception {
        String match = server.store.rooms.get(Integer.valueOf(stream(0))).s("match");
        // Listens on the same id under both kinds, so the check below shows that match chat goes
        // only to the "ball" room.
        Member inMatch = new Member(server.chatUrl("ball", match)), inLive = new Member(server.chatUrl("live", match));
        login("13800000001");
        ArouterUtils.INSTANCE.toMatchDetails(match);
        Intent intent = routed(MatchDetailsActivity.class);
        MatchDetailsActivity screen = Robolectric.buildActivity(MatchDetailsActivity.class, intent).setup().get();
        waitFor("the join notice in the match room", () -> inMatch.heard("进入直播间"));
        TextView input = screen.findViewById(R.id.et_content);
        type(input, "主队加油");
        tap(screen.findViewById(R.id.tv_send));
        waitFor("the message in the match room", () -> inMatch.heard("主队加油"));
        assertTrue(inLive.got.isEmpty());
        inMatch.close();
        inLive.close();
    }
}
