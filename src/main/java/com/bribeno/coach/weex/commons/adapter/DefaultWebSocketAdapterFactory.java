/*
 * Weex WebSocket factory that returns a new DefaultWebSocketAdapter on each call, so no two
 * sockets share one stored connection.
 */
package com.bribeno.coach.weex.commons.adapter;

import com.taobao.weex.appfram.websocket.IWebSocketAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;

/**
 * Gives each Weex WebSocket its own DefaultWebSocketAdapter.
 */
public class DefaultWebSocketAdapterFactory implements IWebSocketAdapterFactory {
    @Override
    public IWebSocketAdapter createWebSocketAdapter() {
        return new DefaultWebSocketAdapter();
    }
}
