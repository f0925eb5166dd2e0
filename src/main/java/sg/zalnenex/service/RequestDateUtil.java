/*
 * Sends a GET request asynchronously and turns the web-service reply into a plain string for an
 * IRequestDate callback. goGet first builds the query string with getUrl, then enqueues the call
 * on a newly built OkHttp client; on a 200 reply it takes the text inside the XML string wrapper
 * with getResultJson and drops everything up to the first comma before calling Success. Transport
 * errors, other status codes, empty bodies and a missing wrapper all end in Fail.
 */
package sg.zalnenex.service;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestDateUtil {
    /**
     * 通过get提交
     *@param url 地址
     * @param params 参数集合
     * @param iRequestDate
     */
    public void goGet(String url, Map<Object, Object> params,
                      final IRequestDate iRequestDate) {
        url = getUrl(url,params);

        // A new client is built for every request; connect, write and read time out after 8, 10
        // and 20 seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(8, TimeUnit.SECONDS)// 设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写入超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取数据超时时间
                .build();
        final Request request = new Request.Builder()
                .url(url)
                .get()
                .header("Content-Type", "applicatiton/json")
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once and both callbacks run on an OkHttp worker thread, so
        // IRequestDate implementations must move UI work to the main thread themselves.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                iRequestDate.Fail();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status other than 200, including other 2xx codes, counts as failure; the
                // body is closed because it is never read on this path.
                if (response.code() != 200) {
                    response.body().close();
                    iRequestDate.Fail();
                    return;
                }

                // string() reads the whole body and closes it.
                String respString = response.body().string();
                // An empty body is reported through Fail.
                if (respString.length() > 0) {
                    try {
                        // getResultJson throws when either tag is missing, and that case is
                        // reported as Fail.
                        respString = getResultJson(respString);
                    } catch (IllegalArgumentException e) {
                        iRequestDate.Fail();
                        return;
                    }
                    // Drops everything up to and including the first comma, so "a,b,c" becomes
                    // "b,c"; text without a comma, or an empty element, reaches Success unchanged.
                    int pos = respString.indexOf(",");
                    if (pos >= 0)
                        respString = respString.substring(pos + 1, respString.length());
                    iRequestDate.Success(respString);
                } else {
                    iRequestDate.Fail();
                }
            }
        });
    }

    /**
     * 获取地址
     *
     * @param url 地址
     * @param params 参数集合
     * @return
     */
    public String getUrl(String url, Map<Object, Object> params) {
        // Keys are appended as given and only values are URL-encoded; {key=PAD} on base U yields
        // U?key=PAD, and an empty map leaves a trailing '?'.
        String resultUrl = url + "?";
        for (Map.Entry<Object, Object> obj : params.entrySet()) {
            resultUrl = resultUrl + obj.getKey() + "=" + encodeValue(obj.getValue()) + "&";
        }
        if (params.size() > 0) {
            resultUrl = resultUrl.substring(0, resultUrl.length() - 1);
        }
        return resultUrl;
    }


    /**
     * Returns the text between the namespaced string opening tag and the next </string>. If
     * either tag is absent, throws IllegalArgumentException.
     */
    public String getResultJson(String str) {
        String jsonStr = "";
        // Empty input returns an empty string without looking for tags.
        if (str.length() > 0) {
            String beginStr = "<string xmlns=\"http://ws.example\">";
            int beginPos = str.indexOf(beginStr);
            if (beginPos < 0)
                throw new IllegalArgumentException("missing " + beginStr);
            beginPos = beginPos + beginStr.length();
            String sub1 = str.substring(beginPos, str.length());
            String endStr = "</string>";
            // The closing tag is searched only after the opening tag, so for <string
            // xmlns=...>X</string> the result is X even if an earlier </string> exists.
            int endPos = sub1.indexOf(endStr);
            if (endPos < 0)
                throw new IllegalArgumentException("missing " + endStr);
            jsonStr = sub1.substring(0, endPos);
        }
        return jsonStr;
    }

    private static String encodeValue(Object value) {
        try {
            // String.valueOf turns null into the text null, and URLEncoder writes spaces as '+';
            // every Java platform supports UTF-8, so the catch only rethrows as unchecked.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
