package com.bribeno.coach.weex.https;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bribeno.coach.utils.SpUtils;
import com.bribeno.coach.utils.UiUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches Weex bundles with OkHttp and reports to the task's listener on the main thread.
 */
public class WXHttpManager {
    private static final WXHttpManager INSTANCE = new WXHttpManager();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static WXHttpManager getInstance() {
        return INSTANCE;
    }

    /**
     * With useEtag, the ETag stored under the url (WXCacheSDKInstance stores it after caching the
     * bundle) is sent as If-None-Match, so an unchanged bundle comes back as 304 with no body.
     * 200 goes to onSuccess; every other code, and a failed request (response null), to onError.
     */
    public void sendRequest(final WXHttpTask task, boolean useEtag) {
        Request.Builder builder = new Request.Builder().url(task.url);
        if (useEtag) {
            String etag = SpUtils.getString(UiUtils.getContext(), task.url, "");
            if (!TextUtils.isEmpty(etag)) {
                builder.header("If-None-Match", etag);
            }
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                task.response = null;
                mainHandler.post(() -> task.requestListener.onError(task));
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                WXHttpResponse response = new WXHttpResponse();
                response.code = res.code();
                response.etag = res.header("ETag");
                try {
                    response.data = res.body() != null ? res.body().bytes() : new byte[0];
                } catch (IOException e) {
                    task.response = null;
                    mainHandler.post(() -> task.requestListener.onError(task));
                    return;
                } finally {
                    res.close();
                }
                task.response = response;
                if (response.code == 200) {
                    mainHandler.post(() -> task.requestListener.onSuccess(task));
                } else {
                    mainHandler.post(() -> task.requestListener.onError(task));
                }
            }
        });
    }
}
