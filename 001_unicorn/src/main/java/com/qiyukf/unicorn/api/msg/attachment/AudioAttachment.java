/*
 * A file attachment with no display name, size or expiry, so FileDownloader.isExpired never holds
 * for it.
 */
package com.qiyukf.unicorn.api.msg.attachment;

/** A voice: a file with its duration in ms. */
public class AudioAttachment extends FileAttachment {

    private final long duration;

    public AudioAttachment(String url, String path, long duration) {
        super(null, url, path, 0, 0);
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
