/*
 * Runs Weex's HTTP requests as OkHttp GET calls. sendRequest copies the request's paramMap into
 * headers, enqueues the call on a shared client and turns the outcome into a WXResponse for the
 * listener. Network failures and body-read failures both become status "-1" with the exception
 * message. Otherwise the HTTP code, the body bytes and the status message are passed on.
 */
package com.bribeno.coach.weex.extend.adapter;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Carries the HTTP requests of Weex (bundle downloads) through OkHttp. The listener is called on
 * OkHttp's thread.
 */
public class InterceptWXHttpAdapter implements IWXHttpAdapter {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    public void sendRequest(WXRequest request, final OnHttpListener listener) {
        Request.Builder builder = new Request.Builder().url(request.url);
        // paramMap entries are sent as request headers; a null map means no extra headers.
        if (request.paramMap != null) {
            for (Map.Entry<String, String> header : request.paramMap.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                WXResponse response = new WXResponse();
                response.statusCode = "-1";
                response.errorMsg = e.getMessage();
                listener.onHttpFinish(response);
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                WXResponse response = new WXResponse();
                response.statusCode = String.valueOf(res.code());
                try {
                    // bytes reads the whole body into memory; if that fails, the catch replaces
                    // the HTTP code with -1.
                    response.originalData = res.body() != null ? res.body().bytes() : null;
                    response.errorMsg = res.message();
                } catch (IOException e) {
                    response.statusCode = "-1";
                    response.errorMsg = e.getMessage();
                } finally {
                    res.close();
                }
                // Called after the response is closed and outside the try, so the listener hears
                // once per response whether or not the body read failed.
                listener.onHttpFinish(response);
            }
        });
    }
}
