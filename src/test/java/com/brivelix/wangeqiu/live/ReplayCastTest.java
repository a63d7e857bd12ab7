/*
 * Plays a streamer's replay and a match replay, casts a replay and then a live room to a TV device
 * listed by the cast screen, and reaches the cast settings from the main screen's "我的" tab. Videos
 * are picked from the server store by type: a "live" video belongs to a streamer, whose room and
 * profile show under the player, and a "match" video has no streamer block. Casting goes through
 * the cast screen's leLinkPlayer, whose private info, listener and playing flag are read by
 * reflection to check the URL sent and how pause, resume and end change playback.
 */
package com.brivelix.wangeqiu.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import backend.Store.Rec;
import com.brivelix.wangeqiu.R;
import com.brivelix.wangeqiu.ui.main.activity.LiveDetailsActivity;
import com.brivelix.wangeqiu.ui.main.activity.MainActivity;
import com.brivelix.wangeqiu.ui.main.activity.TouPingActivity;
import com.brivelix.wangeqiu.ui.news.activity.VideoRecordActivity;
import com.brivelix.wangeqiu.ui.user.activity.ToupingSettingActivity;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import moe.codeest.enviews.ENPlayView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** J28 replays, J51 casting a replay or a live room to the stand-in TV, J56 the cast settings. */
public class ReplayCastTest extends LiveBase {
    @Test
    public void watchesAStreamersReplay() {
        // The video's anchor value keys the streamer's room as well as the user record that is
        // read further down.
        Rec video = video("live"), room = server.store.rooms.get(video.i("anchor"));
        VideoRecordActivity screen = openReplay(video);
        View root = root(screen);
        shown(root, video.s("name"));
        GSYVideoPlayer player = screen.findViewById(R.id.video_view);
        // A replay's URL is the base URL, then /media/vod, the video id and .m3u8, unlike the
        // /media/live URL of a room.
        assertEquals(server.baseUrl() + "/media/vod" + video.s("id") + ".m3u8", ReflectionHelpers.getField(player, "url"));
        assertEquals(2, (int) ReflectionHelpers.getField(player, "state"));
        assertTrue(screen.findViewById(R.id.rl_userinfo).isShown());
        shown(root, server.store.users.get(video.i("anchor")).s("name"));
        shown(root, "房间号: " + room.s("room_id"));
        assertEquals("1", ((TextView) screen.findViewById(R.id.tv_fans)).getText().toString());

        // A match replay has no streamer, so the user info block stays hidden.
        VideoRecordActivity match = openReplay(video("match"));
        shown(root(match), video("match").s("name"));
        assertFalse(match.findViewById(R.id.rl_userinfo).isShown());
    }

    @Test
    public void castsAReplayToTheTv() throws InterruptedException {
        Rec video = video("live");
        VideoRecordActivity screen = openReplay(video);
        shown(root(screen), video.s("name"));
        tap(screen.findViewById(R.id.iv_touping));
        // Picking the device shows a success toast and swaps the device list for the playback
        // controls, labelled with the device name.
        TouPingActivity cast = next(TouPingActivity.class);
        tap(shown(root(cast), "Stand-in TV"));
        assertEquals("投屏成功,请稍等...", toast());
        assertTrue(cast.findViewById(R.id.rl_video).isShown());
        assertFalse(cast.findViewById(R.id.scroll_view).isShown());
        assertEquals("Stand-in TV", ((TextView) cast.findViewById(R.id.tv_devicename)).getText().toString());
        Object tv = ReflectionHelpers.getField(cast, "leLinkPlayer");
        LelinkPlayerInfo info = ReflectionHelpers.getField(tv, "info");
        // The URL handed to the casting player must equal the replay's own URL.
        assertEquals(server.baseUrl() + "/media/vod" + video.s("id") + ".m3u8", info.getUrl());
        ILelinkPlayerListener sdk = ReflectionHelpers.getField(tv, "playerListener");
        // The error arrives from a second thread, as the listener's code comments say the SDK
        // does; waitFor polls until the toast, which carries the code 7, is shown.
        Thread worker = new Thread(() -> sdk.onError(7, 0)); // the SDK reports errors from its own thread
        worker.start();
        worker.join();
        waitFor("the error toast", () -> "回调错误7".equals(toast()));
        ENPlayView play = cast.findViewById(R.id.play_view_start);
        // The play view starts in play state. One tap pauses and clears the player's playing flag,
        // a second tap sets it again, and ending casting finishes the screen and clears it.
        assertEquals(ENPlayView.STATE_PLAY, play.getCurrentState());
        tap(play);
        assertEquals(ENPlayView.STATE_PAUSE, play.getCurrentState());
        assertFalse(ReflectionHelpers.<Boolean>getField(tv, "playing"));
        tap(play);
        assertTrue(ReflectionHelpers.<Boolean>getField(tv, "playing"));
        tap(cast.findViewById(R.id.iv_end));
        assertTrue(cast.isFinishing());
        assertFalse(ReflectionHelpers.<Boolean>getField(tv, "playing"));

        LiveDetailsActivity room = openRoom(stream(0));
        GSYVideoPlayer stream = room.findViewById(R.id.video_view);
        // The room's cast button lives inside the player, so the test waits until the stream URL
        // is set before tapping it.
        waitFor("the room's stream", () -> ReflectionHelpers.getField(stream, "url") != null);
        tap(stream.findViewById(R.id.iv_touping));
        TouPingActivity roomCast = next(TouPingActivity.class);
        tap(shown(root(roomCast), "Stand-in TV"));
        LelinkPlayerInfo played = ReflectionHelpers.getField(ReflectionHelpers.getField(roomCast, "leLinkPlayer"), "info");
        // Casting from a room sends the live URL of that room, not a replay URL.
        assertEquals(server.baseUrl() + "/media/live" + stream(0) + ".m3u8", played.getUrl());
        assertEquals("投屏成功,请稍等...", toast());
    }

    @Test
    public void opensTheCastSettingsFromMyTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tap goes to the parent of the "我的" label, the tab item, rather than to the label
        // itself.
        tap((View) shown(root(main), "我的").getParent());
        tap(main.findViewById(R.id.ll_touping));
        shown(root(next(ToupingSettingActivity.class)), "投屏设置");
    }

    private Rec video(String type) {
        // Returns the first video of the type in the store's iteration order, and fails the test
        // if there is none.
        for (Rec v : server.store.videos.values()) if (v.s("type").equals(type)) return v;
        throw new AssertionError(type);
    }

    /** Opens a replay as the home's replay list does. */
    private static VideoRecordActivity openReplay(Rec video) {
        // Only the video id is passed; the screen loads the rest itself.
        Intent intent = new Intent(app(), VideoRecordActivity.class).putExtra("id", video.s("id"));
        return Robolectric.buildActivity(VideoRecordActivity.class, intent).setup().get();
    }
}
