package com.bribeno.coach.utils;

import java.io.File;

/**
 * Size of a file or of a folder's whole content.
 */
public class FileSizeUtil {

    /**
     * Size of filePath in the unit sizeType (1 B, 2 KB, 3 MB, 4 GB; 1024-based). A missing path
     * gives 0.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long size = getSize(new File(filePath));
        switch (sizeType) {
            case 2:
                return size / 1024d;
            case 3:
                return size / 1048576d;
            case 4:
                return size / 1073741824d;
            default:
                return size;
        }
    }

    private static long getSize(File file) {
        if (!file.exists()) return 0;
        if (!file.isDirectory()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
