// Stand-in for the Weex SDK's WebSocket adapter interface.
package com.taobao.weex.appfram.websocket;

public interface IWebSocketAdapter {
    void connect(String url, EventListener listener);

    void send(String data);

    void close(int code, String reason);

    interface EventListener {
        void onOpen();

        void onMessage(String data);

        void onClose(int code, String reason);

        void onError(String msg);
    }
}
