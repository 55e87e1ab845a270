/*
 * Two helpers for showing files: the extension after a name's last dot, and a byte count scaled to
 * the largest unit up to GB.
 */
package com.qiyukf.nim.uikit.common.b.a;

import java.io.File;
import java.util.Locale;

public class FileUtil {

    /** The extension of a file's name or path, without its dot; empty when it has none. */
    public static String getExtension(String name) {
        String fileName = new File(name).getName();
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /** A size in bytes as people read it: 512 B, 1.5 KB, 2.0 MB, 1.2 GB. */
    public static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // 1536 divides once to 1.5 and prints "1.5 KB". Under 1024 the exact integer prints, and
        // sizes of a TB or more stay in GB, such as "2048.0 GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + " B" : String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
