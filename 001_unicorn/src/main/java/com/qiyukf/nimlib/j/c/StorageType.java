/*
 * Names each storage type's subfolder under the SDK's files folder.
 */
package com.qiyukf.nimlib.j.c;

public enum StorageType {
    TYPE_VIDEO("video");

    final String folder;

    StorageType(String folder) {
        this.folder = folder;
    }
}
