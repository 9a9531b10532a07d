/*
 * Measures and clears the app's internal and external cache folders by walking each tree
 * recursively. getTotalCacheSize adds the byte sizes of both trees and formats the total with
 * getFormatSize. clearAllCache deletes both trees, and a tree's walk stops at the first entry that
 * can't be deleted. A null external folder counts as empty.
 */
package com.syvavo.bjbus.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The size of the app's caches (internal and external) and clearing them.
 */
public class CacheDataManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static boolean deleteDir(File dir) {
        if (dir == null) {
            // A null folder, such as an absent external cache, counts as already deleted.
            return true;
        }
        File[] children = dir.listFiles();
        // listFiles returns null for a plain file or an unreadable folder, so those go straight to
        // delete.
        if (children != null) {
            for (File child : children) {
                // A child that can't be deleted stops the walk, leaving this folder and its later
                // children in place.
                if (!deleteDir(child)) {
                    return false;
                }
            }
        }
        // A folder can only be deleted once it is empty, hence the children first; this also
        // removes the top cache folder itself.
        return dir.delete();
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        // A null listing means a plain file, or an unreadable folder, whose length is taken as its
        // size.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    /**
     * "0K" below a kilobyte, else the size in K, M or G with two decimals.
     */
    static String getFormatSize(long size) {
        double kilo = size / 1024.0;
        if (kilo < 1) {
            return "0K";
        }
        if (kilo < 1024) {
            return String.format(Locale.CHINA, "%.2fK", kilo);
        }
        // For 1572864 bytes, kilo is 1536, which is not below 1024, so mega is 1.5 and the result
        // is 1.50M.
        double mega = kilo / 1024;
        if (mega < 1024) {
            return String.format(Locale.CHINA, "%.2fM", mega);
        }
        return String.format(Locale.CHINA, "%.2fG", mega / 1024);
    }
}
