// Stand-in for WebSocketLib: where to connect and how, and the listeners (responseDelivery) of the manager using it.
package com.zhangke.websocket;

import java.util.List;

public class WebSocketSetting {
    private String connectUrl;
    private int connectTimeout;
    private boolean reconnectWithNetworkChanged;
    List<SocketListener> responseDelivery;

    public String getConnectUrl() { return connectUrl; }
    public void setConnectUrl(String connectUrl) { this.connectUrl = connectUrl; }
    public int getConnectTimeout() { return connectTimeout; }
    public void setConnectTimeout(int connectTimeout) { this.connectTimeout = connectTimeout; }
    public void setReconnectWithNetworkChanged(boolean reconnect) { reconnectWithNetworkChanged = reconnect; }
    public List<SocketListener> getResponseDelivery() { return responseDelivery; }
}
