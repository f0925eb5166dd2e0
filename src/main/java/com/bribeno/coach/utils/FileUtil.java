package com.bribeno.coach.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Storage locations and small file operations.
 */
public class FileUtil {

    /**
     * Folder for captured and cropped pictures on external storage, created when missing. The
     * path ends with a separator.
     */
    public static String getImageDir() {
        return getDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/BanBanCoach/image/");
    }

    /**
     * Folder of the cached weex bundles in the app's cache, created when missing. The path ends
     * with a separator, so a file name can be appended directly.
     */
    public static String getWeexCacheDir() {
        return getDir(UiUtils.getContext().getCacheDir().getAbsolutePath() + "/weex/");
    }

    private static String getDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Deletes a file, or a folder with everything in it. Returns false if something could not be
     * deleted; a missing path counts as deleted.
     */
    public static boolean deleteFile(String path) {
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        if (!file.exists()) return true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Writes content to path as UTF-8, replacing what was there. Returns false on failure.
     */
    public static boolean write(String path, String content) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
