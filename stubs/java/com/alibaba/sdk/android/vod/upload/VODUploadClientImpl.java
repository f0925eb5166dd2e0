// Stand-in for the Aliyun VOD upload client: there is no video cloud here, so starting reports every queued file as failed through the callback.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;

import java.util.ArrayList;
import java.util.List;

public class VODUploadClientImpl {
    private static final String CODE_UNAVAILABLE = "VodUploadUnavailable";
    private static final String MSG_UNAVAILABLE = "video upload service is not available in this build";

    private final Context context;
    private final List<UploadFileInfo> files = new ArrayList<>();
    private VodHttpClientConfig httpClientConfig;
    private VODUploadCallback callback;

    public VODUploadClientImpl(Context context) {
        this.context = context;
    }

    public void setVodHttpClientConfig(VodHttpClientConfig config) {
        this.httpClientConfig = config;
    }

    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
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
        for (UploadFileInfo info : files) {
            callback.onUploadFailed(info, CODE_UNAVAILABLE, MSG_UNAVAILABLE);
        }
    }

    public void stop() {
    }

    public void clearFiles() {
        files.clear();
    }
}
