package com.qiyukf.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.qiyukf.nimlib.sdk.msg.MsgService;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the IM cloud, which can't be had here. Its MsgService turns a voice into the text of
 * the transcript kept beside the audio file (the audio's path plus ".txt"): code 200 with that text,
 * or 404 when there is none. The answer comes later on the main thread, unless aborted first.
 */
public class NIMClient {

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast((MsgService) (url, path, duration) -> new Transcript(path));
    }

    private static class Transcript implements AbortableFuture<String>, Runnable {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private final String path;
        private RequestCallbackWrapper<String> callback;

        Transcript(String path) {
            this.path = path;
            handler.post(this);
        }

        @Override
        public void setCallback(RequestCallbackWrapper<String> callback) {
            this.callback = callback;
        }

        @Override
        public boolean abort() {
            handler.removeCallbacks(this);
            return true;
        }

        @Override
        public void run() {
            String text;
            try {
                text = new String(Files.readAllBytes(Paths.get(path + ".txt")), StandardCharsets.UTF_8).trim();
            } catch (IOException e) {
                callback.onResult(404, null, e);
                return;
            }
            callback.onResult(200, text, null);
        }
    }
}
