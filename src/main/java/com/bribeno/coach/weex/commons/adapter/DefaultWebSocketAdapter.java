/*
 * Bridges a Weex WebSocket to OkHttp. connect opens the socket and maps OkHttp's listener events
 * onto Weex's EventListener. send and close act on the socket stored by connect, and do nothing if
 * connect has not run yet.
 */
package com.bribeno.coach.weex.commons.adapter;

import com.taobao.weex.appfram.websocket.IWebSocketAdapter;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * One WebSocket connection for a Weex page, carried by OkHttp. Events reach the listener on
 * OkHttp's thread.
 */
public class DefaultWebSocketAdapter implements IWebSocketAdapter {
    /**
     * One client for all adapters, so every socket shares its threads and connections.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private WebSocket webSocket;

    @Override
    public void connect(String url, final EventListener listener) {
        Request request = new Request.Builder().url(url).build();
        webSocket = CLIENT.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                listener.onOpen();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                listener.onMessage(text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the peer's close with a normal close (code 1000) so the closing
                // handshake completes and onClosed, which reports to Weex, follows.
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                listener.onClose(code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // String.valueOf turns a null exception message into the text "null", so onError
                // is not handed null here.
                listener.onError(String.valueOf(t.getMessage()));
            }
        });
    }

    @Override
    public void send(String data) {
        if (webSocket != null) {
            webSocket.send(data);
        }
    }

    @Override
    public void close(int code, String reason) {
        if (webSocket != null) {
            webSocket.close(code, reason);
        }
    }
}
