package com.qiyukf.nimlib.j.c;

/** The kinds of file the SDK keeps, each in a folder of its own. */
public enum b {
    TYPE_VIDEO("video");

    final String folder;

    b(String folder) {
        this.folder = folder;
    }
}
