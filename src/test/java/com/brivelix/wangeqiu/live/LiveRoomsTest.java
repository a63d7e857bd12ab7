/*
 * Drives the live list, live rooms and their streamer, other-streams and gift-ranking tabs against
 * the test server, whose store each test seeds or edits before opening a screen so the app's
 * requests read the changed records. Rooms are keyed by streamer id; stream(k) picks the k-th key
 * and openRoom routes to the room screen as the app does. Each test waits for asynchronous loads
 * with waitFor, finds views by their text, and checks navigation through the intent that routed or
 * next returns.
 */
package com.brivelix.wangeqiu.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import backend.Store.Rec;
import com.brivelix.wangeqiu.R;
import com.brivelix.wangeqiu.ui.main.activity.LiveActivity;
import com.brivelix.wangeqiu.ui.main.activity.LiveDetailsActivity;
import com.brivelix.wangeqiu.ui.main.adapter.LiveAdapter;
import com.brivelix.wangeqiu.ui.main.fragment.LiveByMatchFragment;
import com.brivelix.wangeqiu.ui.main.fragment.LiveGiftRankFragment;
import com.brivelix.wangeqiu.ui.main.fragment.LiveRoomFragment;
import com.brivelix.wangeqiu.ui.user.activity.LoginActivity;
import com.brivelix.wangeqiu.ui.user.activity.VerifyStreamerActivity;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** J21, J22, J24, J25, J26: the live list, a room, and its streamer, other-streams and gift-ranking tabs. */
public class LiveRoomsTest extends LiveBase {
    /**
     * Each user whose role is not "anchor" gets a room keyed by their own id, with room_id 9000
     * plus that id and hot 1, so the list has more rows than one page holds.
     */
    @Test
    public void browsesTheLiveListPageAfterPageAndOpensRooms() {
        // Ten more rooms, colder than the seeded six: 16 rooms, pages of 10.
        for (Rec u : new ArrayList<>(server.store.users.values()))
            if (!u.s("role").equals("anchor"))
                server.store.rooms.put(u.i("id"), new Rec("uid", u.i("id"), "room_id", 9000 + u.i("id"), "title", "房间" + u.s("name"),
                        "poster", "", "hot", 1, "match", 1, "notice", "", "play", ""));
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        LiveAdapter rows = live.getMLiveAdapter();
        // Page one stops at 10 rows; the check on stream(0)'s title relies on the seeded rooms
        // ranking ahead of the added hot-1 rooms.
        waitFor("page 1", () -> rows.getData().size() == 10);
        shown(root(live), server.store.rooms.get(Integer.valueOf(stream(0))).s("title"));
        // the three live-page banners, the first leading to the first streamer's room
        ViewPager banner = (ViewPager) ((ViewGroup) live.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        banner.setCurrentItem(0, false);
        for (int k = 0; k < banner.getChildCount(); k++)
            if ((int) ReflectionHelpers.getField(banner.getChildAt(k).getLayoutParams(), "position") == 0) tap(banner.getChildAt(k));
        // The banner click goes through the router; the intent it recorded must carry the first
        // streamer id.
        assertEquals(stream(0), routed(LiveDetailsActivity.class).getStringExtra("streamId"));

        View refresh = live.findViewById(R.id.refresh_layout);
        RecyclerView list = live.findViewById(R.id.rv_list);
        // The first pull loads page two, which adds the remaining 6 rooms for 16 rows in all.
        swipeUp(refresh);
        waitFor("page 2 added", () -> rows.getData().size() == 16);
        // The list is scrolled to its last row and the test waits until it cannot scroll further
        // down, so the next pull starts at the end of the list.
        list.scrollToPosition(15);
        waitFor("the end of the list", () -> !list.canScrollVertically(1));
        // Page three comes back empty, which sets the refresh layout's private noMoreData flag;
        // mPage ends at 3 and the rows stay at 16.
        swipeUp(refresh);
        waitFor("the empty page 3, the last", () -> ReflectionHelpers.<Boolean>getField(refresh, "noMoreData"));
        assertEquals(3, live.getMPage());
        assertEquals(16, rows.getData().size());
        list.scrollToPosition(0);
        waitFor("the top of the list", () -> !list.canScrollVertically(-1));
        // At the top, child 0 of the RecyclerView is the row for data item 0, so the routed
        // streamId must be that item's stream.
        tap(list.getChildAt(0));
        assertEquals(rows.getData().get(0).getStream(), routed(LiveDetailsActivity.class).getStringExtra("streamId"));

        // Logged out, the go-live button routes to the login screen; after logging in, the same
        // button opens the streamer verification form.
        tap(live.findViewById(R.id.iv_tolive));
        routed(LoginActivity.class);
        login("13800000001");
        tap(live.findViewById(R.id.iv_tolive));
        next(VerifyStreamerActivity.class);
    }

    @Test
    public void watchesARoomWithItsFourTabs() {
        LiveDetailsActivity room = openRoom(stream(0));
        View gift = room.findViewById(R.id.iv_gift);
        waitFor("the room's details", gift::isShown);
        GSYVideoPlayer player = room.findViewById(R.id.video_view);
        // The player's private url is the base URL, then /media/live, the streamer id and .m3u8;
        // its private state field must read 2 once the room has loaded.
        assertEquals(server.baseUrl() + "/media/live" + stream(0) + ".m3u8", ReflectionHelpers.getField(player, "url"));
        assertEquals(2, (int) ReflectionHelpers.getField(player, "state"));
        for (String tab : new String[]{"聊天", "主播", "直播", "贡献榜"}) assertTrue(tab, withText(root(room), tab).isShown());
    }

    @Test
    public void showsTheStreamersCard() {
        // The room record is read before opening so that its notice can be checked on the card.
        Rec room = server.store.rooms.get(Integer.valueOf(stream(0)));
        LiveDetailsActivity live = openRoom(stream(0));
        tap(shown(root(live), "主播"));
        View card = tab(live, LiveRoomFragment.class);
        shown(card, "主播小雅");
        shown(card, room.s("notice"));
        shown(card, "房间号: 8001");
        assertEquals("1", ((TextView) card.findViewById(R.id.tv_fans)).getText().toString());
    }

    @Test
    public void listsTheStreamsOfTheSameMatch() {
        // Giving stream(2)'s room the match of stream(1)'s room puts both in one match, so the
        // other-streams tab lists both titles and not its empty-state text.
        Rec room = server.store.rooms.get(Integer.valueOf(stream(1))), other = server.store.rooms.get(Integer.valueOf(stream(2)));
        other.put("match", room.get("match"));
        LiveDetailsActivity live = openRoom(stream(1));
        tap(shown(root(live), "直播"));
        View lives = tab(live, LiveByMatchFragment.class);
        TextView row = shown(lives, other.s("title"));
        assertTrue(withText(lives, room.s("title")).isShown());
        assertNull(withText(lives, "当前直播比赛还没有其他相关主播"));
        // row climbs from the title to the RecyclerView's child, whose click opens the other room.
        tap(row(row));
        assertEquals(stream(2), routed(LiveDetailsActivity.class).getStringExtra("streamId"));
    }

    @Test
    public void ranksTheGiftGiversOfTheWeekAndOfAllTime() {
        // Five gifts go to stream(3)'s streamer from five users: 30, 80, 50, 10 and 500 beans. The
        // 500-bean gift is dated 40 days back, so only the first four count for the week.
        int to = Integer.parseInt(stream(3));
        long now = System.currentTimeMillis();
        int[] beans = {30, 80, 50, 10, 500};
        for (int k = 0; k < beans.length; k++) {
            Rec from = server.user("139000000" + (10 + k));
            server.store.giftLog.add(new Rec("from", from.i("id"), "to", to, "gift", 0, "beans", beans[k], "time", k == 4 ? now - 40 * 86400000L : now));
        }
        LiveDetailsActivity live = openRoom(stream(3));
        tap(shown(root(live), "贡献榜"));
        // The weekly list runs 80, 50, 30, 10; the top three are medal rows with an empty rank
        // text, and the fourth shows "4".
        assertEquals("[, 球探阿杰, 80, , 数据帝, 50, , 老张看球, 30, 4, 红单王, 10]", ranks(live, "红单王").toString());
        // Tapping the all-time row switches the list; waiting for the 500-bean giver ensures the
        // new data has loaded before reading it.
        tap(row(shown(tab(live, LiveGiftRankFragment.class), "贡献总榜")));
        shown(tab(live, LiveGiftRankFragment.class), "欧洲足球通");
        // All time the 500-bean gift ranks first, pushing the 30 and 10 givers to numbered ranks 4
        // and 5.
        assertEquals("[, 欧洲足球通, 500, , 球探阿杰, 80, , 数据帝, 50, 4, 老张看球, 30, 5, 红单王, 10]", ranks(live, "红单王").toString());

        // No gifts were added for stream(4) here, so its ranking tab shows the empty-list prompt.
        LiveDetailsActivity empty = openRoom(stream(4));
        tap(shown(root(empty), "贡献榜"));
        shown(tab(empty, LiveGiftRankFragment.class), "还没有人送礼物哦，快去做榜单第一位吧");
    }

    /** The texts of the rank list holding the row named name; medal rows have no number. */
    private static List<String> ranks(LiveDetailsActivity live, String name) {
        // Waiting for the named row first ensures the list is loaded; texts then returns the texts
        // of all rows in display order.
        shown(tab(live, LiveGiftRankFragment.class), name);
        return texts(tab(live, LiveGiftRankFragment.class).findViewById(R.id.rv_list));
    }
}
