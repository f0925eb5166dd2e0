/*
 * Loads Weex bundles over HTTP and keeps a local file cache when caching is enabled; otherwise it
 * uses the stock URL render. renderByUrl sends a request through WXHttpManager. A successful
 * response is rendered, then written to a cache file named from the URL's MD5 digest, and its etag
 * is saved after the write. A 304 reply renders that cached file instead, or falls back to the
 * default loader when no file exists. Other failures dismiss the loading dialog and show a
 * network-timeout dialog.
 */
package com.bribeno.coach.weex;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bribeno.coach.utils.FileUtil;
import com.bribeno.coach.utils.MD5Util;
import com.bribeno.coach.utils.SpUtils;
import com.bribeno.coach.utils.ToastUtils;
import com.bribeno.coach.utils.UiUtils;
import com.bribeno.coach.weex.https.WXHttpManager;
import com.bribeno.coach.weex.https.WXHttpTask;
import com.bribeno.coach.weex.https.WXRequestListener;
import com.bribeno.coach.widget.LoadDialog;
import com.bribeno.coach.widget.dialog.WeexOpenDialog;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * description: Weex 请求网络 & 渲染 & 缓存
 */
public class WXCacheSDKInstance extends WXSDKInstance {

    private static final String TAG = WXCacheSDKInstance.class.getSimpleName();
    private final Context mContext;
    /**
     * Stays false when the single-argument constructor is used, so such an instance always renders
     * through the base class without caching.
     */
    private boolean isEnableCache;

    public WXCacheSDKInstance(Context context) {
        super(context);
        mContext = context;

    }

    public WXCacheSDKInstance(Context context, boolean isEnableCache) {
        super(context);
        mContext = context;
        this.isEnableCache = isEnableCache;

    }

    @Override
    public void renderByUrl(String pageName, final String url, final Map<String, Object> options, final String jsonInitData, final WXRenderStrategy flag) {
        // With caching off, the request, the cache file and the etag storage below are all
        // skipped.
        if (!isEnableCache) {
            super.renderByUrl(pageName, url, options, jsonInitData, flag);
            return;
        }

        WXHttpTask task = new WXHttpTask();
        task.url = url;
        task.requestListener = new WXRequestListener() {
            @Override
            public void onSuccess(WXHttpTask task) {
                Log.i(TAG, "into--[http:onSuccess] url:" + url);
                try {
                    // The bytes are decoded as UTF-8. If the encoding exception were thrown, only
                    // its stack trace is printed, and nothing is rendered or cached.
                    String data = new String(task.response.data, "utf-8");
                    // The caller's flag is not passed on here, so fresh downloads always render
                    // with APPEND_ASYNC. Rendering runs before caching, so a failed write cannot
                    // hold back the page.
                    render(url, data, options, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
                    cacheWeexFile(url, data, task.response.etag);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(WXHttpTask task) {

                try {
                    // Having no response object at all is handled like a network failure and shows
                    // the timeout dialog.
                    if (task.response == null) {
                        showDialog();

                    } else {
                        if (task.response.code == 404) {

                            showDialog();

                        } else if (task.response != null && task.response.code == 304) {
                            // 304: render from the locally cached bundle if present
                            try {
                                Log.i(TAG, "into--[http:304] cached");
                                String cacheUrl = getLocalJs(url);
                                if (!cacheUrl.isEmpty()) {
                                    Uri uri = Uri.parse(cacheUrl);
                                    if (uri != null && TextUtils.equals(uri.getScheme(), "file")) {
                                        String template = WXFileUtils.loadFileOrAsset(assembleFilePath(uri), mContext);
                                        render(url, template, options, jsonInitData, flag);
                                    }
                                } else {
                                    // There is no cached copy on disk, so the base class fetches
                                    // and renders the URL itself.
                                    WXCacheSDKInstance.super.renderByUrl(pageName, url, options, jsonInitData, flag);
                                }
                            } catch (Exception e) {
                                ToastUtils.error("WXCacheSDKInstance: " + e.getMessage());
                            }

                        } else {

                            // Any other status code, for example 500, ends here with the timeout
                            // dialog.
                            showDialog();
                            Log.i(TAG, "into--[http:onError]");
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.error(String.valueOf(e.getMessage()));
                }
            }
        };
        WXHttpManager.getInstance().sendRequest(task, true);
    }


    @Override
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        // Exceptions from the base render are caught and shown as an error toast, so they never
        // reach the HTTP callback or the caller.
        try {
            super.render(pageName, template, options, jsonInitData, flag);
        } catch (Exception e) {
            ToastUtils.error("WXCacheSDKInstance: render:" + e.getMessage());
        }
    }

    private String assembleFilePath(Uri uri) {
        if (uri != null && uri.getPath() != null) {
            // Removes only the first slash. For example, a URI path of "/data/cache/x.txt" becomes
            // "data/cache/x.txt".
            return uri.getPath().replaceFirst("/", "");
        }
        // A null Uri or a null path gives an empty string.
        return "";
    }

    /**
     * 根据url 获取js 本地路径
     */
    private String getLocalJs(String url) {

        // The name is the MD5 digest of the URL bytes plus ".txt". It matches the name
        // cacheWeexFile writes, so a given URL always maps to the same file.
        String cacheFileName = MD5Util.getMessageDigest(url.getBytes()) + ".txt";
        try {
            File file = new File(FileUtil.getWeexCacheDir(), cacheFileName);
            if (file.exists()) {
                return "file://" + file.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * 加载js 缓存到 指定 文件中
     */
    private void cacheWeexFile(final String url, final String data, final String etag) {
        try {
            // When this instance's own bundle URL is a local file, its content is not copied into
            // the cache.
            if (isLocalFile(getBundleUrl())) {
                return;
            }

            final String cacheFileName = MD5Util.getMessageDigest(url.getBytes()) + ".txt";

            Observable.just(data)
                    .map(new Function<String, Boolean>() {
                        @Override
                        public Boolean apply(String s) throws Exception {
                            // Because of subscribeOn, the write runs on the io scheduler rather
                            // than on the calling thread.
                            return FileUtil.write(FileUtil.getWeexCacheDir() + cacheFileName, s);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            // The etag is stored under the URL key only when the write reports
                            // success. A failed write leaves any earlier stored value untouched.
                            if (aBoolean) {
                                SpUtils.putString(UiUtils.getContext(), url, etag);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Write errors are only printed. The caller's rendering is unaffected.
                            throwable.printStackTrace();
                        }
                    });

        } catch (Exception e) {
            ToastUtils.error(String.valueOf(e.getMessage()));
        }

    }

    /**
     * 字符串 是否是file 开头协议的url
     */
    private boolean isLocalFile(String url) {
        Uri loadUrl = null;
        try {
            // Null or empty URLs count as not local.
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            loadUrl = Uri.parse(url);
            if (loadUrl != null && TextUtils.equals(loadUrl.getScheme(), "file")) {
                return true;
            }
        } catch (Exception e) {
            ToastUtils.error(String.valueOf(e.getMessage()));
        }
        return false;
    }

    /**
     * 弹出dialog
     */
    private void showDialog() {
        // Any loading dialog that is showing is dismissed before the timeout dialog opens.
        LoadDialog.dismiss(mContext);

        WeexOpenDialog mDialog = new WeexOpenDialog(mContext, "", "请求超时,请检查网络");
        mDialog.setCanceledOnTouchOutside(false); //点击外部是否消失
        mDialog.show();
    }

}
