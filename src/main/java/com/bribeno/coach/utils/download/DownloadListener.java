package com.bribeno.coach.utils.download;

/**
 * Progress of one DownloadUtil download. All callbacks arrive on the main thread.
 */
public interface DownloadListener {

    /** The server answered; length is the content length in bytes, -1 if unknown. */
    void onStart(long length);

    /** Percent done, 0 to 100. Not called when the length is unknown. */
    void onProgress(int progress);

    /** The whole body has been written to the target file. */
    void onFinish();

    void onFail(Throwable e);
}
