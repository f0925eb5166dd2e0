// Stand-in for the Weex SDK's InitConfig: the adapters handed to WXSDKEngine.initialize.
package com.taobao.weex;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;
import com.taobao.weex.performance.IApmGenerator;

public class InitConfig {
    private IWXImgLoaderAdapter imgAdapter;
    private IWebSocketAdapterFactory webSocketAdapterFactory;
    private IWXJSExceptionAdapter jsExceptionAdapter;
    private IWXHttpAdapter httpAdapter;
    private IApmGenerator apmGenerater;

    private InitConfig() {
    }

    public IWXHttpAdapter getHttpAdapter() {
        return httpAdapter;
    }

    public IApmGenerator getApmGenerater() {
        return apmGenerater;
    }

    public static class Builder {
        private final InitConfig config = new InitConfig();

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            config.imgAdapter = adapter;
            return this;
        }

        public Builder setWebSocketAdapterFactory(IWebSocketAdapterFactory factory) {
            config.webSocketAdapterFactory = factory;
            return this;
        }

        public Builder setJSExceptionAdapter(IWXJSExceptionAdapter adapter) {
            config.jsExceptionAdapter = adapter;
            return this;
        }

        public Builder setHttpAdapter(IWXHttpAdapter adapter) {
            config.httpAdapter = adapter;
            return this;
        }

        public Builder setApmGenerater(IApmGenerator generator) {
            config.apmGenerater = generator;
            return this;
        }

        public InitConfig build() {
            // Returns the same object on every call, so later setter calls change configs already
            // built. The library's Builder creates a new InitConfig on each build().
            return config;
        }
    }
}
