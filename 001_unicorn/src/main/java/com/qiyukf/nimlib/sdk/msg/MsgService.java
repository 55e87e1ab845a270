/*
 * Declares the message service's requests; each returns an AbortableFuture instead of blocking.
 */
package com.qiyukf.nimlib.sdk.msg;

import com.qiyukf.nimlib.sdk.AbortableFuture;

public interface MsgService {

    /** Turns the voice at url (kept at path, duration in ms) into text. */
    AbortableFuture<String> transVoiceToText(String url, String path, long duration);
}
