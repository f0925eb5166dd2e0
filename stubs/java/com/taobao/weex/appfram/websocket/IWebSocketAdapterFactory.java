// Stand-in for the Weex SDK's WebSocket adapter factory interface.
package com.taobao.weex.appfram.websocket;

public interface IWebSocketAdapterFactory {
    IWebSocketAdapter createWebSocketAdapter();
}
