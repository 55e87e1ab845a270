/*
 * Single callback that receives success and failure alike, told apart by code.
 */
package com.qiyukf.nimlib.sdk;

public abstract class RequestCallbackWrapper<T> {

    /** The answer of a request: code 200 with its result, or another code and the failure if any. */
    public abstract void onResult(int code, T result, Throwable exception);
}
