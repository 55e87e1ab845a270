/*
 * Immutable, serializable record of one downloadable file, carried inside an IMMessage.
 * FileDownloader fetches url into path and falls back on size as the progress total.
 */
package com.qiyukf.unicorn.api.msg.attachment;

import java.io.Serializable;

/** A file on the server (url) and where it is kept here (path). */
public class FileAttachment implements Serializable {

    private final String displayName;
    private final String url;
    private final String path;
    private final long size;
    private final long expire;

    /** expire: when the server drops the file, in ms since the epoch; 0 for never. */
    public FileAttachment(String displayName, String url, String path, long size, long expire) {
        this.displayName = displayName;
        this.url = url;
        this.path = path;
        this.size = size;
        this.expire = expire;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUrl() {
        return url;
    }

    /**
     * FileDownloader.isDownloaded counts the attachment as downloaded exactly when a file exists
     * at this path.
     */
    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getExpire() {
        return expire;
    }
}
