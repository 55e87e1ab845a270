/*
 * Strips the folder and the last extension from a path: "/a/b/c.tar.gz" gives "c.tar", and a name
 * without a dot stays whole.
 */
package com.qiyukf.basesdk.c.c;

import java.io.File;

public class FileNameUtil {

    /** A file's name without its folder and extension. */
    public static String getBaseName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }
}
