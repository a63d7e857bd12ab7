// Stand-in for WebSocketLib: connection events and messages, delivered on the main thread.
package com.zhangke.websocket;

import com.zhangke.websocket.response.ErrorResponse;
import java.nio.ByteBuffer;
import org.java_websocket.framing.Framedata;

public interface SocketListener {
    void onConnected();
    void onConnectFailed(Throwable e);
    void onDisconnect();
    void onSendDataError(ErrorResponse errorResponse);
    <T> void onMessage(String message, T data);
    <T> void onMessage(ByteBuffer bytes, T data);
    void onPing(Framedata framedata);
    void onPong(Framedata framedata);
}
