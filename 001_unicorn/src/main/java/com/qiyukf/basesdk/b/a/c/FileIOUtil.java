/*
 * Copies and moves files on disk as byte streams, reporting failure as false or -1 rather than
 * throwing. moveFile falls back on copyFile, and copyFile on the stream overload, which owns and
 * closes the stream it is given.
 */
package com.qiyukf.basesdk.b.a.c;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileIOUtil {

    /** Moves src to dst, copying where a rename can't; false when it fails. */
    public static boolean moveFile(String src, String dst) {
        // A failed copy leaves src in place. If the copy succeeds but deleting src fails, the
        // result is false and both files exist.
        return new File(src).renameTo(new File(dst)) || copyFile(src, dst) != -1 && new File(src).delete();
    }

    /** Copies src to dst: the bytes copied, or -1 when it fails. */
    public static long copyFile(String src, String dst) {
        try {
            return copyFile(new FileInputStream(src), dst);
        } catch (IOException e) {
            return -1;
        }
    }

    /** Copies the stream to dst and closes it: the bytes copied. */
    public static long copyFile(InputStream input, String dst) throws IOException {
        try (InputStream in = input; OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            long total = 0;
            for (int n; (n = in.read(buffer)) != -1; total += n) {
                out.write(buffer, 0, n);
            }
            return total;
        }
    }
}
