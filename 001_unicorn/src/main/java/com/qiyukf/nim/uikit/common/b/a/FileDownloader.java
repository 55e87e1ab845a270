/*
 * Runs each attachment download on a thread of its own, which streams the URL into a uniquely
 * named .part file next to the attachment's path. The ending is then posted to the main thread,
 * which renames the part onto the path only if that download is still the current one. The running
 * map is the shared state: start replaces a message's entry, stop removes it, and the worker
 * checks it on every chunk.
 */
package com.qiyukf.nim.uikit.common.b.a;

import android.os.Handler;
import android.os.Looper;

import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.model.AttachmentProgress;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.msg.attachment.FileAttachment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads file attachments from their URL to their path, each on a thread of its own, and reports
 * to the listener on the main thread. A download writes beside the path and takes the path when done.
 */
public class FileDownloader {

    public interface Listener {

        void onSuccess(IMMessage message);

        void onFail(IMMessage message);

        void onProgress(AttachmentProgress progress);
    }

    private static final FileDownloader instance = new FileDownloader();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The running downloads: a message's uuid to the file that its download writes, its own. */
    private final Map<String, File> running = new ConcurrentHashMap<>();
    private final Map<String, AttachmentProgress> progresses = new ConcurrentHashMap<>();
    private Listener listener;

    public static FileDownloader getInstance() {
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public AttachmentProgress getProgress(IMMessage message) {
        return progresses.get(message.getUuid());
    }

    public void start(final IMMessage message) {
        // The nanoTime suffix gives each start its own part file, so a restarted download never
        // writes into the file of the one it replaced.
        final File part = new File(((FileAttachment) message.getAttachment()).getPath() + "." + System.nanoTime() + ".part");
        // Replacing the entry makes any earlier download of the same message stop at its next
        // chunk, because its part no longer matches.
        running.put(message.getUuid(), part);
        message.setAttachStatus(AttachStatusEnum.transferring);
        new Thread(() -> download(message, part)).start();
    }

    public void stop(IMMessage message) {
        running.remove(message.getUuid());
        progresses.remove(message.getUuid());
        message.setAttachStatus(AttachStatusEnum.def);
    }

    public static boolean isDownloaded(IMMessage message) {
        return new File(((FileAttachment) message.getAttachment()).getPath()).exists();
    }

    public static boolean isExpired(IMMessage message) {
        long expire = ((FileAttachment) message.getAttachment()).getExpire();
        return expire > 0 && expire < System.currentTimeMillis();
    }

    private void download(IMMessage message, File part) {
        String uuid = message.getUuid();
        FileAttachment file = (FileAttachment) message.getAttachment();
        boolean done;
        try {
            URLConnection connection = new URL(file.getUrl()).openConnection();
            // The server's length wins. When it is unknown (-1) or 0, the attachment's own size
            // becomes the total.
            long total = connection.getContentLength() > 0 ? connection.getContentLength() : file.getSize();
            part.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long transferred = 0;
                // The identity check on part stops the copy once the download was stopped or
                // replaced; the loop then ends as if the stream were done.
                for (int n; running.get(uuid) == part && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    transferred += n;
                    AttachmentProgress progress = new AttachmentProgress(uuid, transferred, total);
                    progresses.put(uuid, progress);
                    // Listener calls run on the main thread, and the listener is read when the
                    // post runs, not when the chunk arrived.
                    handler.post(() -> {
                        if (listener != null) {
                            listener.onProgress(progress);
                        }
                    });
                }
            }
            done = true;
        } catch (IOException e) {
            done = false;
        }
        boolean success = done;
        // Posting the ending after the progress posts means the listener gets every onProgress
        // before onSuccess or onFail.
        handler.post(() -> {
            // A stopped download, or one started again since, leaves no file and tells nothing.
            if (!running.remove(uuid, part)) {
                part.delete();
                return;
            }
            progresses.remove(uuid);
            // A download succeeds only if its part file can also be renamed onto the attachment's
            // path; otherwise the message is marked fail.
            boolean saved = success && part.renameTo(new File(file.getPath()));
            message.setAttachStatus(saved ? AttachStatusEnum.transferred : AttachStatusEnum.fail);
            if (listener != null) {
                if (saved) {
                    listener.onSuccess(message);
                } else {
                    listener.onFail(message);
                }
            }
        });
    }
}
