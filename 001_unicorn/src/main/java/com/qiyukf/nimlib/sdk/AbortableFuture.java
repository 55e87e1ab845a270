/*
 * Handle that a request returns, used both to receive its answer and to cancel it.
 */
package com.qiyukf.nimlib.sdk;

/** A request whose answer comes later to its callback, unless it is aborted first. */
public interface AbortableFuture<T> {

    void setCallback(RequestCallbackWrapper<T> callback);

    boolean abort();
}
