/*
 * Lets Weex pages send HTTP requests through OkHttp and get the result back through a JSCallback.
 * request reads url, type, param and isShowHud from the JS map and passes them to wxRequest.
 * wxRequest shows the loading dialog and sends GET to doGet and POST to doPost; any other type
 * only closes the dialog. Each request puts the stored token in a coach-token header, runs
 * asynchronously, parses the body as BasicResponse and returns it wrapped in WeexJsResult, with
 * flag "0" for HTTP 200 and "1" otherwise. Server codes -2, -3 and -7 also send the user to
 * LoginActivity through toLogin.
 */
package com.bribeno.coach.weex.extend.module;

import android.content.Intent;

import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.manage.ActivityStack;
import com.bribeno.coach.ui.login.LoginActivity;
import com.bribeno.coach.utils.AppUtil;
import com.bribeno.coach.utils.LogUtil;
import com.bribeno.coach.utils.SpUtils;
import com.bribeno.coach.utils.ToastUtils;
import com.bribeno.coach.utils.UiUtils;
import com.bribeno.coach.widget.LoadDialog;
import com.google.gson.Gson;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BBWeexNetworkModule extends WXModule {

    /*******************************************************************************
     * 函数功能说明  ；解析weex传入的参数并发起请求
     *******************************************************************************/
    @JSMethod(uiThread = true)
    public void request(final Map<Object, Object> map, final JSCallback jscallBack) {

        // Any exception while reading the arguments ends in the catch below as a log line and an
        // error toast, and no callback fires. Examples are a non-numeric isShowHud string or a
        // param that is not a Map.
        try {
            int isShowHud = 1;
            Object type;
            Object param;
            Object url = map.get("url");
            // Without a url nothing is sent and the callback is never invoked.
            if (null == url) {
                return;
            }
            // isShowHud defaults to 1, which shows the dialog. Only a String or an Integer changes
            // it, so "0" or 0 hides the dialog, while a value of any other type leaves it at 1.
            if (null != map.get("isShowHud")) {
                Object showHud = map.get("isShowHud");
                if (showHud instanceof String) {
                    isShowHud = Integer.valueOf(showHud.toString());
                } else if (showHud instanceof Integer) {
                    isShowHud = (Integer) map.get("isShowHud");
                }
            }
            // A missing type means POST and a missing param means an empty map, so a call with
            // only a url posts "{}".
            type = null == map.get("type") ? "POST" : map.get("type");
            param = null == map.get("param") ? new HashMap() : map.get("param");

            wxRequest(url.toString(), (Map) param, type.toString(), isShowHud, jscallBack);
        } catch (Exception e) {

            LogUtil.e("====BBWeexNetworkModule======" + e.getMessage());
            ToastUtils.error(String.valueOf(e.getMessage()));
        }

    }

    /*******************************************************************************
     * 函数功能说明  ；通过网络请求，保持连接
     * 输入参数    ：url请求的地址，type请求类型
     *******************************************************************************/
    @JSMethod(uiThread = true)
    public void wxRequest(String url, Map<Object, Object> param, String type, final int isShow, final JSCallback callBack) {
        try {
            // Any non-zero isShow shows the dialog, and every branch below must dismiss it later.
            // doPost and doGet do this in their callbacks, while FORM and default do it right
            // away.
            if (isShow != 0) {
                LoadDialog.show(mWXSDKInstance.getContext(), "加载中…");
            }

            // Matching is case-sensitive, so "get" falls to default. FORM only closes the dialog
            // and sends nothing, and neither FORM nor default calls back.
            switch (type) {
                case "GET":
                    doGet(url, param, callBack, isShow != 0 ? true : false);
                    break;
                case "POST":
                    doPost(url, param, callBack, isShow != 0 ? true : false);
                    break;
                case "FORM":
                    if (isShow != 0) {
                        LoadDialog.dismiss(mWXSDKInstance.getContext());
                    }
                    break;
                default:
                    if (isShow != 0) {
                        LoadDialog.dismiss(mWXSDKInstance.getContext());
                    }
                    return;
            }
        } catch (Exception e) {
            // Exceptions here end in a toast and no callback. One example is a null type when JS
            // calls wxRequest directly.
            ToastUtils.error("wxRequest:" + e.getMessage());
        }
    }


    /*******************************************************************************
     * 函数功能说明  ；以JSON方式提交POST请求
     *******************************************************************************/
    private void doPost(final String url, final Map<Object, Object> param, final JSCallback callBack, final boolean isShowHud) {
        // A new client is built on each call, with 10 s connect and write timeouts and a 20 s read
        // timeout, so requests share no client state.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // The whole param map becomes the JSON body, and an empty map gives "{}".
        String jsonStr = new Gson().toJson(param);
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        // The token saved under "token" is sent as coach-token, and the header is empty if none is
        // stored.
        String token = SpUtils.getString(UiUtils.getContext(), "token", "");
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .header("Content-Type", "applicatiton/json")
                .header("coach-token", token)
                .header("version-type", "coach")
                .build();
        // enqueue runs the call on OkHttp's own thread, so both callbacks below run off the UI
        // thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    // A transport failure is reported as code "404" with the exception message, or
                    // a fallback text when it has none, and flag "1". invoke is one-shot here,
                    // unlike invokeAndKeepAlive, which is used for responses.
                    callBack.invoke(new WeexJsResult("404", null != e.getMessage() ? e.getMessage().toString() : "网络异常", "1"));
                } catch (Exception e1) {
                    ToastUtils.error("onFailure: " + e.getMessage());
                } finally {
                    // The finally block closes the dialog even if the callback itself threw.
                    if (isShowHud) {
                        LoadDialog.dismiss(mWXSDKInstance.getContext());
                    }
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                try {
                    BasicResponse res = null;
                    try {
                        // The body can be read only once, so it is parsed here. If it is not valid
                        // JSON, or parses to null, the parse or the getCode call throws, and the
                        // catch reports flag "1" with res still null.
                        res = new Gson().fromJson(response.body().string(), BasicResponse.class);
                        if (response.code() == 200) {
                            // On these three server codes the session is cleared and the login
                            // screen opened, but the result is still passed to JS on the next
                            // line.
                            if (res.getCode() == -2 || res.getCode() == -3 || res.getCode() == -7) {
                                toLogin(response);
                            }
                            callBack.invokeAndKeepAlive(new WeexJsResult(response.code() + "", res, "0"));
                        } else {
                            // A non-200 status still passes the parsed body along; for example, a
                            // 500 with a JSON body gives ("500", res, "1").
                            callBack.invokeAndKeepAlive(new WeexJsResult(response.code() + "", res, "1"));
                        }

                    } catch (Exception e) {
                        callBack.invokeAndKeepAlive(new WeexJsResult(response.code() + "", res, "1"));
                    }

                } finally {
                    if (isShowHud) {
                        LoadDialog.dismiss(mWXSDKInstance.getContext());
                    }
                }
            }
        });
    }

    /**
     * Sends the same request as the four-argument doPost, but neither callback has a dialog to
     * close.
     */
    private void doPost(final String url, final Map<Object, Object> param, final JSCallback callBack) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        String jsonStr = new Gson().toJson(param);
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        String token = SpUtils.getString(UiUtils.getContext(), "token", "");
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .header("Content-Type", "applicatiton/json")
                .header("coach-token", token)
                .header("version-type", "coach")
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    callBack.invoke(new WeexJsResult("404", null != e.getMessage() ? e.getMessage().toString() : "网络异常", "1"));
                } catch (Exception e1) {
                    ToastUtils.error("onFailure: " + e.getMessage());
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                BasicResponse res = null;
                try {
                    res = new Gson().fromJson(response.body().string(), BasicResponse.class);
                    if (response.code() == 200) {
                        if (res.getCode() == -2 || res.getCode() == -3 || res.getCode() == -7) {
                            toLogin(response);
                        }
                        callBack.invokeAndKeepAlive(new WeexJsResult(response.code() + "", res, "0"));
                    } else {
                        callBack.invokeAndKeepAlive(new WeexJsResult(response.code() + "", res, "1"));
                    }

                } catch (Exception e) {
                    callBack.invokeAndKeepAlive(new WeexJsResult(response.code() + "", res, "1"));
                }
            }
        });
    }

    /**
     * Clears stored user info, resets the isguided flag, finishes every activity in ActivityStack
     * and starts LoginActivity in a new task with a logout extra. The response argument is not
     * read.
     */
    private void toLogin(Response response) {
        AppUtil.clearInfo(UiUtils.getContext());
        SpUtils.putBoolean(UiUtils.getContext(), "isguided", false);
        Intent mintent = new Intent(UiUtils.getContext(), LoginActivity.class);
        mintent.putExtra("logout", "logout");
        mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityStack.getInstance().finishAllActivity();
        UiUtils.getContext().startActivity(mintent);
    }

    /**
     * Builds the query string from param through getUrl and sends a GET with the coach-token
     * header. Unlike doPost it adds no version-type header. The callbacks work like doPost's and
     * also dismiss the dialog.
     */
    private void doGet(String url, final Map<Object, Object> param, final JSCallback callBack, final boolean isShowHud) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        final String u = getUrl(url, param);
        String token = SpUtils.getString(UiUtils.getContext(), "token", "");
        Request request = new Request.Builder()
                .url(u)
                .get()
                .header("Content-Type", "applicatiton/json")
                .header("coach-token", token)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    callBack.invoke(new WeexJsResult("404", null != e.getMessage() ? e.getMessage().toString() : "网络异常", "1"));
                } catch (Exception e1) {
                    LogUtil.e("onFailure:", String.valueOf(e1.getMessage()));
                } finally {
                    if (isShowHud) {
                        LoadDialog.dismiss(mWXSDKInstance.getContext());
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    BasicResponse res = null;
                    try {
                        res = new Gson().fromJson(response.body().string(), BasicResponse.class);

                        if (response.code() == 200) {
                            if (res.getCode() == -2 || res.getCode() == -3 || res.getCode() == -7) {
                                toLogin(response);
                            }
                            callBack.invokeAndKeepAlive(new WeexJsResult(response.code() + "", res, "0"));
                        } else {
                            callBack.invokeAndKeepAlive(new WeexJsResult(response.code() + "", res, "1"));
                        }
                    } catch (Exception e) {
                        callBack.invokeAndKeepAlive(new WeexJsResult(response.code() + "", res, "1"));

                    }

                } finally {
                    if (isShowHud) {
                        LoadDialog.dismiss(mWXSDKInstance.getContext());
                    }
                }
            }
        });
    }

    /**
     * Works like the four-argument doGet, but with no dialog handling.
     */
    private void doGet(String url, final Map<Object, Object> param, final JSCallback callBack) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        final String u = getUrl(url, param);
        String token = SpUtils.getString(UiUtils.getContext(), "token", "");
        Request request = new Request.Builder()
                .url(u)
                .get()
                .header("Content-Type", "applicatiton/json")
                .header("coach-token", token)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    callBack.invoke(new WeexJsResult("404", null != e.getMessage() ? e.getMessage().toString() : "网络异常", "1"));
                } catch (Exception e1) {
                    LogUtil.e("onFailure:", String.valueOf(e1.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                BasicResponse res = null;
                try {
                    res = new Gson().fromJson(response.body().string(), BasicResponse.class);

                    if (response.code() == 200) {
                        if (res.getCode() == -2 || res.getCode() == -3 || res.getCode() == -7) {
                            toLogin(response);
                        }
                        callBack.invokeAndKeepAlive(new WeexJsResult(response.code() + "", res, "0"));
                    } else {
                        callBack.invokeAndKeepAlive(new WeexJsResult(response.code() + "", res, "1"));
                    }
                } catch (Exception e) {
                    callBack.invokeAndKeepAlive(new WeexJsResult(response.code() + "", res, "1"));

                }
            }
        });
    }

    public String getUrl(String url, Map<Object, Object> param) {
        String parameter = "?";
        for (Map.Entry<Object, Object> map : param.entrySet()) {
            parameter += encode(map.getKey()) + "=" + encode(map.getValue()) + "&";
        }
        if (param.size() > 0) {
            return url + parameter.substring(0, parameter.length() - 1);
        } else {
            return url + parameter;
        }

    }

    /**
     * String.valueOf turns a null key or value into "null". UTF-8 is always supported, so the
     * catch cannot really fire; if it did, it would return the raw text.
     */
    private static String encode(Object o) {
        try {
            return URLEncoder.encode(String.valueOf(o), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(o);
        }
    }
}
