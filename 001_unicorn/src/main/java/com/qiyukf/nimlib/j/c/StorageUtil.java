/*
 * Builds paths under the app's private files folder, in unicorn/<type folder>, so video files land
 * in unicorn/video. Unicorn.init must have run first.
 */
package com.qiyukf.nimlib.j.c;

import com.qiyukf.unicorn.Unicorn;

import java.io.File;

public class StorageUtil {

    /** Where the SDK keeps a file of that name and type, in the app's files; the folder is made. */
    public static String getWritePath(String name, StorageType type) {
        File folder = new File(Unicorn.getContext().getFilesDir(), "unicorn/" + type.folder);
        folder.mkdirs();
        return new File(folder, name).getPath();
    }
}
