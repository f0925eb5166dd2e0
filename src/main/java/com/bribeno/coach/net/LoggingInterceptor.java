/*
 * Sits in an OkHttp chain and writes one debug line before each call and one after it, passing the
 * request on unchanged. Nothing is logged unless the interceptor was built with isDebug true and
 * setLevel has moved level off its NONE default.
 */
package com.bribeno.coach.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request and its response under the given tag when enabled: the line only at BASIC,
 * the bodies too at BODY.
 */
public class LoggingInterceptor implements Interceptor {
    public enum Level {NONE, BASIC, BODY}

    private final String tag;
    private final boolean isDebug;
    private Level level = Level.NONE;

    public LoggingInterceptor(String tag, boolean isDebug) {
        this.tag = tag;
        this.isDebug = isDebug;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!isDebug || level == Level.NONE) {
            return chain.proceed(request);
        }
        String line = request.method() + " " + request.url();
        if (level == Level.BODY && request.body() != null) {
            // The request body is written into a separate buffer so its text can be added to the
            // line, which then reads method, url and body.
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            line += " " + buffer.readUtf8();
        }
        Log.d(tag, "--> " + line);
        Response response = chain.proceed(request);
        String result = response.code() + " " + response.request().url();
        if (level == Level.BODY && response.body() != null) {
            // peekBody copies the body without consuming it, so the caller can still read the
            // whole response afterwards.
            result += " " + response.peekBody(Long.MAX_VALUE).string();
        }
        Log.d(tag, "<-- " + result);
        return response;
    }
}
