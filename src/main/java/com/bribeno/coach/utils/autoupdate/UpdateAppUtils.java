package com.bribeno.coach.utils.autoupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import com.bribeno.coach.utils.PackageUtils;
import com.bribeno.coach.utils.ToastUtils;

/**
 * Offers a newer app version and downloads its APK with the system DownloadManager. The finished
 * download is installed by UpdateAppReceiver.
 *
 * <pre>
 * UpdateAppUtils.from(activity).serverVersionName("2.1.0").checkBy(1001)
 *         .apkPath(url).updateInfo(text).isForce(false).update();
 * </pre>
 */
public class UpdateAppUtils {

    /** checkBy value: compare serverVersionName with the installed versionName. */
    private static final int CHECK_BY_VERSION_NAME = 1001;

    /** Id of the APK download started last, -1 before any; UpdateAppReceiver installs only it. */
    static long downloadId = -1;

    private final Activity activity;
    private String serverVersionName = "";
    private int checkBy = CHECK_BY_VERSION_NAME;
    private String apkPath;
    private String updateInfo = "";
    private boolean isForce;

    private UpdateAppUtils(Activity activity) {
        this.activity = activity;
    }

    public static UpdateAppUtils from(Activity activity) {
        return new UpdateAppUtils(activity);
    }

    public UpdateAppUtils serverVersionName(String serverVersionName) {
        this.serverVersionName = serverVersionName;
        return this;
    }

    /**
     * 1001 offers the update only when serverVersionName is newer than the installed version;
     * any other value offers it without comparing.
     */
    public UpdateAppUtils checkBy(int checkBy) {
        this.checkBy = checkBy;
        return this;
    }

    /** URL of the APK to download. */
    public UpdateAppUtils apkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    /** Release notes shown in the dialog. */
    public UpdateAppUtils updateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
        return this;
    }

    /** A forced update's dialog has no cancel button and cannot be dismissed. */
    public UpdateAppUtils isForce(boolean isForce) {
        this.isForce = isForce;
        return this;
    }

    /**
     * Shows the update dialog, or an "already latest" toast when the installed version is not
     * older.
     */
    public void update() {
        if (checkBy == CHECK_BY_VERSION_NAME
                && compareVersion(serverVersionName, PackageUtils.getVersionName(activity)) <= 0) {
            ToastUtils.normal("当前已是最新版本");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + (serverVersionName == null ? "" : serverVersionName))
                .setMessage(updateInfo)
                .setCancelable(!isForce)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                });
        if (!isForce) {
            builder.setNegativeButton("暂不更新", null);
        }
        builder.show();
    }

    private void download() {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkPath));
        request.setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        request.setDescription("正在下载新版本");
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS,
                "update_" + System.currentTimeMillis() + ".apk");
        downloadId = manager.enqueue(request);
        ToastUtils.normal("正在后台下载新版本");
    }

    /**
     * Compares dotted version names part by part as numbers, e.g. "2.10.0" > "2.9.1". Missing
     * parts count as 0 and non-numeric parts as 0. Returns a negative number, 0 or a positive
     * number as a is older than, equal to or newer than b.
     */
    private static int compareVersion(String a, String b) {
        String[] partsA = a == null ? new String[0] : a.split("\\.");
        String[] partsB = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            int diff = Integer.compare(toNumber(partsA, i), toNumber(partsB, i));
            if (diff != 0) return diff;
        }
        return 0;
    }

    private static int toNumber(String[] parts, int index) {
        if (index >= parts.length) return 0;
        try {
            return Integer.parseInt(parts[index].replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
