// Stand-in for WebSocketLib: one connection through Java-WebSocket's client to the setting's url; connection
// events and messages go to the listeners on the main thread. Network-change reconnection is not rebuilt.
package com.zhangke.websocket;

import android.os.Handler;
import android.os.Looper;
import com.zhangke.websocket.response.ErrorResponse;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.concurrent.CopyOnWriteArrayList;
import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private WebSocketSetting setting;
    private WebSocketClient client;

    WebSocketManager(WebSocketSetting setting) {
        if (setting.responseDelivery == null) setting.responseDelivery = new CopyOnWriteArrayList<>();
        this.setting = setting;
    }

    public WebSocketSetting getSetting() { return setting; }

    public void addListener(SocketListener listener) { setting.responseDelivery.add(listener); }

    public synchronized boolean isConnect() { return client != null && client.isOpen(); }

    private void each(final Event event) {
        main.post(() -> { for (SocketListener l : setting.responseDelivery) event.on(l); });
    }

    private interface Event { void on(SocketListener l); }

    public synchronized void start() {
        if (client != null && (client.isOpen() || !client.isClosed() && !client.isClosing())) return;
        URI uri;
        try {
            uri = new URI(setting.getConnectUrl());
        } catch (Exception e) {
            each(l -> l.onConnectFailed(e));
            return;
        }
        client = new WebSocketClient(uri, new Draft_6455(), null, setting.getConnectTimeout()) {
            private boolean opened;

            @Override public void onOpen(ServerHandshake handshake) { opened = true; each(SocketListener::onConnected); }
            @Override public void onMessage(String message) { each(l -> l.onMessage(message, null)); }
            @Override public void onMessage(ByteBuffer bytes) { each(l -> l.onMessage(bytes, null)); }

            // In this stub a close or failed connect is only reported to the listeners and nothing
            // tries again, whereas the library's manager reconnects by itself after a lost
            // connection.
            @Override public void onClose(int code, String reason, boolean remote) {
                if (opened) each(SocketListener::onDisconnect);
                else each(l -> l.onConnectFailed(new Exception("Connection closed: " + code + " " + reason)));
            }

            @Override public void onError(Exception ex) {
                if (!opened) each(l -> l.onConnectFailed(ex));
            }

            @Override public void onWebsocketPing(WebSocket conn, Framedata f) {
                super.onWebsocketPing(conn, f);
                each(l -> l.onPing(f));
            }

            @Override public void onWebsocketPong(WebSocket conn, Framedata f) { each(l -> l.onPong(f)); }
        };
        client.connect();
    }

    public synchronized void send(String text) {
        if (isConnect()) client.send(text);
        else each(l -> l.onSendDataError(new ErrorResponse(text, new IllegalStateException("Not connected"))));
    }

    public synchronized void disConnect() {
        if (client != null) client.close();
    }

    public synchronized void reconnect(WebSocketSetting newSetting) {
        if (newSetting.responseDelivery == null) newSetting.responseDelivery = setting.responseDelivery;
        setting = newSetting;
        if (client != null) client.close();
        client = null;
        start();
    }
}
