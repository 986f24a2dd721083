package com.zendenor.mvc.websocket;

/**
 * 接收到WebSocket消息的监听器
 */
public interface WebSocketMsgListener {
    /**
     * 收到消息
     */
    public void onMessage(WebSocketMsgData msg);
}
