// Stand-in for the Aliyun VOD upload client: there is no video cloud here, so starting sends each queued file, on a
// worker thread as the SDK does, to the address its upload auth came with (base64 of a URL, here one of the server
// stand-in), as JSON {uploadAuth, data: the bytes in base64}, and reports progress, success or failure.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;

import org.json.JSONObject;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VODUploadClientImpl {
    private final Context context;
    private final List<UploadFileInfo> files = new ArrayList<>();
    private final Map<UploadFileInfo, String[]> authAndAddress = new HashMap<>();
    private VodHttpClientConfig httpClientConfig;
    private VODUploadCallback callback;

    public VODUploadClientImpl(Context context) {
        this.context = context;
    }

    /**
     * The config, and so its retry count, is stored but never read, so a failed file is reported
     * at once with no retry, unlike the SDK.
     */
    public void setVodHttpClientConfig(VodHttpClientConfig config) {
        this.httpClientConfig = config;
    }

    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        authAndAddress.put(info, new String[]{uploadAuth, uploadAddress});
    }

    public void addFile(String filePath, VodInfo vodInfo) {
        UploadFileInfo info = new UploadFileInfo();
        info.setFilePath(filePath);
        info.setVodInfo(vodInfo);
        files.add(info);
    }

    public void start() {
        if (callback == null) {
            return;
        }
        List<UploadFileInfo> queued = new ArrayList<>(files);
        new Thread(() -> queued.forEach(this::send)).start();
    }

    private void send(UploadFileInfo info) {
        callback.onUploadStarted(info);
        try {
            String[] auth = authAndAddress.get(info);
            byte[] data = Files.readAllBytes(new File(info.getFilePath()).toPath());
            HttpURLConnection c = (HttpURLConnection) new URL(new String(Base64.getDecoder().decode(auth[1]), StandardCharsets.UTF_8)).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(new JSONObject().put("uploadAuth", auth[0]).put("data", Base64.getEncoder().encodeToString(data)).toString().getBytes(StandardCharsets.UTF_8));
            JSONObject reply = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            if (!"200".equals(reply.optString("code"))) {
                throw new IllegalStateException(reply.optString("message"));
            }
            callback.onUploadProgress(info, data.length, data.length);
            callback.onUploadSucceed(info);
        } catch (Exception e) {
            callback.onUploadFailed(info, "UploadFailed", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Does nothing here: files already handed to the worker thread are still sent, unlike the
     * SDK's stop, which halts the upload queue.
     */
    public void stop() {
    }

    public void clearFiles() {
        files.clear();
    }
}
