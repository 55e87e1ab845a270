/*
 * Immutable snapshot of a transfer, made anew for each chunk so the main thread can read it while
 * the download goes on.
 */
package com.qiyukf.nimlib.sdk.msg.model;

/** How much of a message's attachment has been transferred, in bytes. */
public class AttachmentProgress {

    private final String uuid;
    private final long transferred;
    private final long total;

    public AttachmentProgress(String uuid, long transferred, long total) {
        this.uuid = uuid;
        this.transferred = transferred;
        this.total = total;
    }

    public String getUuid() {
        return uuid;
    }

    public long getTransferred() {
        return transferred;
    }

    /**
     * May come from the attachment's known size when the server gives no length.
     */
    public long getTotal() {
        return total;
    }
}
