// Stand-in for WebSocketLib: data that could not be sent, and why.
package com.zhangke.websocket.response;

public class ErrorResponse {
    private final String requestData;
    private final Throwable cause;

    public ErrorResponse(String requestData, Throwable cause) {
        this.requestData = requestData;
        this.cause = cause;
    }

    @Override public String toString() { return "ErrorResponse{" + requestData + ", " + cause + "}"; }
}
