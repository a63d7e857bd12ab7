// Stand-in for the Lebo (hpplay) cast SDK's player: connects to a receiver and keeps the url it is told to play
// and its play state, reporting each change to its listeners. Nothing is sent to a device.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.text.TextUtils;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkPlayer {
    private IConnectListener connectListener;
    private ILelinkPlayerListener playerListener;
    private LelinkServiceInfo device;
    private LelinkPlayerInfo info;
    private boolean playing;

    public LelinkPlayer(Context context) { }

    public void setConnectListener(IConnectListener listener) { connectListener = listener; }
    public void setPlayerListener(ILelinkPlayerListener listener) { playerListener = listener; }
    public void setDataSource(LelinkPlayerInfo info) { this.info = info; }

    public void connect(LelinkServiceInfo info) {
        device = info;
        if (connectListener != null) connectListener.onConnect(info, 0);
    }

    public void start() {
        if (device == null || info == null || TextUtils.isEmpty(info.getUrl())) {
            if (playerListener != null) playerListener.onError(-1, 0);
            return;
        }
        playing = true;
        if (playerListener != null) { playerListener.onLoading(); playerListener.onStart(); }
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        if (playerListener != null) playerListener.onPause();
    }

    public void resume() {
        if (playing || device == null || info == null) return;
        playing = true;
        if (playerListener != null) playerListener.onStart();
    }

    public void stop() {
        playing = false;
        if (playerListener != null) playerListener.onStop();
    }

    public void release() {
        playing = false;
        if (device != null && connectListener != null) connectListener.onDisconnect(device, 0, 0);
        device = null;
    }
}
