/*
 * Installs the APK that UpdateAppUtils started downloading: on a completion broadcast it checks
 * the download id, gets the downloaded file's Uri from DownloadManager and opens the package
 * installer on it, using the context given at construction.
 */
package com.bribeno.coach.utils.autoupdate;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Listens for android.intent.action.DOWNLOAD_COMPLETE and opens the system installer for the APK
 * that UpdateAppUtils downloaded. Other downloads are ignored.
 */
public class UpdateAppReceiver extends BroadcastReceiver {

    private final Context context;

    public UpdateAppReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // Only the download whose id UpdateAppUtils stored last is handled; -1 means the broadcast
        // carried no id.
        if (id == -1 || id != UpdateAppUtils.downloadId) return;
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Null when the download failed.
        Uri apkUri = manager.getUriForDownloadedFile(id);
        if (apkUri == null) return;
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // NEW_TASK lets startActivity work when the stored context is not an activity; the read
        // grant lets the installer open the content Uri.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);
    }
}
