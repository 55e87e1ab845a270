package com.qiyukf.nimlib.j.c;

import com.qiyukf.unicorn.Unicorn;

import java.io.File;

public class c {

    /** Where the SDK keeps a file of that name and type, in the app's files; the folder is made. */
    public static String a(String name, b type) {
        File folder = new File(Unicorn.getContext().getFilesDir(), "unicorn/" + type.folder);
        folder.mkdirs();
        return new File(folder, name).getPath();
    }
}
