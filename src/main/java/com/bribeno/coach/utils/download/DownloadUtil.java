/*
 * Streams an HTTP GET into a file on OkHttp's worker thread and reports each stage to a
 * DownloadListener through a main-looper Handler. download enqueues the call. onResponse checks
 * the status. write posts onStart, copies the body in 8 KB chunks and posts each new percentage,
 * then onFinish is posted. Any network, HTTP-status or I/O failure is posted as onFail. One
 * OkHttpClient is created lazily and shared by all instances.
 */
package com.bribeno.coach.utils.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a file on a background thread and reports to a DownloadListener on the
 * main thread.
 */
public class DownloadUtil {

    /**
     * Shared by every instance and created on first use by getClient.
     */
    private static OkHttpClient client;

    private final DownloadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadUtil(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Starts downloading url into filePath, replacing the file's content.
     */
    public void download(String url, final String filePath) {
        Request request = new Request.Builder().url(url).build();
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an exception, so it reaches onFail through the
                        // catch below and write is never called.
                        throw new IOException("HTTP " + response.code());
                    }
                    write(response.body(), new File(filePath));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish();
                        }
                    });
                } catch (Exception e) {
                    fail(e);
                } finally {
                    // Runs on every path, including failures, so the response is closed even when
                    // write has already closed the body stream.
                    response.close();
                }
            }
        });
    }

    private void write(ResponseBody body, File file) throws IOException {
        final long length = body.contentLength();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(length);
            }
        });
        InputStream in = body.byteStream();
        // FileOutputStream truncates an existing file, so the download replaces its content; a
        // partly written file stays behind when the copy fails.
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastProgress = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // Skipped when contentLength is -1 (unknown) or 0, which also keeps the division
                // below from dividing by zero.
                if (length > 0) {
                    // Example: 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
                    // Multiplying the long done by 100 before dividing keeps integer division from
                    // rounding every partial result down to 0.
                    final int progress = (int) (done * 100 / length);
                    // Only a change of the percentage is reported.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(progress);
                            }
                        });
                    }
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
    }

    private void fail(final Throwable e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFail(e);
            }
        });
    }

    /**
     * synchronized so that two downloads started at once on different threads do not each create a
     * client.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
